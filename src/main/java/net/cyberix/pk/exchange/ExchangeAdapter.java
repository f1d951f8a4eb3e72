/*
 * Supplies the list rows for exchange items, each showing a board, an icon and an icon-name image.
 * Both the row count and each row's data come from the ExchangeDataCollection instance obtained
 * with a null argument, not from the items field or getItem. getView reuses rows through a
 * ViewHolder kept as the view's tag and fills the three images from that row's bitmaps. It then
 * sizes and places them from dimension resources scaled by GameConfig.SCALE_X and SCALE_Y.
 */
package net.cyberix.pk.exchange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import app.core.GameConfig;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class ExchangeAdapter extends BaseAdapter {
	
	/**
	 * Receives an item's id together with its id_name.
	 */
	public interface ExchangeCallback {
    	void onResult(String id, String id_name);
    }
	
    private LayoutInflater inflater;
    private List<?> items;
    private Context context;

    /**
     * Keeps one row's three image views so a reused row needs no further findViewById calls.
     */
    public final class ViewHolder {
        public ImageView board;
        public ImageView icon;
        public ImageView iconName;
    }

    public ExchangeAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Same collection instance that getView reads its rows from, so the count and the row data
     * always come from one source.
     */
    public int getCount() {
        return ExchangeDataCollection.getInstance(null).getCount();
    }

    /**
     * Rows expose no item object; their data is read only inside getView.
     */
    public Object getItem(int i) {
        return null;
    }

    /**
     * Every row reports the same id, 0.
     */
    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row is inflated with a null parent, so its root ignores the layout params set in
        // XML. The child lookups are done once and stored in the holder tag.
        if (view == null) {
            Logger.log("init getview");
            viewholder = new ViewHolder();
            view = inflater.inflate(R.layout.exchangeitem, null);
            viewholder.board = (ImageView) view.findViewById(R.id.board);
            viewholder.icon = (ImageView) view.findViewById(R.id.icon);
            viewholder.iconName = (ImageView) view.findViewById(R.id.iconName);
            Logger.log("init \u63A7\u4EF6 end");
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // A null result skips the whole block, so a reused row keeps the previous item's images,
        // since the clearing below runs only for non-null data.
        ExchangeData exchangedata = ExchangeDataCollection.getInstance(null).getDataAt(i);
        if (exchangedata != null) {
            BitmapDrawable bitmapdrawable;
            // Each background is cleared before its bitmap is set, so a reused row shows nothing
            // rather than the old image when this item's bitmap is null or recycled.
            viewholder.board.setBackgroundDrawable(null);
            // Bitmap index 2 fills the board, 0 the icon and 1 the icon name.
            Bitmap boardBitmap = exchangedata.getBitmap(2);
            // A recycled bitmap is skipped because drawing it throws.
            if (exchangedata.getBitmap(2) != null && !exchangedata.getBitmap(2).isRecycled()) {
                bitmapdrawable = new BitmapDrawable(boardBitmap);
                viewholder.board.setBackgroundDrawable(bitmapdrawable);
            }
            viewholder.icon.setBackgroundDrawable(null);
            Bitmap iconBitmap = exchangedata.getBitmap(0);
            if (exchangedata.getBitmap(0) != null && !exchangedata.getBitmap(0).isRecycled()) {
                bitmapdrawable = new BitmapDrawable(iconBitmap);
                viewholder.icon.setBackgroundDrawable(bitmapdrawable);
            }
            viewholder.iconName.setBackgroundDrawable(null);
            Bitmap iconNameBitmap = exchangedata.getBitmap(1);
            if (exchangedata.getBitmap(1) != null && !exchangedata.getBitmap(1).isRecycled()) {
                bitmapdrawable = new BitmapDrawable(iconNameBitmap);
                viewholder.iconName.setBackgroundDrawable(bitmapdrawable);
            }
        }
        // Runs for new and reused rows alike, so sizes always follow the current scale factors.
        layoutItemViews(viewholder);
        return view;
    }

    /**
     * Each view gets its width, height, left and top margins from dimension resources times
     * SCALE_X or SCALE_Y, truncated to int; e.g. a 100px width at SCALE_X 1.5 gives 150. The icon
     * and its name share the exchangeitem_left margin so they line up. Only the LayoutParams
     * objects are changed, so the values apply on the row's next layout pass.
     */
    private void layoutItemViews(ViewHolder viewholder) {
        Resources resources = context.getResources();
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) viewholder.icon.getLayoutParams();
        int iconTop = (int) (resources.getDimension(R.dimen.exchangeitem_top) * GameConfig.SCALE_Y);
        int iconLeft = (int) (resources.getDimension(R.dimen.exchangeitem_left) * GameConfig.SCALE_X);
        iconParams.width = (int) (resources.getDimension(R.dimen.exchangeitem_width) * GameConfig.SCALE_X);
        iconParams.height = (int) (resources.getDimension(R.dimen.exchangeitem_height) * GameConfig.SCALE_Y);
        iconParams.setMargins(iconLeft, iconTop, 0, 0);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) viewholder.iconName.getLayoutParams();
        int nameTop = (int) (resources.getDimension(R.dimen.exchangenameitem_top) * GameConfig.SCALE_Y);
        int nameLeft = (int) (resources.getDimension(R.dimen.exchangeitem_left) * GameConfig.SCALE_X);
        nameParams.width = (int) (resources.getDimension(R.dimen.exchangenameitem_width) * GameConfig.SCALE_X);
        nameParams.height = (int) (resources.getDimension(R.dimen.exchangenameitem_height) * GameConfig.SCALE_Y);
        nameParams.setMargins(nameLeft, nameTop, 0, 0);
        RelativeLayout.LayoutParams boardParams = (RelativeLayout.LayoutParams) viewholder.board.getLayoutParams();
        int boardTop = (int) (resources.getDimension(R.dimen.exchangeboard_top) * GameConfig.SCALE_Y);
        int boardLeft = (int) (resources.getDimension(R.dimen.exchangeboard_left) * GameConfig.SCALE_X);
        boardParams.width = (int) (resources.getDimension(R.dimen.exchangeboard_width) * GameConfig.SCALE_X);
        boardParams.height = (int) (resources.getDimension(R.dimen.exchangeboard_height) * GameConfig.SCALE_Y);
        boardParams.setMargins(boardLeft, boardTop, 0, 0);
    }

    /**
     * layoutItemViews reads context, so getView must not run after this call.
     */
    public void clearContext() {
        context = null;
    }

}
