/*
 * Click handler that toggles the promotion popup, centred on tuiguangView, but only while the room
 * list is visible and the popup exists.
 */
package net.cyberix.pk.game;

import android.view.Gravity;
import android.view.View;

import app.core.Logger;

class PromotionClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;
    
    PromotionClickListener(PhoneMajiongActivity p_activity){
    	activity = p_activity;
    }
    
    @Override
    public void onClick(View v)
    {
      if ((!activity.roomListVisible) || (activity.tuiguangPopup == null))
        return;
      if (!activity.tuiguangPopup.isShowing())
      {
        Logger.log("推广按钮！");
        activity.tuiguangPopup.showAtLocation(activity.tuiguangView, Gravity.CENTER, 0, 0);
        return;
      }
      // This is reached only when the popup is already showing, so a second click closes it.
      activity.tuiguangPopup.dismiss();
    }
}
