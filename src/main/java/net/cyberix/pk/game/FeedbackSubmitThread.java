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

  FeedbackSubmitThread(FeedbackActivity paramFeedbackActivity) {
    this.activity = paramFeedbackActivity;
  }

  /**
   * Same flow as ChatFeedbackSubmitThread, but it posts to the activity's own handler, sends the
   * phone number as tel, and finishes the activity after success.
   */
  public void run() {
    String str1 = this.activity.contentEdit.getText().toString();
    String str2 = this.activity.name;
    String str3 = str1.trim();
    String str4 = this.activity.phoneEdit.getText().toString().trim();
    Message localMessage1 = new Message();
    localMessage1.what = 4;
    byte i = this.activity.checkBlank(str3);
    if (1 == i) {
      localMessage1.obj = "反馈内容不能为空,请输入反馈信息";
      localMessage1.arg1 = 2;
      this.activity.handler.sendMessage(localMessage1);
      return;
    } else if (i != 0) {
      return;
    }
    Map localHashMap = new HashMap();
    localHashMap.put("game", GameConfig.GAME_CODE);
    localHashMap.put("uid", str2);
    localHashMap.put("cont", str3);
    // tel is not part of the signed string; only game code, uid and content are.
    String str5 = CryptUtil.encrypt(GameConfig.GAME_CODE + str2 + str3 + "YOUR_SIGN_KEY");
    localHashMap.put("msg", str5);
    localHashMap.put("tel", str4);

    Logger.log("加密后的msg =" + str5 + "用户名" + str2);
    Logger.log("内容" + str3);
    Message localMessage2 = new Message();
    localMessage2.arg1 = 1;
    localMessage2.what = 4;
    this.activity.handler.sendMessage(localMessage2);

    InputStream localInputStream = GameUtils
      .postForm("http://feedback.example/feedback/feedback.php", localHashMap, "UTF-8");

    // first request plus up to six retries
    byte b = 0;
    while (localInputStream == null) {
      b = (byte) (b + 1);
      if (b > 6) {
        break;
      }
      localInputStream = GameUtils
        .postForm("http://feedback.example/feedback/feedback.php", localHashMap, "UTF-8");
    }
    // When every request fails, the progress dialog closes without any toast.
    if (localInputStream == null) {
      if (this.activity.progressDialog != null) {
        this.activity.progressDialog.cancel();
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }

    } else {
      String str6 = GameUtils.readStreamToString(localInputStream);
      Logger.log("反馈收到信息！" + str6);
      // Any status other than '0' or '1' posts nothing and leaves the progress dialog open.
      char c = str6.length() > 0 ? str6.charAt(0) : ' ';
      Logger.log("regstate = " + c);
      if ('0' == c) {
        try {
          Thread.sleep(3000L);
        } catch (InterruptedException localInterruptedException1) {
          localInterruptedException1.printStackTrace();
        }
        // The reason is the reply from index 2 onward, for example "0|bad" yields "bad".
        localMessage1.obj = ("提交失败   失败原因 : " + str6.substring(2, str6.length()));
        localMessage1.arg1 = 4;
        this.activity.handler.sendMessage(localMessage1);
        if (this.activity.progressDialog != null) {
          this.activity.progressDialog.cancel();
          this.activity.progressDialog.dismiss();
          this.activity.progressDialog = null;
        }
      } else if ('1' == c) {
        try {
          Thread.sleep(3000L);
        } catch (InterruptedException localInterruptedException3) {
          localInterruptedException3.printStackTrace();
        }
        localMessage1.obj = "提交成功";
        localMessage1.arg1 = 4;
        this.activity.handler.sendMessage(localMessage1);
        if (this.activity.progressDialog != null) {
          this.activity.progressDialog.cancel();
          this.activity.progressDialog.dismiss();
          this.activity.progressDialog = null;
        }
        // Waits 2 s after the success toast before closing the activity.
        try {
          Thread.sleep(2000L);
        } catch (InterruptedException localInterruptedException4) {
          localInterruptedException4.printStackTrace();
        }
        this.activity.finish();
      }
    }
  }
}
