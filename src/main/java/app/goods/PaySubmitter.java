/*
 * Submits a recharge request for the shop item at optionIndex and reports the outcome in dialogs.
 * submit builds four parameters for CardRechargeTask: merchant id, the item's orderNo, a DES-CBC
 * value over the item's retCode and the two keys, and a CryptUtil digest over the first three
 * joined together. The task calls back onResult; code 1 shows a dialog whose button posts message
 * 1 to handler, any other code shows msg and posts message 0. AppConfig.shopItems must hold a
 * PayParams at optionIndex before submit.
 */
package app.goods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import app.core.Logger;

import com.evrevan.AppConfig;
import com.evrevan.Base64Codec;
import com.evrevan.DesCbcUtils;
import com.evrevan.PayParams;

public class PaySubmitter implements app.update.CardRechargeTask.CardRechargeCallback {
	Context context;
	private String merchantId;
	private int optionIndex = 0;
	Handler handler;
	private String cipherKey;
	private String signKey;

	public PaySubmitter(Context context, String merchantId, int optionIndex, Handler handler, String cipherKey, String signKey) {
		this.context = context;
		this.merchantId = merchantId;
		this.optionIndex = optionIndex;
		this.handler = handler;
		this.cipherKey = cipherKey;
		this.signKey = signKey;
	}

	/**
	 * On any exception this logs and returns a single space, which then goes into the digest in
	 * submit.
	 */
	private String buildSign(String amount, String pcipher, String psign){
		String qsign = " ";
		try {
			String allinfo = "" + amount + "" + pcipher + "" + psign;
			String sign = DesCbcUtils.encryptCbc(allinfo,
					Base64Codec.decode(""));
			qsign = sign;
		} catch (Exception e) {
			Logger.log("" + e.toString());
		}
		return qsign;
	}

	public void submit() {
		app.update.CardRechargeTask task = new app.update.CardRechargeTask(context, this);
		String parx[] = new String[4];
		parx[0] = merchantId;
		// orderNo and retCode come from the same PayParams entry, looked up twice by optionIndex.
		parx[1] = ((PayParams) AppConfig.shopItems.get(this.optionIndex)).orderNo;
		parx[2] = buildSign(String.valueOf(((PayParams) AppConfig.shopItems.get(this.optionIndex)).retCode),
				this.cipherKey, this.signKey);
		StringBuffer pattern = new StringBuffer();
		pattern.append(merchantId).append(parx[1]).append(parx[2]).append("");
		parx[3] = app.core.CryptUtil.digest(pattern.toString());
		task.execute(parx);
	}

	@Override
	public void onResult(int wildcard, String msg) {
		if (1 == wildcard) {
			Dialog alert;
			alert = new AlertDialog.Builder(context)
					.setTitle(
							"")
					.setMessage(
							"")
					.setPositiveButton("确定", new RetryClickListener(this))
					.create();
			alert.show();
		} else {
			Dialog alert;
			alert = new AlertDialog.Builder(context).setTitle(
					"")
					.setMessage(msg).setPositiveButton("确定", new DismissClickListener(this))
					.create();
			alert.show();
		}
	}
}
