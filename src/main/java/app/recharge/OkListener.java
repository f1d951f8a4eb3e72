/*
 * OK handler for the dialog shown when the order request answers "0"; it only lets the dialog
 * close.
 */
package app.recharge;

import android.content.DialogInterface;

// OnClickListener for OK button (no-op)
class OkListener implements DialogInterface.OnClickListener {
    final RechargeFlow owner;

    OkListener(RechargeFlow flow) {
        this.owner = flow;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
