package com.evrevan;

import android.view.View;

class ItemBuyClickListener implements View.OnClickListener
{
    final ShopItemAdapter adapter;
    private final int position;
    ItemBuyClickListener( ShopItemAdapter adapter, int position )
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick( View v )
    {
        adapter.listener.onBuy(position, adapter.mode);
    }
}
