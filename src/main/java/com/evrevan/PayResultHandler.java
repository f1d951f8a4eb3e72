package com.evrevan;

import android.os.Handler;
import android.os.Message;

import app.core.Logger;

class PayResultHandler extends Handler
{
    final PayHallActivity activity;
    PayResultHandler( PayHallActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {

        switch ( msg.what )
        {
            case 0:
                Logger.log( "购买失败" );
                activity.finishWithResult( false );
                break;
            case 1:
                Logger.log( "购买成功" );
                activity.finishWithResult( true );
                break;
            default:
                break;
        }

    }
}
