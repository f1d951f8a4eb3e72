/*
 * Finishes the activity behind the ShopManager's Context, which must be a PayHallActivity or the
 * cast throws ClassCastException.
 */
package app.update;

import android.content.DialogInterface;

import com.evrevan.PayHallActivity;

class ShopExitListener implements DialogInterface.OnClickListener
{
	final ShopManager activity;
	ShopExitListener(ShopManager a)
	{
		this.activity = a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((PayHallActivity)activity.context).finish();
	}
}
