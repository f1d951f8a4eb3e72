/*
 * Dialog button handler that hands the click to the activity's dialogManager by calling its retry
 * method.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
   final PhoneMajiongActivity activity;

   RetryClickListener(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int i) {
      activity.dialogManager.retry();
   }
}
