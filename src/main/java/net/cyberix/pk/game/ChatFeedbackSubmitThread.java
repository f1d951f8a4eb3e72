/*
 * Submits in-game feedback text on a background thread and reports progress and outcome to the
 * activity's shared uiHandler as what=4 messages. It validates the trimmed text from
 * feedbackContentEdit, then posts a signed form with the game code, user name and text, retrying
 * while the post yields no stream. The first character of the reply decides between failure and
 * success. On either outcome, and when every attempt fails, it cancels, dismisses and clears the
 * activity's progressDialog.
 */
package net.cyberix.pk.game;

import android.os.Message;

import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ChatFeedbackSubmitThread extends Thread {
   final PhoneMajiongActivity activity;

   ChatFeedbackSubmitThread(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void run() {
      String cont = activity.feedbackContentEdit.getText().toString().trim();
      String uid = activity.userName;
      Message msg = new Message();
      msg.what = 4;
      // When checkNonBlank returns 1 the text is rejected with arg1 2; 0 lets it through; any
      // other value ends the thread with no message at all.
      byte c = activity.checkNonBlank(cont);
      if(1 == c) {
         msg.obj = "反馈内容不能为空,请输入反馈信息";
         msg.arg1 = 2;
         PhoneMajiongActivity.uiHandler.sendMessage(msg);
      } else if(c == 0) {
         Map params = new HashMap();
         params.put("game", GameConfig.GAME_CODE);
         params.put("uid", uid);
         params.put("cont", cont);
         // msg is the encrypted concatenation of game code, uid, trimmed text and key, in that
         // order; changing any of those values or their order changes msg.
         String mm = CryptUtil.encrypt(GameConfig.GAME_CODE + uid + cont + "YOUR_SIGN_KEY");
         params.put("msg", mm);
         Logger.log("加密后的msg =" + mm + "用户名" + uid);
         Logger.log("内容" + cont);
         Message m1 = new Message();
         // arg1 1 announces that submission has started, and is sent before the blocking network
         // call.
         m1.arg1 = 1;
         m1.what = 4;
         PhoneMajiongActivity.uiHandler.sendMessage(m1);
         InputStream is = GameUtils.postForm("http://feedback.example/feedback/feedback.php", params, "UTF-8");

         // first request plus up to six retries
         byte count;
         for(count = 0; is == null; is = GameUtils.postForm("http://feedback.example/feedback/feedback.php", params, "UTF-8")) {
            ++count;
            if(count > 6) {
               break;
            }
         }

         // After seven posts that all returned null, the dialog is closed and no result message is
         // sent.
         if(is == null) {
            if(activity.progressDialog != null) {
               activity.progressDialog.cancel();
               activity.progressDialog.dismiss();
               activity.progressDialog = null;
            }

            return;
         }

         String regstr = GameUtils.readStreamToString(is);
         // An empty reply is treated as '0', the failure case.
         char regstate = regstr.length() > 0 ? regstr.charAt(0) : '0';
         Logger.log("regstate = " + regstate);
         if('0' == regstate) {
            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            msg.obj = "提交失败";
            msg.arg1 = 4;
            PhoneMajiongActivity.uiHandler.sendMessage(msg);
            if(activity.progressDialog != null) {
               activity.progressDialog.cancel();
               activity.progressDialog.dismiss();
               activity.progressDialog = null;
            }

            return;
         }

         if('1' == regstate) {
            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            msg.obj = "提交成功";
            msg.arg1 = 4;
            PhoneMajiongActivity.uiHandler.sendMessage(msg);
            if(activity.progressDialog != null) {
               activity.progressDialog.cancel();
               activity.progressDialog.dismiss();
               activity.progressDialog = null;
            }
         }
      }

   }
}
