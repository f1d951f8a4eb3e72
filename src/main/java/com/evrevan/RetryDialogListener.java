package com.evrevan;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener
{
    final PayHallActivity activity;
    RetryDialogListener( PayHallActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        activity.adHelper.retry();
    }
}
