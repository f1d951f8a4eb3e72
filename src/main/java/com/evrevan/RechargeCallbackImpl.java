package com.evrevan;

import android.widget.Toast;

import app.core.Logger;
import telecom.TelecomPay;

class RechargeCallbackImpl implements TelecomPay.RechargeCallback
{
    final PayHallActivity activity;
    RechargeCallbackImpl(PayHallActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRechargeSuccess()
    {
        Toast.makeText( activity, "充值成功,请稍候查询!", Toast.LENGTH_SHORT ).show();
        activity.finishWithResult( true );
    }

    @Override
    public void onRechargeFail()
    {
        Logger.log( "dianxin fail" );
        activity.finishWithResult( false );
    }
}
