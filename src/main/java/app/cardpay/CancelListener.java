/*
 * Button handler for the card-pay error dialog; it keeps its controller but adds nothing to the
 * dialog's default close.
 */
package app.cardpay;

import android.content.DialogInterface;

// OnClickListener for cancel (no-op)
class CancelListener implements DialogInterface.OnClickListener {
	final CardPayController owner;

	CancelListener(CardPayController controller) {
		this.owner = controller;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
