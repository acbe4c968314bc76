/*
 * Sorts RingInfo items first by a fixed rank of their diystate, then, within one state, by caller.
 * A caller of exactly "0" comes first, then comma lists containing "0", then other non-empty
 * callers, with empty callers last. Ties are broken by track id, and a null argument on either
 * side compares as equal.
 */
package com.ixvitro.utils;

import android.text.TextUtils;

import com.torvira.api.bean.RingInfo;

import java.util.Comparator;

public class CrbtComparator implements Comparator<RingInfo> {

	@Override
	public int compare(RingInfo lhs, RingInfo rhs) {
		int ret = 0;
		if(lhs != null && rhs != null) {
			int oneType = lhs.getDiystate();
			int twoType = rhs.getDiystate();
			if(oneType == twoType) {
				String oneCaller = lhs.getCaller();
				String twoCaller = rhs.getCaller();
				if(!TextUtils.isEmpty(oneCaller)) {
					if("0".equals(oneCaller)) {
						if("0".equals(twoCaller)) {
							ret = lhs.getTrackid().compareTo(rhs.getTrackid());
						} else {
							ret = -1;
						}
					} else {
						if(!"0".equals(twoCaller)) {
							// For example, "12,0,7" contains "0" and ranks before "12,7".
							String[] call_one = oneCaller.split(",");
							boolean haveOne = false;
							for(String str : call_one) {
								if("0".equals(str)) {
									haveOne = true;
									break;
								}
							}

							String[] call_two = twoCaller == null ? new String[0] : twoCaller.split(",");
							boolean haveTwo = false;
							for(String str : call_two) {
								if("0".equals(str)) {
									haveTwo = true;
									break;
								}
							}

							if(haveOne) {
								if(haveTwo) {
									ret = lhs.getTrackid().compareTo(rhs.getTrackid());
								} else {
									ret = -1;
								}
							} else {
								if(!haveTwo) {
									if(!TextUtils.isEmpty(twoCaller)) {
										if(!lhs.getTrackid().equals(rhs.getTrackid())) {
											ret = lhs.getTrackid().compareTo(rhs.getTrackid());
										}
									} else {
										// A non-empty caller sorts before an empty or null one.
										ret = -1;
									}
								} else {
									ret = 1;
								}
							}
						} else {
							ret = 1;
						}
					}
				} else {
					if(TextUtils.isEmpty(twoCaller)) {
						ret = lhs.getTrackid().compareTo(rhs.getTrackid());
					} else {
						ret = 1;
					}
				}
			} else {
				String oneOrder = changeoverOrder(lhs.getDiystate());
				String twoOrder = changeoverOrder(rhs.getDiystate());
				ret = oneOrder.compareTo(twoOrder);
			}
		}
		
		return ret;
	}
	
	/**
	 * Maps diystate to a one-digit sort key: 2→"1", 0→"2", 4→"3", 1→"4", 3→"5", and any other
	 * state to "0", which sorts first. With single digits, string order matches numeric order.
	 */
	private String changeoverOrder(int order) {
		String ret = "0";
		switch(order) {
		case 0 :
			ret = "2";
			break;
		case 1 :
			ret = "4";
			break;
		case 2 :
			ret = "1";
			break;
		case 3 :
			ret = "5";
			break;
		case 4 :
			ret = "3";
			break;
		default :
			break;
		}
		
		return ret;
	}

}
