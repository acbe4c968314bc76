package com.ixvitro.utils;

import java.util.Collection;

public class ListUtil {

	/**
	 * A null collection counts as empty.
	 */
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
