/*
 * Button listener for PaySubmitter's code-1 dialog that posts what=1 to the submitter's handler,
 * which decides what the click triggers.
 */
package app.goods;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final PaySubmitter owner;

    RetryClickListener(PaySubmitter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handler.obtainMessage(1).sendToTarget();
    }
}
