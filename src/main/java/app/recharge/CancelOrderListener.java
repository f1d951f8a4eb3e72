/*
 * Negative-button handler for the order dialog; clicking it leaves running the status poll that
 * showOrderDialog already started.
 */
package app.recharge;

import android.content.DialogInterface;

// OnClickListener for cancel (no-op)
class CancelOrderListener implements DialogInterface.OnClickListener {
    final RechargeFlow owner;

    CancelOrderListener(RechargeFlow flow) {
        this.owner = flow;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
