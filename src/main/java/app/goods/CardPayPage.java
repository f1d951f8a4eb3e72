/*
 * Drives a prepaid-card recharge screen: it inflates a layout into the host activity, reads the
 * chosen card type and amount from two radio groups, and checks that the card number and password
 * are not blank. On buy it encrypts both fields, asks ActionOrderTask for an order id using userId
 * and amount, and gets the answer in onResult. An answer other than "0" becomes orderId, opens a
 * non-cancelable progress dialog, starts OrderSubmitThread to post the order and
 * GoodsOrderPollThread to poll it. OrderSubmitThread reads the package-visible order fields, so
 * onClick must fill them before submission starts.
 */
package app.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core.Logger;
import app.update.ActionOrderTask;

import com.evrevan.DesHelper;
import com.evrevan.PayHallActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.cyberix.pk.game.R;

public class CardPayPage implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ActionOrderTask.ActionCallback {

    /**
     * Built in the constructor as a CardPayHandler bound to this page; messages with what 1 close
     * the progress dialog and what 2 show the timeout dialog.
     */
    Handler handler;
    /**
     * startTime and waiting are set together when payment starts; timeout is in milliseconds, 60 *
     * 1000 = 60000, one minute.
     */
    long startTime = 0;
    long timeout = 60 * 1000;//超时一分钟
    boolean waiting = false;
    /**
     * Set from the ActionOrderTask result in onResult, then read by OrderSubmitThread and handed
     * to the poll thread.
     */
    String orderId;
    String orderDate;
    String amount;
    /**
     * cardNum1 and cardPwdEnc hold the DesHelper output for the typed card number and password;
     * OrderSubmitThread sends them as cardnum1 and cardnum2.
     */
    String cardNum1;
    String cardPwdEnc;
    /**
     * payCodeA comes from typeCodes and payCodeB from codeMap, both looked up with the selected
     * card-type index.
     */
    String payCodeA;
    String payCodeB;

    private ProgressDialog progressDialog;
    private RadioGroup typeGroup;
    private RadioButton descRadio;
    private RadioGroup moneyGroup;
    private Button buyButton;
    private ImageButton backButton;
    private EditText cardNumInput;
    private EditText cardPwdInput;

    /**
     * Keys are boxed Integer radio positions (0-2 for card type, 0-4 for amount); getCheckedIndex
     * returns an int that autoboxes to Integer, so get() matches the keys put in initMaps.
     */
    private HashMap typeCodes = new HashMap();
    private HashMap codeMap = new HashMap();//支付方式
    private HashMap amountMap = new HashMap();//充值金额

    Handler callbackHandler;
    private RelativeLayout layout;
    String userId;
    private Activity activity;

    private static final String VERSION_ID = "2.00";
    private static final String NOTIFY_URL = "http://func.pay.example:81/19pay/recvorder.php";
    private static final String RETURN_URL = "";

    /**
     * Must run on a thread with a Looper, usually the UI thread, because initHandler creates a
     * Handler with the no-argument constructor.
     */
    public CardPayPage(Activity activity, String userId, Handler callbackHandler) {
        this.activity = activity;
        this.userId = userId;
        this.callbackHandler = callbackHandler;
        initMaps();
        initHandler();
    }

    private void initHandler() {
        handler = new CardPayHandler(this);
    }

    /**
     * The dialog cannot be dismissed with Back; its only button uses EmptyClickListener, so
     * pressing it just closes the dialog.
     */
    final void showErrorDialog(String msg) {
        final Dialog alert;
        alert = new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle("").setMessage(msg)
                .setPositiveButton("确定", new EmptyClickListener(this)).show();
    }

