/*
 * Click handler that shows a loading progress dialog and then opens the exchange screen, passing
 * the activity's user name under the key "uname".
 */
package net.cyberix.pk.game;

import android.content.Intent;
import android.view.View;

class ExchangeClickListener implements View.OnClickListener
{
	
	final PhoneMajiongActivity activity;
    
    ExchangeClickListener(PhoneMajiongActivity p_activity){
    	activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showProgress("正在加载中...");
        Intent intentAct3 = new Intent();
        intentAct3.setClass(activity, net.cyberix.pk.exchange.ExchangeActivity.class);
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing exchange activity in the
        // task is reused and the activities above it are closed.
        intentAct3.setFlags(0x4000000);
        intentAct3.putExtra("uname", activity.userName);
        activity.startActivity(intentAct3);
    }
}
