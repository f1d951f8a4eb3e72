package com.evrevan;

import android.content.DialogInterface;

import app.telvorix.MemberPayFlow;

class PurchaseConfirmListener implements DialogInterface.OnClickListener
{
    final PayHallActivity activity;
    private final String productId;
    private final String productName;
    private final String channel;
    private final String price;
    PurchaseConfirmListener( PayHallActivity activity, String productId, String productName, String channel, String price )
    {
        this.activity = activity;
        this.productId = productId;
        this.productName = productName;
        this.channel = channel;
        this.price = price;
    }
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        MemberPayFlow memberPayFlow = new MemberPayFlow( activity, activity.userName, productId, productName, channel, price, activity.handler );
        memberPayFlow.requestOrder();

    }
}
