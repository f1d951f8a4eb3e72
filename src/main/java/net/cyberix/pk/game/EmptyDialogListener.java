/*
 * Dialog button listener whose click handler does nothing; the activity reference it keeps is
 * never read.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    EmptyDialogListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
