/*
 * Click handler that opens the pay hall screen with the user name, the coin count as a string and
 * the player's grade, and expects a result under request code 1000.
 */
package net.cyberix.pk.game;

import android.content.Intent;
import android.view.View;

class PayHallClickListener implements View.OnClickListener
{
    final PhoneMajiongActivity activity;

    PayHallClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v)
    {
        Intent intentAct2 = new Intent();
        intentAct2.setClass(activity, com.evrevan.PayHallActivity.class);
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intentAct2.setFlags(0x4000000);
        intentAct2.putExtra("uname", activity.userName);
        intentAct2.putExtra("playercoin", Long.toString(activity.player.coins));
        intentAct2.putExtra("grade", activity.player.grade);
        // The result comes back through the activity's onActivityResult with request code 1000.
        activity.startActivityForResult(intentAct2, 1000);
    }
}
