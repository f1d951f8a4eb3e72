/*
 * Button handler for the card-pay success dialog: clicking posts message 1 through the
 * controller's handler, so that handler's owner learns the purchase succeeded.
 */
package app.cardpay;

import android.content.DialogInterface;

// OnClickListener for success confirm (posts 'next' message)
class SuccessConfirmListener implements DialogInterface.OnClickListener {
	final CardPayController owner;

	SuccessConfirmListener(CardPayController controller) {
		this.owner = controller;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.owner.handler.obtainMessage(1).sendToTarget();
	}
}
