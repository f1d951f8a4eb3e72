/*
 * Dialog button listener with an empty click handler; it stores the activity reference but never
 * reads it.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    EmptyClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
