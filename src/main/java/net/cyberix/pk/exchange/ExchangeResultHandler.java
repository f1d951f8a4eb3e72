/*
 * Handles, on its Looper's thread, the messages that drive the exchange screen, choosing the
 * action from msg.what. Codes 1 to 6 show form-validation toasts. Code 7 carries a submitted form
 * and starts the exchange request. Code 8 reports the exchange result, code 9 reports an
 * insufficient balance and code 10 reports the balance fetch. The request threads, the grid
 * listener and the popup (which receives this handler) post to it. The activity's shared fields
 * connect the steps.
 */
package net.cyberix.pk.exchange;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.core.GameUtils;
import app.core.Logger;

// 兑换界面的消息处理
class ExchangeResultHandler extends Handler 
{
	final ExchangeActivity activity;
	
	ExchangeResultHandler(ExchangeActivity acti) {
		this.activity = acti;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			case 1:
				GameUtils.showToast(this.activity, "手机号码不能为空", Toast.LENGTH_SHORT, false);
				break;
			case 2:
				GameUtils.showToast(this.activity, "两次输入手机号不一致,请重新输入手机号码", Toast.LENGTH_SHORT, false);
				break;
			case 3:
				GameUtils.showToast(this.activity, "领奖地址不能为空", Toast.LENGTH_SHORT, false);
				break;
			case 4:
				GameUtils.showToast(this.activity, "身份证号不能为空", Toast.LENGTH_SHORT, false);
				break;
			case 5:
				GameUtils.showToast(this.activity, "领奖姓名不能为空", Toast.LENGTH_SHORT, false);
				break;
			case 6:
				GameUtils.showToast(this.activity, "请输入正确的姓名", Toast.LENGTH_SHORT, false);
				break;
			// msg.obj is a space-separated form string; arg1 selects its layout.
			case 7: // 兑换信息
				String str = (String)msg.obj;
				// The split is on spaces, so a field that contains a space shifts every field
				// after it.
				String[] infoStr = str.split(" ");
				switch(msg.arg1) 
				{
					// Three fields: goods id, phone and repeated phone, for example "g1 t1 t1".
					// The address, ID-card and name fields are cleared.
					case 1: // 兑换1
						this.activity.goodsId = infoStr[0];
						this.activity.telNumber = infoStr[1];
						this.activity.telAgain = infoStr[2];
						this.activity.address = "";
						this.activity.cardId = "";
						this.activity.recipientName = "";
						Logger.log("商品兑换1--> " + this.activity.goodsId + " telstr = " + 
								this.activity.telNumber + " telagin = " + this.activity.telAgain + 
								" address = " + this.activity.address + " idstr = " + this.activity.cardId + 
								" namestr = " + this.activity.recipientName);
						// The dialog is shown before the thread starts, so the thread has a dialog
						// to close when it finishes.
						this.activity.showProgress("正在获取兑换信息,请稍等...");																		
						this.activity.requestExchangeInfo();
						break;
					// Five fields: goods id, phone, address, ID-card number and name, for example
					// "g2 t1 addr id1 nm". The repeated-phone field is cleared.
					case 2: // 兑换2
						this.activity.goodsId = infoStr[0];
						this.activity.telNumber = infoStr[1];
						this.activity.telAgain = "";
						this.activity.address = infoStr[2];
						this.activity.cardId = infoStr[3];
						this.activity.recipientName = infoStr[4];
						Logger.log("商品兑换2--> " + this.activity.goodsId + " telstr = " + 
								this.activity.telNumber + " telagin = " + this.activity.telAgain + 
								" address = " + this.activity.address + " idstr = " + this.activity.cardId + 
								" namestr = " + this.activity.recipientName);
						this.activity.showProgress("正在获取兑换信息,请稍等...");					
						this.activity.requestExchangeInfo();
						break;
					// The same five-field layout as layout 2.
					case 3: // 兑换3
						this.activity.goodsId = infoStr[0];
						this.activity.telNumber = infoStr[1];
						this.activity.telAgain = "";
						this.activity.address = infoStr[2];
						this.activity.cardId = infoStr[3];
						this.activity.recipientName = infoStr[4];
						Logger.log("商品兑换3--> " + this.activity.goodsId + " telstr = " + 
								this.activity.telNumber + " telagin = " + this.activity.telAgain + 
								" address = " + this.activity.address + " idstr = " + this.activity.cardId + 
								" namestr = " + this.activity.recipientName);
						this.activity.showProgress("正在获取兑换信息,请稍等...");					
						this.activity.requestExchangeInfo();
						break;
				}
				break;
			case 8: // 兑换后返回的信息
				switch(msg.arg1) 
				{
					case 1:
						GameUtils.showToast(this.activity, (String)msg.obj, Toast.LENGTH_LONG, true);
						break;
					// The request thread has already stored the new balances, so they only need to
					// be shown. The popup is refreshed with the parsed counts and the goods id
					// just exchanged.
					case 2:
						Logger.log("兑换物品之后的翡翠数目case 8 :" + this.activity.feicuiNum);
						GameUtils.showToast(this.activity, (String)msg.obj, Toast.LENGTH_LONG, true);
						if (this.activity.feicuiNum.trim().compareTo("") != 0) {
							this.activity.feicuiNumView.setText(this.activity.feicuiNum + "");
						}						
						this.activity.popup.refreshOwned(this.activity.feicuiCount, 
								this.activity.cardCount, this.activity.lastGoodsId);
						break;
				}
				break;
			case 9:
				GameUtils.showToast(this.activity, "您的翡翠不够,无法兑换物品，请购买使用香烟获得翡翠！", Toast.LENGTH_LONG, true);
				break;
			case 10: // 翡翠和充值卡数目
				switch(msg.arg1) {
				case 1:
					GameUtils.showToast(this.activity, (String)msg.obj, Toast.LENGTH_LONG, true);
					break;
				case 2:
					Logger.log("请求的翡翠数目case 10 :" + this.activity.feicuiNum);
					// An empty balance string is shown as "0" instead of blank.
					if (this.activity.feicuiNum.trim().compareTo("") == 0)
						this.activity.feicuiNumView.setText("0");
					else 
						this.activity.feicuiNumView.setText(this.activity.feicuiNum + "");
					
					// The counts are parsed only for non-empty strings, so an empty value keeps
					// the previous count.
					if (this.activity.feicuiNum.trim().compareTo("") != 0) {
						this.activity.feicuiCount = 
								Integer.parseInt(this.activity.feicuiNum);
					}
					if (this.activity.cardNum.trim().compareTo("") != 0) {
						this.activity.cardCount = 
								Integer.parseInt(this.activity.cardNum);
					}
				}
				break;
		}
	}
}
