/*
 * Stand-in for the iPayNow plugin's PreSignMessageUtil, which no Java registry serves.
 * Only the fields pay.order.MphonePay fills; it holds them and signs nothing.
 */
package com.ipaynow.plugin.utils;

public class PreSignMessageUtil {
	public String consumerId;
	public String mhtOrderNo;
	public String payChannelType;
	public String mhtOrderName;
	public String mhtOrderType;
	public String mhtCurrencyType;
	public String mhtOrderAmt;
	public String mhtOrderDetail;
	public String mhtOrderTimeOut;
	public String mhtOrderStartTime;
	public String notifyUrl;
	public String mhtCharset;
	public String mhtReserved;
}
