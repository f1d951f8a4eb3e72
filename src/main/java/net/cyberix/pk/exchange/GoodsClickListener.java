/*
 * Checks whether a tapped grid item can be afforded and then opens or closes the exchange popup.
 * It looks up the item at the tapped position and ignores padding cells, whose goods id is -1. It
 * compares each currency requirement with the activity's parsed balances. If any requirement
 * fails, it posts a message with what 9 to the handler.
 */
package net.cyberix.pk.exchange;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import app.core.Logger;

class GoodsClickListener implements AdapterView.OnItemClickListener {
	final ExchangeActivity activity;
	
	GoodsClickListener(ExchangeActivity acti) {
		this.activity = acti;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		ExchangeData data = 
				ExchangeDataCollection.getInstance(null).getDataAt(position);
		if (data != null && -1 == data.getGoodId()) {
			return; // 空白格只用来补齐网格
		}
		boolean canExchange = true;
		if (data != null && -1 != data.getGoodId()) {
			// Every requirement must pass. If an item needs 100 feicui and feicuiCount is 80,
			// canExchange becomes false whatever the card check gives. A null entry skips the
			// checks and counts as exchangeable.
			for (int i = 0;i < data.getCurrencyCount();i++) {
				if ("翡翠" == data.getCurrencyName(i)) {
					Logger.log("ExchangeActivity 翡翠数目:" + data.getCurrencyValue(i));
					canExchange &= (this.activity.feicuiCount >= data.getCurrencyValue(i));
				} else if("10手机充值卡" == data.getCurrencyName(i)) {
					Logger.log("ExchangeActivity 10手机充值卡:" + data.getCurrencyValue(i));
					canExchange &= (this.activity.cardCount >= data.getCurrencyValue(i));
				}
			}
		}
		
		if (canExchange) {
			if (this.activity.popup != null && this.activity.popup.getContentView() != null) {
				// A tap toggles the popup: it opens when hidden and closes when already showing.
				if (this.activity.popup.getPopupWindow().isShowing() == false) {
					this.activity.popup.getPopupWindow().showAtLocation(
							this.activity.popup.getContentView(), Gravity.CENTER, 0, 0);
					// The popup receives the current balances together with the tapped position.
					this.activity.popup.setExchangeItem(position, this.activity.feicuiCount,this.activity.cardCount);
				} 
				else 
				{
					this.activity.popup.getPopupWindow().dismiss();
				}
			}
		} else {
			Message msg = new Message();
			msg.what = 9;
			this.activity.handler.sendMessage(msg);
		}
	}
}
