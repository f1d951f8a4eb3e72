/*
 * Checks the identity-card field of the owning ExchangePopup when it loses focus. It marks the
 * field valid only when the trimmed text is exactly 18 characters long.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.game.R;

class IdCardFocusListener implements View.OnFocusChangeListener {
    final ExchangePopup owner;

    IdCardFocusListener(ExchangePopup exchangepopup) {
        owner = exchangepopup;
    }

    /**
     * Acts only when the view itself reports no focus. Blank text and any other length each show
     * the invalid image with their own message, and a valid entry clears the message. Only the
     * length is tested, so any 18 characters pass.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (!view.hasFocus()) {
            String s = owner.identityCardEdit.getText().toString();
            if (s.trim().compareTo("") == 0) {
                owner.identityCardImage.setBackgroundResource(R.drawable.invalid);
                owner.identityCardImage.setVisibility(View.VISIBLE);
                owner.identityCardLaterText.setText("\u8f93\u5165\u4E3A\u7A7A");
            } else if (s.trim().length() == 18) {
                owner.identityCardImage.setBackgroundResource(R.drawable.valid);
                owner.identityCardImage.setVisibility(View.VISIBLE);
                owner.identityCardLaterText.setText("");
            } else {
                owner.identityCardImage.setBackgroundResource(R.drawable.invalid);
                owner.identityCardImage.setVisibility(View.VISIBLE);
                owner.identityCardLaterText.setText("\u8F93\u5165\u6B63\u786E\u7684\u53F7\u7801");
            }
        }
    }
}
