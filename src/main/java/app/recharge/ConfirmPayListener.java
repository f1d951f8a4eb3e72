/*
 * Positive-button handler for the order dialog. It picks an SMS number and text from the recharge
 * amount and sends the SMS, then shows a non-cancelable progress dialog and records an analytics
 * event.
 */
package app.recharge;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.evrevan.NetUtils;

import app.core.Logger;

import java.util.HashMap;

// OnClickListener for confirm -> send sms and wait
class ConfirmPayListener implements DialogInterface.OnClickListener {
    final RechargeFlow owner;

    ConfirmPayListener(RechargeFlow flow) {
        this.owner = flow;
    }

    public void onClick(DialogInterface dialog, int which) {
        String phoneNumber = "";
        String smsContent = "";
        Logger.log("szsMoney=" + owner.money);
        // parseInt throws NumberFormatException if money is not numeric. Amounts other than 10, 20
        // and 30 leave both number and text empty.
        int amount = Integer.parseInt(owner.money);
        if (amount == 10) {
            smsContent = smsContent + owner.orderId;
            phoneNumber = "";
        } else if (amount == 20) {
            smsContent = smsContent + owner.orderId;
            phoneNumber = "";
        } else if (amount == 30) {
            smsContent = smsContent + owner.orderId;
            phoneNumber = "";
        }
        Logger.log("phoneNumber = " + phoneNumber + " msgContent = " + smsContent);
        NetUtils.sendSms(phoneNumber.trim(), smsContent.trim());
        // This dialog stays up until ProgressHandler receives message 1 from the poll thread.
        owner.showProgress("正在充值,请稍候(最终充值状态以运营商的短信为准,如果收到短信金币未到账,请重新登录游戏或者联系客服)...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "dobuy");
        MobclickAgent.onEvent(owner.context, "dianxin", map);
    }
}
