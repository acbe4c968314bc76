/*
 * Returns one of ten fixed RGB colours, each picked with equal chance.
 */
package com.ixvitro.utils;

import android.graphics.Color;

/**
 * 颜色工具类
 */
public class ColorUtil {
	/**
	 * 随机返回颜色
	 */
	public static int selectRandomColor() {
		int color = 0;
		// Math.random lies in [0, 1), so ten times it truncates to 0 through 9. For example, 0.37
		// gives 3, deep green, and default is not reached.
		int selectTag = (int) (10 * Math.random());

		switch (selectTag) {
		case 0:
			color = Color.rgb(214, 222, 35); // 黄绿
			break;
		case 1:
			color = Color.rgb(144, 39, 142); // 紫色
			break;
		case 2:
			color = Color.rgb(55, 179, 74); // 绿色
			break;
		case 3:
			color = Color.rgb(0, 104, 56); // 深绿
			break;
		case 4:
			color = Color.rgb(0, 166, 159); // 洋蓝
			break;
		case 5:
			color = Color.rgb(27, 117, 187); // 醒蓝
			break;
		case 6:
			color = Color.rgb(43, 56, 149); // 深蓝
			break;
		case 7:
			color = Color.rgb(101, 45, 144); // 深紫
			break;
		case 8:
			color = Color.rgb(219, 21, 92); // 玫红
			break;
		case 9:
			color = Color.rgb(240, 90, 40); // 橙色
			break;

		default:
			break;
		}

		return color;
	}
}
