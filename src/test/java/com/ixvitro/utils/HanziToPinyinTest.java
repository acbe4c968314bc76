/*
 * Checks that HanziToPinyin splits a mixed string into a type-2 token with target "ZHANG" and a
 * token for the Latin "a". It also checks that names sorted by PinyinsUtil.getFullPinYin come out
 * in pinyin order.
 */
package com.ixvitro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HanziToPinyinTest {

	@Test
	public void namesSortByPinyin() {
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get("张a");
		assertEquals(2, tokens.get(0).type);
		assertEquals("ZHANG", tokens.get(0).target);
		assertEquals("a", tokens.get(1).source);

		List<String> names = new ArrayList<String>(Arrays.asList("张三", "王五", "李四", "安七"));
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Comparing full pinyin strings gives An < Li < Wang < Zhang, which is the
				// expected order below.
				return PinyinsUtil.getFullPinYin(a).compareTo(PinyinsUtil.getFullPinYin(b));
			}
		});
		assertEquals(Arrays.asList("安七", "李四", "王五", "张三"), names);
	}
}
