/*
 * Positive-button listener for CardPayPage's error dialog; a click does nothing beyond the dialog
 * closing itself.
 */
package app.goods;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final CardPayPage owner;

    EmptyClickListener(CardPayPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
