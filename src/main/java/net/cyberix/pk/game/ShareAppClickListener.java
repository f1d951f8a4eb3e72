/*
 * Opens the SMS composer with a prefilled promotional message and download link. It uses a VIEW
 * intent typed vnd.android-dir/mms-sms, with the text in the sms_body extra.
 */
package net.cyberix.pk.game;

import android.content.Intent;
import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
   final PhoneMajiongActivity activity;

   ShareAppClickListener(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      Intent it = new Intent();
      it.setAction("android.intent.action.VIEW");
      it.setType("vnd.android-dir/mms-sms");
      it.putExtra("sms_body", "我在玩免费的手机版《示例平台_疯狂五十K》,指尖滑动的超炫感觉, 3D立体仿真游戏界面,更有财富加倍,激情不断!http://download.example/down/game.apk");
      activity.startActivity(it);
   }
}
