/*
 * Drives an SMS recharge for one entry of AppConfig.rechargeList. startRecharge sends an order
 * request ("1", user id, amount, item name) through an asynchronous HuajianOrderTask and records
 * an analytics event. onResult either reports failure or stores the order id and shows the order
 * dialog, which also starts a RechargeOrderPollThread. The thread, the listeners and
 * ProgressHandler share this object's package-visible fields. The fields polling, startTime and
 * timeoutMillis decide when polling stops. Results go back as message 1 to pollHandler and message
 * 0 or 1 to resultHandler.
 */
package app.recharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import app.update.HuajianOrderTask;

import com.umeng.analytics.MobclickAgent;
import com.evrevan.AppConfig;
import com.evrevan.PayParams;

import java.util.HashMap;

public class RechargeFlow implements HuajianOrderTask.HuajianCallback {
    protected Context context;
    String userId;
    String orderId;
    String money;
    private String goodName;
    private int goodIndex;
    Handler resultHandler;
    /**
     * Polling gives up 60,000 ms after showOrderDialog sets startTime.
     */
    long timeoutMillis = 60000;
    Handler pollHandler;
    /**
     * Set true by showOrderDialog and cleared by the poll thread on a confirming reply; its final
     * value chooses message 0 or 1 for resultHandler.
     */
    boolean polling = false;
    long startTime = 0;
    private ProgressDialog progressDialog;

    public RechargeFlow(Context ctx, String userId, Handler handler, int index) {
        this.context = ctx;
        this.userId = userId;
        this.resultHandler = handler;
        this.goodIndex = index;
        initHandler();
    }

    private void initHandler() {
        pollHandler = new ProgressHandler(this);
    }

    public void startRecharge() {
        HuajianOrderTask task = new HuajianOrderTask(context, this);
        String[] args = new String[4];
        args[0] = "1";
        args[1] = userId;
        money = String.valueOf(((PayParams)AppConfig.rechargeList.get(goodIndex)).retCode);
        args[2] = money;
        goodName = ((PayParams)AppConfig.rechargeList.get(goodIndex)).orderNo;
        args[3] = goodName;
        task.execute(args);
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("action", "getorder");
        stats.put("phase", "start");
        stats.put("money", money);
        MobclickAgent.onEvent(context, "dianxin", stats);
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    final void closeProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage("获取订单号成功，订单号为:" + orderId + "");
        builder.setPositiveButton("", new ConfirmPayListener(this));
        builder.setNegativeButton("", new CancelOrderListener(this));
        builder.create().show();
        // These are set before the thread starts, because its loop checks both. The minute
        // therefore counts from when the dialog appears, not from when the user confirms.
        startTime = System.currentTimeMillis();
        polling = true;
        startOrderPoll(orderId);
    }

    /**
     * Any existing progress dialog is closed first so only one is held; the new one cannot be
     * dismissed by the user.
     */
    final void showProgress(String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void startOrderPoll(String orderId) {
        RechargeOrderPollThread poll = new RechargeOrderPollThread(this, orderId);
        poll.start();
    }

    @Override
    public void onResult(String response) {
        try {
            // A reply of "0" means no order was issued; any other reply becomes the order id. A
            // null reply throws inside the try and shows the error dialog instead.
            if (response.compareTo("0") == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("示例平台");
                builder.setMessage("");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new OkListener(this)).show();
            } else {
                orderId = response;
                showOrderDialog();
            }
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("示例平台");
            builder.setMessage("");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new ErrorOkListener(this)).show();
        }
    }
}
