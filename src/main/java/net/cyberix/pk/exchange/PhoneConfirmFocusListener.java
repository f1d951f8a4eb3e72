/*
 * When the field loses focus, compares the repeated phone number with the first one and shows a
 * valid or invalid icon with a message on the popup.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.game.R;

class PhoneConfirmFocusListener implements View.OnFocusChangeListener
{
	final ExchangePopup screen;

	PhoneConfirmFocusListener(ExchangePopup popup)
	{
		screen = popup;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (!v.hasFocus()) // 失去焦点
		{
			String again = screen.againPhoneEdit.getText().toString();
			String first = screen.phoneEdit.getText().toString();
			
			// The branch order decides the message: blank first, then equal text with 11
			// characters after trimming, then any difference. Equality compares untrimmed text, so
			// a trailing space counts as a difference. The final branch catches equal but
			// wrong-length entries, such as both fields holding 12345.
			if (again.trim().compareTo("") == 0)
			{
				screen.againPhoneImage.setBackgroundResource(R.drawable.invalid);
				screen.againPhoneImage.setVisibility(View.VISIBLE);
				screen.againPhoneLaterText.setText("输入为空");
				
			}
			else if (again.compareTo(first) == 0 && (first.trim().length() == 11))
			{
				
				screen.againPhoneImage.setBackgroundResource(R.drawable.valid);
				screen.againPhoneImage.setVisibility(View.VISIBLE);
				screen.againPhoneLaterText.setText("");
			}
			else if(again.compareTo(first) != 0)
			{
				
				screen.againPhoneImage.setBackgroundResource(R.drawable.invalid);
				screen.againPhoneImage.setVisibility(View.VISIBLE);
				screen.againPhoneLaterText.setText("两次输入不一致");
			}
			else
			{
				
				screen.againPhoneImage.setBackgroundResource(R.drawable.invalid);
				screen.againPhoneImage.setVisibility(View.VISIBLE);
				screen.againPhoneLaterText.setText("输入信息有误");
			}
		}
	}
}
