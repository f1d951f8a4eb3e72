/*
 * Checks the two password fields when the repeat field loses focus. Nothing happens unless both
 * fields are non-blank after trimming. A trimmed length under 6, or a mismatch in the trimmed
 * texts, shows a toast and hides both check marks. A match shows the valid image on the repeat
 * check mark only.
 */
package net.cyberix.pk.game;

import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;

class PasswordRepeatFocusListener implements View.OnFocusChangeListener  {
	final ModifyActivity activity;
	
	PasswordRepeatFocusListener(ModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus){
		// Tests the view's current focus rather than the hasFocus argument, so it acts only when
		// the field no longer has focus.
		if(!v.hasFocus()){
			String tempPassword=this.activity.passwordEdit.getText().toString();
			String tempRepeatPassword= this.activity.repeatPasswordEdit.getText().toString();		              
        	if(tempPassword.trim().compareTo("")!=0 && tempRepeatPassword.trim().compareTo("")!=0)
        	{
        		// For example, "abc12" has 5 characters and is rejected.
        		if(tempPassword.trim().length()<6)
        		{
        			GameUtils.showToast(activity, "用户密码过于简单", Toast.LENGTH_SHORT,false);
        			this.activity.passwordCheck.setVisibility(View.INVISIBLE);
        			this.activity.repeatPasswordCheck.setVisibility(View.INVISIBLE);
        			return ;
        		}

        		// The comparison uses trimmed text, so "abcdef " matches "abcdef" here, while
        		// onClick compares the untrimmed values.
        		if(tempPassword.trim().compareTo(tempRepeatPassword.trim())!=0)
        		{
        			GameUtils.showToast(activity, "2次输入密码不一致", Toast.LENGTH_SHORT,false);     
        			this.activity.passwordCheck.setVisibility(View.INVISIBLE);	
        			this.activity.repeatPasswordCheck.setVisibility(View.INVISIBLE);	
        			return ;
        		}else
        		{	
        			/// 显示正确图标
        			this.activity.repeatPasswordCheck.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.valid));
        			this.activity.repeatPasswordCheck.setVisibility(View.VISIBLE);	

        		}



        	}
        }
		
	}
}
