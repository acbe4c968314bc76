package com.ixvitro.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		// Timestamps are compared numerically, so older files sort first.
		long file1Name = file1.lastModified();
		long file2Name = file2.lastModified();
		return Long.compare(file1Name, file2Name);
	}
}
