package net.cyberix.pk.game;

import android.content.DialogInterface;

class ReturnToMenuClickListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    ReturnToMenuClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Delegates entirely to openModifyAccount. The dialog is not dismissed in this listener.
        activity.openModifyAccount();
    }
}
