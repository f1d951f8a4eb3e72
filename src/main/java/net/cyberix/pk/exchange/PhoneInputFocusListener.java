/*
 * When the field loses focus, marks the phone field valid or invalid by its trimmed length and
 * shows a message next to it.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.game.R;

class PhoneInputFocusListener implements View.OnFocusChangeListener
{
	final ExchangePopup screen;

	PhoneInputFocusListener(ExchangePopup popup)
	{
	    screen = popup;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (!v.hasFocus()) // 失去焦点
		{
			String phoneStr = screen.phoneEdit.getText().toString();
			// Only three cases are handled: blank, exactly 11 characters, and shorter than 11. A
			// 12-character entry changes neither the icon nor the message, so whatever they showed
			// before stays on screen.
			if (phoneStr.trim().compareTo("") == 0)
			{
				screen.phoneImage.setBackgroundResource(R.drawable.invalid);
				screen.phoneImage.setVisibility(View.VISIBLE);
				screen.phoneLaterText.setText("不能为空");
			}
			else if (phoneStr.trim().length() == 11)
			{
				screen.phoneImage.setBackgroundResource(R.drawable.valid);
				screen.phoneImage.setVisibility(View.VISIBLE);
				screen.phoneLaterText.setText("");
			}
			else if (phoneStr.trim().length() < 11)
			{
				screen.phoneImage.setBackgroundResource(R.drawable.invalid);
				screen.phoneImage.setVisibility(View.VISIBLE);
				screen.phoneLaterText.setText("领奖电话为11位");
			}
		}
	}
}
