package com.evrevan;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final PayHallActivity activity;
    DismissDialogListener( PayHallActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
