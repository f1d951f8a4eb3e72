/*
 * Checks the name field of the owning ExchangePopup when it loses focus. It accepts 2 to 4
 * characters that all lie in the range U+4E00 to U+9FA5, and sets a valid or invalid image with a
 * matching message.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.game.R;

class NameFocusListener implements View.OnFocusChangeListener {
    final ExchangePopup owner;

    NameFocusListener(ExchangePopup exchangepopup) {
        owner = exchangepopup;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (!view.hasFocus()) {
            String s = owner.nameEdit.getText().toString();
            if (s.trim().compareTo("") == 0) {
                owner.nameImage.setBackgroundResource(R.drawable.invalid);
                owner.nameImage.setVisibility(View.VISIBLE);
                owner.nameLaterText.setText("\u59D3\u540D\u4E3A2-4\u4E2A\u6C49\u5B57");
            } else if (s.trim().length() > 4 || s.trim().length() < 2) {
                owner.nameImage.setBackgroundResource(R.drawable.invalid);
                owner.nameImage.setVisibility(View.VISIBLE);
                owner.nameLaterText.setText("\u8F93\u5165\u4E0D\u662F2-4\u4E2A\u6C49\u5B57");
            } else {
                // allChinese becomes true only when the count of in-range characters reaches the
                // full string length; e.g. for three ideographs it turns true on the third. Each
                // out-of-range character sets the invalid image and message again, and the loop
                // keeps going.
                boolean allChinese = false;
                byte chineseCount = 0;
                // every character must be a CJK unified ideograph
                for (byte index = 0; index < s.length(); index++) {
                    if (s.charAt(index) >= 0x4e00 && s.charAt(index) <= 0x9fa5) {
                        chineseCount++;
                        if (chineseCount == s.length()) {
                            allChinese = true;
                        }
                        continue;
                    }
                    owner.nameImage.setBackgroundResource(R.drawable.invalid);
                    owner.nameImage.setVisibility(View.VISIBLE);
                    owner.nameLaterText.setText("\u8F93\u5165\u6B63\u786E\u59D3\u540D");
                }

                // An invalid mark set in the loop stays unless every character was in range.
                if (allChinese) {
                    owner.nameImage.setBackgroundResource(R.drawable.valid);
                    owner.nameImage.setVisibility(View.VISIBLE);
                    owner.nameLaterText.setText("");
                }
            }
        }
    }
}
