/*
 * Turns what=4 messages, such as those FeedbackSubmitThread sends, into UI actions on
 * FeedbackActivity. arg1 selects the action, and for values 2 to 4 obj must hold the String to
 * toast. Any other what or arg1 value is ignored.
 */
package net.cyberix.pk.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.core.GameUtils;

class FeedbackHandler
  extends Handler
{
  final FeedbackActivity activity;
  
  FeedbackHandler(FeedbackActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 4: 
      switch (msg.arg1)
      {
      case 1: 
        activity.showProgress("正在提交,请稍候...");
        break;
      case 2: 
        // The content was rejected, so the field is cleared and gets focus back for re-entry.
        GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
        activity.contentEdit.setText("");
        activity.contentEdit.requestFocus();
        break;
      case 3: 
        // The same pattern applies to the phone field.
        GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
        activity.phoneEdit.setText("");
        activity.phoneEdit.requestFocus();
        break;
      case 4: 
        GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
        break;
      default: 
        break;
      }
      break;
    default: 
      break;
    }
  }
}
