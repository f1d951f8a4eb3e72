/*
 * Receives the outcome of a payment as a code, a message and a detail string.
 */
package com.telnelia.vpaysmszf;

public interface PayResultCallback {

	void onResult(int result, String msg, String detail);
}
