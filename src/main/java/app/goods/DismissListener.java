/*
 * Button handler tied to a CardPayPage whose click adds nothing to the dialog's default close.
 */
package app.goods;

import android.content.DialogInterface;

// OnClickListener for OK button (no-op)
class DismissListener implements DialogInterface.OnClickListener {
	final CardPayPage owner;

	DismissListener(CardPayPage page) {
		this.owner = page;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
