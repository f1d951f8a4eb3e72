/*
 * Posts the card payment form for the owner's current order on a background thread. It joins the
 * owner's order fields into a key=value string, digests it with CryptUtil into verifystring, then
 * puts the same values plus fixed fields into a map and posts it as UTF-8 to
 * AppConfig.pay19DirectUrl. orderDate, orderId, amount, the card fields and both pay codes must be
 * set on the owner before start(), since they are read from this thread without synchronization.
 * The response of openPostStream is not read here.
 */
package app.goods;

import java.util.HashMap;

import app.core.CryptUtil;

import com.evrevan.AppConfig;
import com.evrevan.NetUtils;

class OrderSubmitThread extends Thread {
    final CardPayPage owner;

    OrderSubmitThread(CardPayPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuffer sbudte = new StringBuffer();
        // The digest covers this exact sequence, so reordering or changing any appended value
        // changes verifystring.
        sbudte.append("version_id=").append("2.00")
                .append("&merchant_id=").append("YOUR_MERCHANT_ID")
                .append("&order_date=").append(owner.orderDate)
                .append("&order_id=").append(owner.orderId)
                .append("&amount=").append(owner.amount)
                .append("&currency=").append("RMB")
                .append("&cardnum1=").append(owner.cardNum1)
                .append("&cardnum2=").append(owner.cardPwdEnc)
                .append("").append(owner.payCodeA)
                .append("").append(owner.payCodeB)
                .append("");

        String verifyStr = CryptUtil.digest(sbudte.toString());

        params.put("version_id", "2.00");
        params.put("merchant_id", "");
        params.put("verifystring", verifyStr);
        params.put("order_date", owner.orderDate);
        params.put("order_id", owner.orderId);
        params.put("amount", owner.amount);
        params.put("cardnum1", owner.cardNum1);
        params.put("cardnum2", owner.cardPwdEnc);
        params.put("currency", "");
        params.put("", owner.payCodeA);
        params.put("", owner.payCodeB);
        params.put("returl", "");
        params.put("notify_url", "http://func.pay.example:81/19pay/recvorder.php");
        params.put("retmode", "1");
        params.put("select_amount", owner.amount);
        params.put("order_pdesc", "");
        params.put("user_name", "");
        params.put("user_phone", "");
        params.put("user_mobile", "");
        params.put("user_email", "");

        // A blocking network call, which is why it runs on this thread rather than the UI thread.
        NetUtils.openPostStream(AppConfig.pay19DirectUrl,
                params, "utf-8");
    }
}
