/*
 * Sends the feedback text and phone number from FeedbackActivity as a signed form on a background
 * thread, reporting through the activity's handler with what=4 messages. After a blank check it
 * signals progress, posts with retries, and reads the first reply character. A '0' shows the
 * server's reason, and a '1' shows success and later finishes the activity. The progress dialog is
 * cleared on both outcomes and when every attempt fails.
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

class FeedbackSubmitThread extends Thread {
  final FeedbackActivity activity;

  FeedbackSubmitThread(FeedbackActivity activity) {
    this.activity = activity;
  }

  public void run() {
    String text = this.activity.contentEdit.getText().toString();
    String uid = this.activity.name;
    String content = text.trim();
    String phone = this.activity.phoneEdit.getText().toString().trim();
    Message msg = new Message();
    msg.what = 4;
    // When checkBlank returns 1, empty content is reported with arg1 2, which clears the content
    // field; any value other than 0 or 1 ends the thread silently.
    byte i = this.activity.checkBlank(content);
    if (1 == i) {
      msg.obj = "反馈内容不能为空,请输入反馈信息";
      msg.arg1 = 2;
      this.activity.handler.sendMessage(msg);
      return;
    } else if (i != 0) {
      return;
    }
    Map params = new HashMap();
    params.put("game", GameConfig.GAME_CODE);
    params.put("uid", uid);
    params.put("cont", content);
    // The phone number is sent as tel but is not part of the signed string.
    String sign = CryptUtil.encrypt(GameConfig.GAME_CODE + uid + content + "YOUR_SIGN_KEY");
    params.put("msg", sign);
    params.put("tel", phone);

    Logger.log("加密后的msg =" + sign + "用户名" + uid);
    Logger.log("内容" + content);
    Message progressMsg = new Message();
    progressMsg.arg1 = 1;
    progressMsg.what = 4;
    this.activity.handler.sendMessage(progressMsg);

    InputStream is = GameUtils
      .postForm("http://feedback.example/feedback/feedback.php", params, "UTF-8");

    // first request plus up to six retries
    byte count = 0;
    while (is == null) {
      count = (byte) (count + 1);
      if (count > 6) {
        break;
      }
      is = GameUtils
        .postForm("http://feedback.example/feedback/feedback.php", params, "UTF-8");
    }
    // Seven failed posts end here: the dialog closes, but no result message is sent.
    if (is == null) {
      if (this.activity.progressDialog != null) {
        this.activity.progressDialog.cancel();
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }

    } else {
      String reply = GameUtils.readStreamToString(is);
      Logger.log("反馈收到信息！" + reply);
      // An empty reply yields a space, which matches neither the '0' branch nor the '1' branch.
      char c = reply.length() > 0 ? reply.charAt(0) : ' ';
      Logger.log("regstate = " + c);
      if ('0' == c) {
        try {
          Thread.sleep(3000L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // The text after the first two reply characters is shown as the reason, so "0:busy" shows
        // "busy".
        msg.obj = ("提交失败   失败原因 : " + reply.substring(2, reply.length()));
        msg.arg1 = 4;
        this.activity.handler.sendMessage(msg);
        if (this.activity.progressDialog != null) {
          this.activity.progressDialog.cancel();
          this.activity.progressDialog.dismiss();
          this.activity.progressDialog = null;
        }
      } else if ('1' == c) {
        try {
          Thread.sleep(3000L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        msg.obj = "提交成功";
        msg.arg1 = 4;
        this.activity.handler.sendMessage(msg);
        if (this.activity.progressDialog != null) {
          this.activity.progressDialog.cancel();
          this.activity.progressDialog.dismiss();
          this.activity.progressDialog = null;
        }
        // finish() follows a further 2 s pause after the success message is sent.
        try {
          Thread.sleep(2000L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        this.activity.finish();
      }
    }
  }
}
