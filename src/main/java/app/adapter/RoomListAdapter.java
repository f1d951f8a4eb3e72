/*
 * Fills a grid of room tiles from a list of PlayerInfo records, showing each record's title, rank
 * and level. A tile is built only when no recycled view is passed in. Its background bitmap, size
 * and text margins are then scaled by GameConfig.SCALE_X and SCALE_Y, and a RoomViewHolder is
 * stored as the view's tag. Recycled views reuse that holder, so each call only resets texts and
 * colours for the position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.PlayerInfo;
import app.core.GameConfig;
import app.core.Logger;

import java.util.List;

import net.cyberix.pk.game.R;

/*
 * 房间列表数据适配器
 */
public class RoomListAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list; every element is cast to PlayerInfo when a tile is filled.
     */
    private List rooms;

    public RoomListAdapter(Context context, List rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public int getCount() {
        return rooms.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View rowView, ViewGroup parent) {

        Logger.log("roomLists.size()1 : " + this.rooms.size());
        // Checked before any inflation or bitmap decoding, so an empty list decodes nothing and
        // null is returned.
        if (this.rooms.size() == 0) {
            return null;
        }

        Logger.log("roomLists.size()2 : " + this.rooms.size());

        RoomViewHolder holder;

        if (rowView == null) {
            Logger.log("roomLists.size()3 : " + this.rooms.size());

            rowView = RelativeLayout.inflate(context, R.layout.griditem, null);

            // The tile background is decoded at its resource size, then rescaled to w by h below.
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.fangjiankuai);

            // Sizes are dimension resources multiplied by the global scale factors, then
            // truncated: an item_width of 200 px with SCALE_X 1.5 gives w = 300.
            int w = (int) (GameConfig.SCALE_X * context.getResources().getDimension(R.dimen.item_width));
            int h = (int) (GameConfig.SCALE_Y * context.getResources().getDimension(R.dimen.item_height));

            Bitmap bb = Bitmap.createScaledBitmap(b, w, h, true);

            TextView textView1 = (TextView) rowView.findViewById(R.id.roomName2);
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) textView1.getLayoutParams();

            // The room name's box is made as wide as the tile. Each text's left and top margins
            // are dimension values times the matching scale factor, with right and bottom margins
            // at zero.
            pm.width = w;
            pm.setMargins((int) (GameConfig.SCALE_X * (float) context.getResources().getDimension(R.dimen.itemtext1_left)), (int) (GameConfig.SCALE_Y * (float) context.getResources().getDimension(R.dimen.itemtext1_top)), 0, 0);
            pm = (RelativeLayout.LayoutParams) (((TextView) rowView.findViewById(R.id.playNum)).getLayoutParams());
            pm.setMargins((int) (GameConfig.SCALE_X * (float) context.getResources().getDimension(R.dimen.itemtext6_left)), (int) (GameConfig.SCALE_Y * (float) context.getResources().getDimension(R.dimen.itemtext6_top)), 0, 0);

            pm = ((RelativeLayout.LayoutParams) (((TextView) rowView.findViewById(R.id.onlineNum)).getLayoutParams()));
            // The online count pairs the itemtext2 left margin with the itemtext3 top margin.
            pm.setMargins((int) (GameConfig.SCALE_X * (float) context.getResources().getDimension(R.dimen.itemtext2_left)), (int) (GameConfig.SCALE_Y * (float) context.getResources().getDimension(R.dimen.itemtext3_top)), 0, 0);

            pm = ((RelativeLayout.LayoutParams) (((TextView) rowView.findViewById(R.id.doorSill)).getLayoutParams()));
            pm.setMargins((int) (GameConfig.SCALE_X * (float) context.getResources().getDimension(R.dimen.itemtext4_left)), (int) (GameConfig.SCALE_Y * (float) context.getResources().getDimension(R.dimen.itemtext4_top)), 0, 0);

            pm = ((RelativeLayout.LayoutParams) (((TextView) rowView.findViewById(R.id.doorSill2)).getLayoutParams()));
            pm.setMargins((int) (GameConfig.SCALE_X * (float) context.getResources().getDimension(R.dimen.itemtext5_left)), (int) (GameConfig.SCALE_Y * (float) context.getResources().getDimension(R.dimen.itemtext5_top)), 0, 0);
            // The scaled bitmap becomes the tile background, and the minimum height keeps the tile
            // at least h tall even if its texts need less.
            rowView.setBackgroundDrawable(new BitmapDrawable(bb));

            rowView.setMinimumHeight(h);

            holder = new RoomViewHolder();
            holder.roomName = (TextView) rowView.findViewById(R.id.roomName2);
            holder.doorSill = (TextView) rowView.findViewById(R.id.doorSill);
            holder.doorSill2 = (TextView) rowView.findViewById(R.id.doorSill2);
            holder.playNum = (TextView) rowView.findViewById(R.id.playNum);
            holder.onlineNum = (TextView) rowView.findViewById(R.id.onlineNum);

            // The tag lets later calls that pass this view back as rowView skip inflation,
            // decoding and margin setup.
            rowView.setTag(holder);
        } else {
            // A recycled view is assumed to carry a RoomViewHolder tag. A view without a tag gives
            // null here and is returned unfilled.
            holder = (RoomViewHolder) rowView.getTag();
        }

        if (holder != null) {

            holder.roomName.setTextColor(Color.rgb(0xff, 0xea, 0));
            // title fills the room name, rank the amount shown with a 金 suffix, and level the
            // player count. For example, rank 500 shows as "500金" and level 12 as "12 人  ".
            holder.roomName.setText(((PlayerInfo) rooms.get(position)).title);
            holder.doorSill.setTextColor(Color.rgb(0xff, 0xea, 0));
            holder.doorSill.setText("房间底金：");
            holder.doorSill2.setTextColor(Color.rgb(0xff, 0xff, 0));
            holder.doorSill2.setText(((PlayerInfo) rooms.get(position)).rank + "金");

            // Fake bold is set on the text's paint, and it is reapplied on every call, recycled
            // tiles included.
            holder.onlineNum.getPaint().setFakeBoldText(true);
            holder.onlineNum.setText(Integer.toString(((PlayerInfo) rooms.get(position)).level) + " 人  ");

            holder.playNum.setTextColor(Color.rgb(0xff, 0xea, 0));
            holder.playNum.setText("激战人数:");

        }

        return rowView;
    }

    /**
     * Caches a tile's text views so rebinding a recycled tile needs no findViewById lookups.
     */
    static class RoomViewHolder {
        ImageView icon;
        TextView roomName;
        TextView doorSill;
        TextView doorSill2;
        TextView onlineNum;
        TextView playNum;
    }

}
