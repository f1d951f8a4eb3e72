/*
 * Holds the parsed order reply as plain string fields with getters and setters. jsonToPlayid in
 * MphonePay fills the fields from JSON keys whose names mostly differ from the field names.
 * handleResponse reads them back with the same pairing to rebuild the payment parameter string. A
 * field stays null when its key, or an earlier key in the same parsing block, was missing from the
 * reply.
 */
package pay.order;

/**
 * 用于存储收单结果
 */
public class OrderInfo {
	/**
	 * Holds the reply's state value; "1" means the order was accepted.
	 */
	private String signType;
	/**
	 * Holds appId, the first key of the success parameter string.
	 */
	private String signature;
	private String msg;
	private String state;
	private String appId;
	private String orderNo;
	private String orderName;
	private String orderType;
	private String currencyType;
	private String orderAmt;
	private String orderDetail;
	private String orderTimeOut;
	private String orderStartTime;
	private String notifyUrl;
	/**
	 * Holds the reply's msg text, used as the error message when state is not "1".
	 */
	private String charset;
	/**
	 * Holds mhtSignType, appended last in the success string.
	 */
	private String payChannelType;
	/**
	 * Holds mhtSignature, appended as the signature in the success string.
	 */
	private String reserved;

	public String getPayChannelType() {
		return payChannelType;
	}
	public void setPayChannelType(String payChannelType) {
		this.payChannelType = payChannelType;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	public String getOrderAmt() {
		return orderAmt;
	}
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
	public String getOrderDetail() {
		return orderDetail;
	}
	public void setOrderDetail(String orderDetail) {
		this.orderDetail = orderDetail;
	}
	public String getOrderTimeOut() {
		return orderTimeOut;
	}
	public void setOrderTimeOut(String orderTimeOut) {
		this.orderTimeOut = orderTimeOut;
	}
	public String getOrderStartTime() {
		return orderStartTime;
	}
	public void setOrderStartTime(String orderStartTime) {
		this.orderStartTime = orderStartTime;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
