/*
 * Handler built by the RechargeFlow constructor on that constructor's thread, so the poll thread's
 * message 1 runs closeProgress there; other codes are ignored.
 */
package app.recharge;

import android.os.Handler;
import android.os.Message;

import app.core.Logger;

// Closes the progress dialog when polling ends
class ProgressHandler extends Handler {
    final RechargeFlow owner;

    ProgressHandler(RechargeFlow owner2) {
        super();
        this.owner = owner2;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.log("closeProgress");
                this.owner.closeProgress();
                return;
            default:
                return;
        }
    }
}
