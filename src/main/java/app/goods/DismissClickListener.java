/*
 * Button listener for PaySubmitter's error dialog that posts what=0 to the submitter's handler,
 * whose owner decides what it means.
 */
package app.goods;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PaySubmitter owner;

    DismissClickListener(PaySubmitter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handler.obtainMessage(0).sendToTarget();
    }
}
