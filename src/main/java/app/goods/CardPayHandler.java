/*
 * Turns integer message codes into UI actions on its owning CardPayPage, running on the thread
 * whose looper the handler was built on: code 1 closes the progress dialog, code 2 shows a timeout
 * error dialog, and any other code is ignored.
 */
package app.goods;

import android.os.Handler;
import android.os.Message;

import app.core.Logger;

class CardPayHandler extends Handler {
    final CardPayPage owner;

    CardPayHandler(CardPayPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.log("closeProgress");
                owner.dismissProgress();
                break;
            case 2:
                owner.showErrorDialog(
                        "\u7f51\u7edc\u8d85\u65f6,\u8bf7\u786e\u8ba4\u8f93\u5165\u5145\u503c\u5361\u5361\u53f7\u548c\u5bc6\u7801\u6b63\u786e\u540e,\u7b49\u5f853\u5206\u949f\u540e\u91cd\u65b0\u767b\u5f55,\u5982\u679c\u91d1\u5e01\u8fd8\u672a\u5230\u8d26,\u8bf7\u8054\u7cfb\u5ba2\u670d:4000000000");
                break;
        }
    }
}
