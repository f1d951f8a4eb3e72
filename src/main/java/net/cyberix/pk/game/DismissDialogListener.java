/*
 * Dialog button handler that dismisses whichever dialog reported the click, whatever button index
 * was pressed.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
   final PhoneMajiongActivity activity;

   DismissDialogListener(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int i) {
      dialog.dismiss();
   }
}
