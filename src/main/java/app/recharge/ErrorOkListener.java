/*
 * OK handler for the dialog RechargeFlow shows when handling the order response throws; it adds
 * nothing to the default close.
 */
package app.recharge;

import android.content.DialogInterface;

// OnClickListener for OK button (error case)
class ErrorOkListener implements DialogInterface.OnClickListener {
    final RechargeFlow owner;

    ErrorOkListener(RechargeFlow flow) {
        this.owner = flow;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
