/*
 * Stand-in for the V-pay SMS SDK's session holder: the caller's result callback and request data.
 */
package com.telnelia.vpaysmszf;

public class PaySessionManager {
	private static PaySessionManager instance;

	public PayResultCallback callback;
	public String requestData;

	public static PaySessionManager getInstance() {
		if (instance == null) {
			instance = new PaySessionManager();
		}
		return instance;
	}
}
