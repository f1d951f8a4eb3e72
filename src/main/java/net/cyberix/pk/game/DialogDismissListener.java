/*
 * Dialog button listener whose click only dismisses the dialog; the activity reference kept at
 * construction is not used here.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    DialogDismissListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }
}
