/*
 * Converts text to pinyin with HanziToPinyin, but only when Collator lists Locale.CHINA;
 * otherwise, or when no tokens come back, the input is returned unchanged.
 */
package com.ixvitro.utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PinyinsUtil {

	public static String getFirstPinYin(String content) {
		if (Arrays.asList(Collator.getAvailableLocales()).contains(
				Locale.CHINA)) {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin
					.getInstance().get(content);
			if (tokens != null && tokens.size() != 0) {
				StringBuffer sb = new StringBuffer();
				// Each token adds one character: the first pinyin letter, or '#' for any token not
				// converted.
				for (HanziToPinyin.Token token : tokens) {
					// type 2: token converted to pinyin
					if (2 == token.type) {
						sb.append(token.target.charAt(0));
					} else {
						sb.append("#");
					}
				}
				return sb.toString();
			}
		}
		return content;
	}

	public static String getFullPinYin(String content) {
		if (Arrays.asList(Collator.getAvailableLocales()).contains(
				Locale.CHINA)) {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin
					.getInstance().get(content);
			if (tokens != null && tokens.size() != 0) {
				StringBuffer sb = new StringBuffer();
				// Unconverted tokens keep their source text, so other text passes through.
				for (HanziToPinyin.Token token : tokens) {
					// type 2: token converted to pinyin
					if (2 == token.type) {
						sb.append(token.target);
					} else {
						sb.append(token.source);
					}
				}
				return sb.toString();
			}
		}
		return content;
	}
}
