/*
 * Dialog button handler whose onClick body is empty, so a press of this button runs no code here.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class NoOpClickListenerB implements DialogInterface.OnClickListener {
   final PhoneMajiongActivity activity;

   NoOpClickListenerB(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int i) {
   }
}
