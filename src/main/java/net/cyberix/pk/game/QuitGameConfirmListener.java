/*
 * Dialog confirm handler for quitting the app. It sends an 834-coded message with the player's uid
 * if a player is loaded, then logs and records a "loginout" analytics event. When the login
 * activity exists, it sets exitOnDestroy, finishes that activity and logs "quit". It always
 * releases the activity last, in the same steps as ExitAppConfirmListener except for the log
 * order.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

import app.core.GameUtils;
import app.core.Logger;
import app.game.deal.MessageFactory;

import com.umeng.analytics.MobclickAgent;

class QuitGameConfirmListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    QuitGameConfirmListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        byte mgBytes[] = null;
        if(activity.player != null) 
        {
            mgBytes = MessageFactory.buildValue((short) 834, 
                    activity.player.uid);
            activity.sendBytes(mgBytes);
        }
        Logger.log("退出整个程序!");
        MobclickAgent.onEvent(activity, "loginout");  
        if(LoginActivity.currentActivity != null)
        {
            activity.exitOnDestroy = true;
            LoginActivity.currentActivity.finish();
            GameUtils.logEvent("quit");
        }
        activity.releaseAll();
    }
}
