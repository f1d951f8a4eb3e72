package com.evrevan;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final PayHallActivity activity;
    CancelDialogListener( PayHallActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
