/*
 * Supplies the rows of a grid or list of pack items, with a fixed eight slots, each showing an
 * item image and a label made from a name and a count. getView inflates a row once and keeps its
 * child views in a ViewHolder tag for reuse, then fills it from GoodsManager by slot position and
 * calls layoutItem to scale and place the two child views. The row background bitmap is decoded
 * once, at the first inflation, and shared by every row.
 */
package app.match;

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
import android.widget.TextView;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class PackListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	public PackListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only clears the context; getView and layoutItem read it, so the adapter must not build or
	 * draw rows after this call.
	 */
	public void release() {
		context = null;
	}

	/**
	 * Always eight slots, whatever the number of goods; positions with no matching goods show as
	 * empty rows.
	 */
	public int getCount() {
		return 8;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public final class ViewHolder {
		public ImageView goodImage;
		public TextView goodNum;
	}

	/**
	 * Set together on the first row inflated and reused for every later row; the size is read from
	 * resources only once.
	 */
	Bitmap packBitmap = null;
	int itemWidth = 0;
	int itemHeight = 0;

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.packitem, null);
			// 背景图只缩放加载一次
			if (packBitmap == null) {
				// The target size is the dimension resource scaled by SCALE_X or SCALE_Y and cast
				// to int, and the bitmap is decoded to that size once rather than for each row.
				itemWidth = (int) (GameConfig.SCALE_X * context.getResources()
						.getDimension(R.dimen.packlistitem_width));
				itemHeight = (int) (GameConfig.SCALE_Y * context.getResources()
						.getDimension(R.dimen.packlistitem_height));
				packBitmap = GameUtils.decodeScaledBitmap(
						context.getResources(), R.drawable.packitem, itemWidth,
						itemHeight);
			}

			holder.goodImage = (ImageView) convertView.findViewById(R.id.good);
			holder.goodNum = (TextView) convertView.findViewById(R.id.goodnum);

			Logger.log("init 控件 end");
			// Every row wraps the same shared bitmap in its own drawable, so the decoded image is
			// not duplicated per row.
			convertView.setBackgroundDrawable(new BitmapDrawable(packBitmap));
			convertView.setMinimumHeight(itemHeight);
			convertView.setTag(holder);
		} else {

			// Recycled rows already hold their ViewHolder in the tag set when they were first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsInfo info = GoodsManager.getInstance().getMyGoodInfo(position);
		// Goods with a count of 0 or less are shown as empty slots, the same as missing goods.
		if (info != null && info.count > 0) {
			// Cleared first so a recycled row never keeps the image of a previous item when this
			// item's image is null or recycled.
			holder.goodImage.setBackgroundDrawable(null);

			Bitmap image = info.image;
			if (info.image != null && !info.image.isRecycled()) {
				BitmapDrawable temp = new BitmapDrawable(image);
				holder.goodImage.setBackgroundDrawable(temp);
			}

			// Ids 2, 4, 5, 7 and 8 use fixed labels instead of info.name. The count is appended
			// with no separator, so id 4 with count 3 shows the label followed directly by 3.
			if (2 == info.id)// 充值卡
			{
				holder.goodNum.setText("10元充值卡"
						+ info.count);
			} else if (4 == info.id)// 参赛证
			{
				holder.goodNum.setText("参赛证"
						+ info.count);
			} else if (5 == info.id)// 50充值卡
			{
				holder.goodNum.setText("50元充值卡"
						+ info.count);
			} else if (7 == info.id) // 门票
			{
				holder.goodNum.setText("日赛门票"
						+ info.count);
			} else if (8 == info.id) {
				// 嘉宾证
				holder.goodNum.setText("嘉宾证"
						+ info.count);

			} else {
				holder.goodNum.setText(info.name + info.count);
			}

			Logger.log("物品数目PackListViewAdapter : " + info.count);
		} else {
			// Both children are cleared because a recycled row may still show an earlier item.
			holder.goodImage.setBackgroundDrawable(null);
			holder.goodNum.setText("");
		}

		// Runs for every row, new or recycled, recomputing the scaled margins and the image size
		// each time.
		layoutItem(holder);
		return convertView;
	}

	/**
	 * Every size and margin is a dimension resource times SCALE_X or SCALE_Y, cast to int. The
	 * casts assume both child views sit directly in a RelativeLayout in the item layout.
	 */
	private void layoutItem(ViewHolder holder) {
		Resources resources = context.getResources();

		RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) holder.goodImage
				.getLayoutParams();
		int top = 0;
		int left = 0;
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.gooditem_top));
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.gooditem_left));

		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.gooditem_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.gooditem_height));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) holder.goodNum.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.numitem_top));
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.numitem_left));
		rlParam.setMargins(left, top, 0, 0);
	}

	public interface Callback {
		public void onResult(String key, String value);
	}
}
