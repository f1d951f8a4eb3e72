/*
 * Dialog button handler whose onClick body is empty, so pressing the button runs no code here.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class NoOpClickListenerA implements DialogInterface.OnClickListener {
   final PhoneMajiongActivity activity;

   NoOpClickListenerA(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int i) {
   }
}
