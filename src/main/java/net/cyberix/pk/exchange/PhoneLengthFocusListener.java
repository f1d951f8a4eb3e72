/*
 * When the field loses focus, marks the phone field valid only if its trimmed text is exactly 11
 * characters long, and otherwise shows an invalid icon with a message.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.game.R;

class PhoneLengthFocusListener implements View.OnFocusChangeListener
{
	final ExchangePopup screen;

	PhoneLengthFocusListener(ExchangePopup popup)
	{
		screen = popup;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (!v.hasFocus()) // 失去焦点
		{
			String phone = screen.phoneEdit.getText().toString();

			if (phone.trim().compareTo("") == 0)
			{
			    screen.phoneImage.setBackgroundResource(R.drawable.invalid);
			    screen.phoneImage.setVisibility(View.VISIBLE);
			    screen.phoneLaterText.setText("输入为空");
			}
			else if (phone.trim().length() == 11)
			{
				screen.phoneImage.setBackgroundResource(R.drawable.valid);
				screen.phoneImage.setVisibility(View.VISIBLE);
				screen.phoneLaterText.setText("");
			}
			else
			{
			    // Covers both shorter and longer input, so 10 or 12 characters get the same
			    // message.
			    screen.phoneImage.setBackgroundResource(R.drawable.invalid);
			    screen.phoneImage.setVisibility(View.VISIBLE);
		        screen.phoneLaterText.setText("领奖电话为11位");
			}
		}
	}
}
