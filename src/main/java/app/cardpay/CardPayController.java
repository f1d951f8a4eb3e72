/*
 * Runs a card purchase for one shop item and reports the result in a dialog. startPurchase packs
 * four strings and hands them to an asynchronous CardPayTask, which reports back through onResult:
 * the account id, the item's order number, an encrypted signature, and a hash of the three. A
 * result code of 1 shows a success dialog whose OK button posts message 1 to the caller's handler.
 * Any other code shows the response text with the item details and an inert OK button. The item is
 * looked up by goodIndex in AppConfig.shopItems each time, so that index must still be valid when
 * the result arrives.
 */
package app.cardpay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import app.core.CryptUtil;
import app.core.Logger;
import app.update.CardPayTask;

import com.evrevan.AppConfig;
import com.evrevan.Base64Codec;
import com.evrevan.DesCbcUtils;
import com.evrevan.PayParams;

public class CardPayController implements CardPayTask.CardPayCallback {
	private int goodIndex = 0;
	Context context;
	private String accountId;
	Handler handler;
	private String secret;
	private String key;

	public CardPayController(Context context, String acctId, int goodIdx,
			Handler handler, String key, String secret) {
		this.context = context;
		this.accountId = acctId;
		this.goodIndex = goodIdx;
		this.handler = handler;
		this.key = key;
		this.secret = secret;
	}

	/**
	 * Joins the three parts with '@' and encrypts the result through DesCbcUtils.encryptCbc. On
	 * any exception it logs and returns a single space, so the parameter array never gets null
	 * here.
	 */
	private String buildSign(String part1, String part2, String part3) {
		String s;
		try {
			s = DesCbcUtils.encryptCbc(
					(String) part1 + "@" + part2 + "@" + part3,
					Base64Codec.decode(""));
		} catch (Exception e) {
			s = " ";
			Logger.log("Exception in SZX_Decode err:" + e.toString());
		}
		return s;
	}

	public void startPurchase() {
		// start async card pay task
		CardPayTask task = new CardPayTask(this.context, this);
		String[] parameters = new String[4];
		parameters[0] = this.accountId;
		parameters[1] = ((PayParams) AppConfig.shopItems
				.get(this.goodIndex)).orderNo;
		parameters[2] = buildSign(String
				.valueOf(((PayParams) AppConfig.shopItems
						.get(this.goodIndex)).retCode), this.key, this.secret);
		// The hash input is the account id, order number and signature concatenated in that order
		// with no separator.
		parameters[3] = CryptUtil.hash(new StringBuilder(String.valueOf(this.accountId))
				.append(parameters[1]).append(parameters[2]).append("")
				.toString());

		task.execute(parameters);
	}

	@Override
	public void onResult(int responseCode, String responseBody) {
		if (1 == responseCode) {
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(
					this.context);
			confirmBuilder.setTitle("");
			confirmBuilder
					.setMessage(
							"恭喜您充值成功,点击确定后系统会自动帮您领取金币,如果没有领取成功,请重新登录后看金币是否到账,如果没有到账请联系客服:4000000000");
			confirmBuilder.setPositiveButton("确定", new SuccessConfirmListener(this));
			confirmBuilder.create().show();
		} else {
			AlertDialog.Builder errorBuilder = new AlertDialog.Builder(
					this.context);
			errorBuilder.setTitle("");
			errorBuilder.setMessage(new StringBuilder(String
					.valueOf(responseBody))
					.append("  name = ")
					.append(((PayParams) AppConfig.shopItems
							.get(this.goodIndex)).orderNo).append(" goodIndex = ")
					.append(this.goodIndex).toString());
			errorBuilder.setPositiveButton("确定", new CancelListener(this));
			errorBuilder.create().show();
		}
	}
}
