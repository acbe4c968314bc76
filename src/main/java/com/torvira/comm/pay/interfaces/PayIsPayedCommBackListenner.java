/*
 * Callback for one billing result's code, message, spid, price and service code.
 */
package com.torvira.comm.pay.interfaces;

/**
 * 计费结果回调，errCode 1011 为支付成功
 */
public interface PayIsPayedCommBackListenner
{
	void callBack(int errCode, String msg, int spid, int price, int serviceCode);
}
