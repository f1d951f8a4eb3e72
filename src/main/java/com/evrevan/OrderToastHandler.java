package com.evrevan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.payment.PayManager;

class OrderToastHandler extends Handler
{
    final PayHallActivity activity;
    OrderToastHandler( PayHallActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        Toast toast ;
        switch ( msg.what )
        {
            case 1://获取订单失败
                toast = Toast.makeText( PayHallActivity.instance, "获取订单失败", Toast.LENGTH_SHORT );
                toast.show();
                break;
            case 2:
                toast = Toast.makeText( PayHallActivity.instance, "购买失败", Toast.LENGTH_SHORT );
                toast.show();
                break;
            case 3:
                PayManager.getInstance().startPay();
                break;
            default:
                break;
        }
    }
}
