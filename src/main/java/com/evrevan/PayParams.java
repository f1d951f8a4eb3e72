/*
 * Holds payment fields as public values with no methods, so they are read and written directly.
 */
package com.evrevan;

public class PayParams {

	public short retCode;

	public byte payType;

	public byte channel;

	public short timeoutSeconds;

	public byte status;

	public String orderNo;

	public String goodsName;

	public String remark;

}
