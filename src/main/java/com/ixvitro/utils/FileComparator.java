package com.ixvitro.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		// Timestamps are compared as strings, so the order is lexicographic. "999" sorts after
		// "1000".
		String file1Name = String.valueOf(file1.lastModified());
		String file2Name = String.valueOf(file2.lastModified());
		return file1Name.compareTo(file2Name);
	}
}
