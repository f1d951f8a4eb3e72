/*
 * Closes the exchange screen by finishing its activity when back is tapped.
 */
package net.cyberix.pk.exchange;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ExchangeActivity activity;
	
	BackClickListener(ExchangeActivity acti) {
		this.activity = acti;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();		
	}

}
