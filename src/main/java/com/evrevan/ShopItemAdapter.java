package com.evrevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.cyberix.pk.game.R;

public class ShopItemAdapter extends BaseAdapter
{

    private Context                   context;
    private List                      items;
    private LayoutInflater            inflater;
    OnItemBuyListener                 listener = null;
    int mode = 0;

    public interface OnItemBuyListener
    {
        public void onBuy(int position,int mode);
    }

    public ShopItemAdapter( Context context, List listItems,int mode )
    {
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.items = listItems;
        this.mode = mode;
    }

    public void setListener( OnItemBuyListener listener )
    {
        this.listener = listener;
    }

    public void clearListener()
    {
        this.listener = null;
        this.context = null;
    }

    public int getCount()
    {
        return items.size();// 返回列表的长度
    }

    public Object getItem( int position )
    {
        return null;
    }

    public long getItemId( int position )
    {
        return 0;
    }

    public View getView( final int position, View convertView, ViewGroup parent )
    {
        ViewHolder holder = null;
        if ( convertView == null )
        {

            holder = new ViewHolder();
            // 通过LayoutInflater实例化布局
            convertView = inflater.inflate( R.layout.item, null );
            holder.nameText = (TextView) convertView.findViewById( R.id.moneyNum );
            holder.priceText = (TextView) convertView.findViewById( R.id.moneyPrice );
            holder.costText = (TextView) convertView.findViewById( R.id.moneyCost );
            holder.buyButton = (Button) convertView.findViewById( R.id.btnbuy );

            if ( ( position % 2 ) == 0 )
            {
                convertView.setBackgroundResource( R.drawable.item_bg1 );
            }
            else
            {
                convertView.setBackgroundResource( R.drawable.item_bg2 );
            }

            convertView.setTag( holder );
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 所获取的值
        holder.nameText.setText( ( (PayParams) items.get( position ) ).goodsName );
        holder.priceText.setText( ( (PayParams) items.get( position ) ).remark );
        holder.costText.setText( "￥" + ( (PayParams) items.get( position ) ).retCode );
        holder.buyButton.setOnClickListener( new ItemBuyClickListener( this, position ) );

        return convertView;
    }

    /** 存放控件 */
    public final class ViewHolder
    {
        public ImageView iconView;
        public TextView nameText;   //道具名称
        public TextView priceText;
        public TextView costText;   //道具价格
        public ImageView badgeView;
        public Button buyButton;    //购买按钮
    }
}
