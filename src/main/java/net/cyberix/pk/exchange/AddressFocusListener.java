/*
 * Checks the address field of the owning ExchangePopup when it loses focus. It shows a valid or
 * invalid image beside the field, plus a message for each failure case.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.game.R;

class AddressFocusListener implements View.OnFocusChangeListener {
    /**
     * Popup whose address text, image and message views this listener reads and updates.
     */
    final ExchangePopup owner;

    AddressFocusListener(ExchangePopup exchangepopup) {
        owner = exchangepopup;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when the view itself reports no focus; the hasFocus argument is not used. The
        // text is trimmed only for the blank test, and the untrimmed text goes to
        // owner.isValidAddress.
        if (!view.hasFocus()) {
            String s = owner.addressEdit.getText().toString();
            if (s.trim().compareTo("") == 0) {
                owner.addressImage.setBackgroundResource(R.drawable.invalid);
                owner.addressImage.setVisibility(View.VISIBLE);
                owner.addressLaterText.setText("\u8f93\u5165\u4E3A\u7A7A");
            } else if (s.trim().compareTo("") != 0 && owner.isValidAddress(s)) {
                owner.addressImage.setBackgroundResource(R.drawable.valid);
                owner.addressImage.setVisibility(View.VISIBLE);
                owner.addressLaterText.setText("");
            } else {
                owner.addressImage.setBackgroundResource(R.drawable.invalid);
                owner.addressImage.setVisibility(View.VISIBLE);
                owner.addressLaterText.setText("\u8F93\u5165\u6b63\u786E\u7684\u5730\u5740");
            }
        }
    }
}