    /**
     * Does nothing when no dialog is open; nulling the field keeps a later call from touching an
     * already dismissed dialog.
     */
    final void dismissProgress() {
        if (progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Closes any earlier dialog first so only one is open; it cannot be cancelled by the user, so
     * it stays until dismissProgress runs, for example via handler code 1.
     */
    private void showProgress(String msg) {
        if (progressDialog != null)//打开progressDialog的同时肯定关闭掉以前的
        {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Amounts are kept as two-decimal strings because they are sent unchanged as amount and
     * select_amount.
     */
    private void initMaps() {
        //充值方式的index值对应的值
        typeCodes.put(0, "");
        typeCodes.put(1, "");
        typeCodes.put(2, "");
        //充值方式的index对应的payCode值
        codeMap.put(0, "");
        codeMap.put(1, "");
        codeMap.put(2, "");
        //充值金额的index对应的值
        amountMap.put(0, "20.00");
        amountMap.put(1, "30.00");
        amountMap.put(2, "50.00");
        amountMap.put(3, "100.00");
        amountMap.put(4, "500.00");
    }

    /**
     * The first call inflates and binds views; later calls reuse the cached layout, so typed input
     * and radio choices survive and listeners are not bound twice.
     */
    public void show() {
        if (this.layout == null) {
            inflateLayout();
            bindViews();
        } else {
            activity.setContentView(this.layout);
        }
    }

    private void inflateLayout() {
        this.layout = (RelativeLayout) activity
                .getLayoutInflater().inflate(R.layout.allcardpay, null);
        activity.setContentView(this.layout);
    }

    /**
     * findViewById runs on the activity, so this works only after inflateLayout has set the layout
     * as content view.
     */
    private void bindViews() {
        this.typeGroup = (RadioGroup) activity
                .findViewById(R.id.typeGroup);
        this.typeGroup.setOnCheckedChangeListener(this);
        this.descRadio = (RadioButton) activity
                .findViewById(R.id.radiodesc5);
        this.moneyGroup = (RadioGroup) activity
                .findViewById(R.id.radioMoneyDesc);
        this.buyButton = (Button) activity
                .findViewById(R.id.allcardpay_buy);
        this.buyButton.setOnClickListener(this);
        this.backButton = (ImageButton) activity
                .findViewById(R.id.cardpay_back);
        this.backButton.setOnClickListener(this);
        this.cardNumInput = (EditText) activity
                .findViewById(R.id.cardnum);
        this.cardPwdInput = (EditText) activity
                .findViewById(R.id.cardpwd);
    }

    /**
     * Returns the position of the checked child. When nothing is checked (id -1) the loop runs out
     * and returns getChildCount(); with five amount buttons that is 5, and amountMap.get(5) gives
     * null.
     */
    private int getCheckedIndex(RadioGroup group) {
        int checkIndex = 0;
        int checkId = group.getCheckedRadioButtonId();
        for (; checkIndex < group.getChildCount(); checkIndex++) {
            if (checkId == group.getChildAt(checkIndex).getId())
                break;
        }
        return checkIndex;
    }

    /**
     * Encrypts the input with DesHelper.encrypt; on any exception it logs and returns a single
     * space instead of throwing.
     */
    private String decryptCard(String plain) {
        String cardStr = " ";
        try {
            String enced = DesHelper.encrypt(plain, "");
            cardStr = enced;
        } catch (Exception e2) {
            Logger.log("Exception in" +
                    " DES_Decode err:" + e2.toString());
        }
        return cardStr;
    }

    @Override
    public void onClick(View v) {
        final int vtid = v.getId();
        Logger.log("" + vtid
                + " type.id = " + typeGroup.getId());

        // Back asks the static PayHallActivity instance to refresh its pay types; buy validates
        // and collects the order data.
        if (backButton != null && vtid == backButton.getId()) {
            PayHallActivity.instance.refreshPayType();
        } else if (buyButton != null && vtid == buyButton.getId()) {
            String cardNum = cardNumInput.getText().toString();
            String cardPwd = cardPwdInput.getText().toString();
            // validateInput returns 1 only when both fields contain at least one non-blank
            // character.
            if (1 == validateInput(cardNum, cardPwd)) {
                // capid is reused: first the card-type index for both pay codes, then the amount
                // index.
                int capid = getCheckedIndex(typeGroup);
                payCodeB = (String) codeMap.get(capid);//充值方式编码
                payCodeA = (String) typeCodes.get(capid);//充值方式编码
                capid = getCheckedIndex(moneyGroup);
                amount = (String) amountMap.get(capid);//充值金额
                cardNum1 = decryptCard(cardNum);
                cardPwdEnc = decryptCard(cardPwd);
                // The order date is computed now from the current time because OrderSubmitThread
                // reads it later on another thread.
                orderDate = (new SimpleDateFormat(
                        "")).format(new Date(
                        System.currentTimeMillis()));
                // This only requests an order id; the card data is posted later from startPayment
                // once onResult has an id.
                startSubmit();
            } else {
                Toast.makeText(activity, "\u5361\u53f7\u6216\u8005\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Trimming is only for the check, so "  " gives 0, while the untrimmed text is what gets
     * encrypted.
     */
    private int validateInput(String cardNum, String cardPwd) {
        boolean condition2 = true;
        if (cardNum != null && cardPwd != null) {
            if (cardNum.trim().length() < 1 || cardPwd.trim().length() < 1) {
                condition2 = false;
            }
        } else {
            condition2 = false;
        }
        return condition2 ? 1 : 0;
    }

    /**
     * The task gets userId, amount and the literal "1", and reports back through onResult.
     */
    public void startSubmit() {
        new ActionOrderTask(activity, this)
                .execute(new String[]{this.userId, this.amount, "1"});
    }

    /**
     * The submit thread and the poll thread both start at once and run concurrently with orderId
     * as set by onResult.
     */
    private void startPayment() {
        new OrderSubmitThread(this).start();
        this.startTime = System.currentTimeMillis();
        this.waiting = true;
        startQuery(this.orderId);// 开始轮询订单
    }

    private void startQuery(String orderId) {
        new GoodsOrderPollThread(this, orderId).start();
    }


    /**
     * "0" means no order was created and only an informational dialog is shown; any other result
     * is taken as the new order id.
     */
    @Override
    public void onResult(String result) {
        final Dialog alert;
        if (result.compareTo("0") == 0) {
            alert = new AlertDialog.Builder(activity)
                    .setTitle("\u793a\u4f8b\u6e38\u620f\u4e2d\u5fc3")
                    .setMessage(
                            "")
                    .setPositiveButton("确定", new DismissListener(this))
                    .show();
        } else {
            Logger.log("" + result);
            this.orderId = result;
            showProgress("\u6b63\u5728\u5145\u503c,\u8bf7\u7a0d\u540e...");
            startPayment();
        }
    }

    /**
     * Only typeGroup has this listener. Choosing the third card type (index 2) hides descRadio and
     * checks the first amount button, which in a RadioGroup unchecks whatever amount was selected.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tmpi = getCheckedIndex(group);
        if (2 == tmpi) {
            this.descRadio.setVisibility(View.GONE);
            ((RadioButton) this.moneyGroup.getChildAt(0)).setChecked(true);
        } else {
            this.descRadio.setVisibility(View.VISIBLE);
        }
    }
}
