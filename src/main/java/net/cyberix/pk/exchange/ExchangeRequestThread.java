/*
 * Sends the pending exchange form to the server on a background thread and reports the result to
 * the activity's handler. The thread snapshots the activity's form fields, signs them and posts
 * them form-encoded, retrying when no stream comes back. It reads a '|'-separated reply whose
 * first character is the status. On success it writes the new balances into the activity and posts
 * a message with what 8. It also closes the shared progress dialog when it finishes.
 */
package net.cyberix.pk.exchange;

import android.os.Message;

import app.core.CryptUtil;
import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ExchangeRequestThread extends Thread {
	final ExchangeActivity activity;
	
	ExchangeRequestThread(ExchangeActivity acti) {
		this.activity = acti;
	}
	@Override
	public void run() {
		InputStream streamReturn = null;
		// A byte is enough for the count, which never goes above 7.
		byte count = 0;
		
		String userName = this.activity.userName;
		String goodsId = this.activity.goodsId;
		String telNumber = this.activity.telNumber;
		String telAgain = this.activity.telAgain;
		String address = this.activity.address;
		String cardId = this.activity.cardId;
		String recipientName = this.activity.recipientName;
		// what 8 makes the handler treat this as an exchange result; arg1 chooses failure (1) or
		// success (2).
		Message msg = new Message();
		msg.what = 8;

		Map<String, String> parms = new HashMap<String, String>();
		parms.put("uid", userName);
		parms.put("goodsid", goodsId);
		parms.put("tel", telNumber);
		parms.put("telagain", telAgain);
		parms.put("address", address);
		parms.put("cardid", cardId);
		parms.put("name", recipientName);
		
		String key = "YOUR_SIGNING_SALT";
		// The signature covers only the user name, goods id and phone number, plus the fixed key
		// string.
		String str = CryptUtil.encrypt(userName + goodsId + telNumber + key);
		parms.put("msg", str);
		streamReturn = GameUtils.postFormEncoded(
				"http://func.game.example:81/duihuan/duihuaninfo.php?", parms,
				"UTF-8");
		Logger.log("duihuanInfo....goodsid" + goodsId);
		Logger.log("duihuanInfo....加密后的msg =" + str + "   " + "商品id = "
				+ goodsId);

		// 最多重试6次
		while (streamReturn == null) {
			count++;
			if (count > 6) {
				break;
			}
			streamReturn = GameUtils
					.postFormEncoded(
							"http://func.game.example:81/duihuan/duihuaninfo.php?", parms,
							"UTF-8");
		}

		// When every attempt fails, only the dialog is closed; no message is posted.
		if (streamReturn == null) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			Logger.log("duihuanInfo-->count=" + count
					+ "  " + "发送兑换信息失败！");
		} else {
			String returnstr = GameUtils.readStreamToString(streamReturn);
			Logger.log("发送兑换收到信息！" + returnstr);
			// A blank reply leads to no message and no dialog change.
			if (returnstr.trim().compareTo("") != 0)
			{
				String decodestr = returnstr;
				char regstate = returnstr.charAt(0);
				String[] tempstr = decodestr.split("[|]");
				
				Logger.log("兑换信息成功失败标志regstate1 = " + regstate);

				// 兑换失败，3秒后提示失败原因
				if ('0' == regstate) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					msg.obj = "兑换信息获取失败   失败原因 : "
							+ decodestr.substring(2);
					msg.arg1 = 1;
					this.activity.handler.sendMessage(msg);
					if (this.activity.progressDialog != null) {
						this.activity.progressDialog.cancel();
						this.activity.progressDialog.dismiss();
						this.activity.progressDialog = null;
					}
				} else if ('1' == regstate) { // 1代表获取信息成功
					// For a reply of "1|120|3", this gives feicuiNum "120" and cardNum "3", and
					// parses them to 120 and 3.
					this.activity.feicuiNum = tempstr[1];
					this.activity.cardNum = tempstr[2];
					this.activity.feicuiCount = Integer
							.parseInt(this.activity.feicuiNum);
					this.activity.cardCount = Integer
							.parseInt(this.activity.cardNum);
					this.activity.lastGoodsId = goodsId;
					msg.obj = "兑换成功！您的物品会在一周内到账，如果有问题，请拨打客服电话4000000000咨询。";
					msg.arg1 = 2;
					this.activity.handler.sendMessage(msg);
					if (this.activity.progressDialog != null) {
						this.activity.progressDialog.cancel();
						this.activity.progressDialog.dismiss();
						this.activity.progressDialog = null;
					}
					
					Logger.log("兑换信息获取成功2--> " + this.activity.feicuiNum
							+ "充值卡数目--> " + this.activity.cardNum);
				}
			}
		}
	}
}
