/*
 * Static helpers answer yes/no questions about carrier service info and the current user's order
 * and phone binding, all read through UserManager.
 */
package com.ixvitro.manager;

import android.content.Context;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.User;

public class SpinfoManager {
	/**
	 * 获取当前Spinfo是否支持Vpn
	 * @param context
	 * @param spInfo 当前Spinfo 为空则用用户当前Spinfo
	 * @return 是否支持Vpn
	 */
	public static boolean judeCurrSpinfoIsSupVpn(Context context,CrbtSpinfo spInfo){
		// A null argument falls back to the user's stored service info, which may itself be null
		// and then yields false.
		if(spInfo==null){
			spInfo = UserManager.getCrbtSpinfo(context);
		}
		if (spInfo==null||spInfo.getRes()!=1||spInfo.getMonthType()==-1){//获取spinfo失败或者不支持包月则为非VPN
			return false;
		}
		
		return true;
	}
	
	/**
	 * 根据用户所订购的业务，判断用户是否为VPN
	 */
	public static boolean judeCurrIsExitVpn(Context context){
		User user=null;
		user= UserManager.getUser(context);
		// True only for a logged-in user whose order state is 2 or 3 and whose order end time is
		// not -1.
		if(user != null && (user.getOrderState().getOrderstate()==2||user.getOrderState().getOrderstate()==3)){
			if(user.getOrderState().getOrderendtime()!=-1){
				return  true;
			}
		}
		return  false;
	}
	
	/**
	 * 判断用户是否已绑定真实手机号
	 * @return 当前用户是否为真实手机号
	 */
	public static boolean phoneIsBanding(Context context){
		User user = UserManager.getUser(context);
		if(user != null && user.getIstruemobile()){
			return  true;
		}
		return  false;
	}
	
}
