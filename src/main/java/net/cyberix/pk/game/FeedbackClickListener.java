/*
 * Click handler that opens the feedback screen with the user name under "name", but only while the
 * room list is visible.
 */
package net.cyberix.pk.game;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;
    
    FeedbackClickListener(PhoneMajiongActivity p_activity){
    	activity = p_activity;
    }
    
    @Override
    public void onClick(View v)
    {
      if (!activity.roomListVisible)
        return;
      Intent localIntent = new Intent();
      localIntent.putExtra("name", activity.userName);
      localIntent.setClass(activity.getApplicationContext(), FeedbackActivity.class);
      // 67108864 equals 0x4000000, Intent.FLAG_ACTIVITY_CLEAR_TOP, which is the same flag the
      // exchange and pay-hall buttons use.
      localIntent.setFlags(67108864);
      activity.startActivity(localIntent);
    }
}
