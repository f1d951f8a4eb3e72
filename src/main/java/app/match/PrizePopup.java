/*
 * Shows a single shared popup window with a prize ranking table and a close button. The
 * constructor inflates the layout and sizes the window to 1200 by 442 multiplied by the GameConfig
 * scale factors. It then calls inittext, which finds the labels and value columns and places them
 * using scaled dimension resources. updateSortList fills six value columns from the MatchPriceList
 * entries, one text line per entry. Callers show the window through getPopupWindow, and it is
 * closed by the close button or by dismiss.
 */
package app.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.core.GameConfig;
import app.core.Logger;
import net.cyberix.pk.game.R;

/*
 * 大奖赛弹窗控制
 */
public class PrizePopup implements OnClickListener {

	/**
	 * Created on the first getInstance call and shared by every later one; release resets it to
	 * null.
	 */
	private static PrizePopup instance = null;
	private PopupWindow popupWindow;
	private View contentView = null;
	
	/**
	 * Application context, used only to read dimension resources in inittext.
	 */
	private Context context;

	/**
	 * Header labels of the table; inittext places them, and nothing here changes their text.
	 */
	private TextView timerText;
	private TextView nameText;
	private TextView prizerText;
	private TextView coinText;
	private TextView goodsText;
	private TextView cigaretteText;
	
	/**
	 * Value columns written by updateSortList, each holding one line per ranking entry in the same
	 * order.
	 */
	public TextView timeView;
	public TextView nicknameView;
	public TextView prizeView;
	public TextView coinView;
	public TextView goodsView;
	public TextView cigaretteView;
	
	private ImageView rankTitleView;
	private ImageButton closeButton;

	/**
	 * Inflates with a null parent so the window holds the layout. With both scale factors at 0.5
	 * the window is 600 by 221 pixels, because the casts truncate fractions.
	 */
	private PrizePopup(Activity activity) {
		context = activity.getApplicationContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		contentView = inflater.inflate(R.layout.bigprize, null);
		popupWindow = new PopupWindow(contentView, (int)(1200*GameConfig.SCALE_X),(int) (442*GameConfig.SCALE_Y));
		// Must run after inflation, since inittext looks up every view in contentView.
		inittext();
	}

	/**
	 * Synchronized so two first calls cannot build two popups. The activity is used only on the
	 * first call; later calls return the existing popup whatever they pass.
	 */
	public static synchronized PrizePopup getInstance(Activity activity) {
		if (instance == null) {
			instance = new PrizePopup(activity);
		}

		return instance;
	}

	/*
	 * 释放实例
	 */
	public void release() {
		// Drops only the static reference and leaves the window as it is; the next getInstance
		// builds a new popup from the activity it is given.
		if (instance != null) {
			instance = null;
		}
	}
	
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Each offset comes from a dimension resource in pixels, multiplied by the matching scale
	 * factor and truncated; a 100 pixel left margin with SCALE_X 1.5 becomes 150. The casts to
	 * RelativeLayout.LayoutParams require each view's parent in the layout to be a RelativeLayout.
	 */
	private void inittext() {
		
		Resources resources = context.getResources();
		
		rankTitleView = (ImageView) contentView
				.findViewById(R.id.bigprize_ranktitle);
		timerText = (TextView) contentView.findViewById(R.id.bigprizeTimer);
		nameText = (TextView) contentView.findViewById(R.id.bigprizeName);
		prizerText = (TextView) contentView.findViewById(R.id.bigprizePrizer);
		coinText = (TextView) contentView.findViewById(R.id.bigprizeCoin);
		goodsText = (TextView) contentView.findViewById(R.id.bigprizeGoods);
		cigaretteText = (TextView) contentView.findViewById(R.id.bigprizeCigarette);

		timeView = (TextView) contentView.findViewById(R.id.bigprize_time);
		nicknameView = (TextView) contentView
				.findViewById(R.id.bigprize_nickname);
		prizeView = (TextView) contentView.findViewById(R.id.bigprize_prize);
		coinView = (TextView) contentView.findViewById(R.id.bigprize_coin);
		goodsView = (TextView) contentView.findViewById(R.id.bigprize_goods);
		cigaretteView = (TextView) contentView.findViewById(R.id.bigprize_cigarette);
		
		closeButton = (ImageButton) contentView
				.findViewById(R.id.bigprizeclose);
		
		closeButton.setOnClickListener(this);
		
		// The rank title image and the close button also get a scaled width and height; the text
		// views keep the size set in the layout.
		LayoutParams params = (LayoutParams) rankTitleView.getLayoutParams();
		int marginLeft = (int)(resources.getDimension(R.dimen.bigprize_title_left)*GameConfig.SCALE_X);
		int marginTop = (int)(resources.getDimension(R.dimen.bigprize_title_top)*GameConfig.SCALE_Y);
		int width = (int)(resources.getDimension(R.dimen.bigprize_title_width)*GameConfig.SCALE_X);
		int height = (int)(resources.getDimension(R.dimen.bigprize_title_height)*GameConfig.SCALE_Y);
		params.width = width;
		params.height = height;
		params.setMargins(marginLeft, marginTop, 0, 0);
	
		params = (LayoutParams) timerText.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprizeTimer_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		// All header labels take their top margin from bigprizeTimer_top, so they sit on one row
		// and differ only in left margin.
		params = (LayoutParams) nameText.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprizeNickname_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) prizerText.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprizePrizer_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) coinText.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprizeCoin_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) goodsText.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprizeGoods_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		

		params = (LayoutParams) cigaretteText.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprizeCigarette_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) timeView.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprize_time_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprize_time_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		// The value columns likewise share bigprize_time_top, so their tops line up and each
		// column is set apart by its left margin.
		params = (LayoutParams) nicknameView.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprize_nickname_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprize_time_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) prizeView.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprize_prize_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprize_time_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) coinView.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprize_coin_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprize_time_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) goodsView.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprize_goods_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprize_time_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		

		params = (LayoutParams) cigaretteView.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.bigprize_cigarette_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.bigprize_time_top)*GameConfig.SCALE_Y);
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		
		params = (LayoutParams) closeButton.getLayoutParams();
		marginLeft = (int)(resources.getDimension(R.dimen.closeButton_left)*GameConfig.SCALE_X);
		marginTop = (int)(resources.getDimension(R.dimen.closeButton_top)*GameConfig.SCALE_Y);
		width = (int)(resources.getDimension(R.dimen.closeButton_width)*GameConfig.SCALE_X);
		height = (int)(resources.getDimension(R.dimen.closeButton_height)*GameConfig.SCALE_Y);
		params.width = width;
		params.height = height;
		params.setMargins(marginLeft, marginTop, 0, 0);
	}
	
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	

	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the close button is handled; it dismisses the window without releasing the shared
		// instance.
		case R.id.bigprizeclose:
			if (popupWindow != null){
				popupWindow.dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	/*
	 *更新排行榜列表数据 
	 */
	public void updateSortList() {

		Logger.log("进入setBigPrizeSort");
		// One accumulator per column. Each non-null entry adds exactly one line to every column,
		// so line n of each column belongs to the same entry.
		String kind = "";
		String label = "";
		String total = "";
		String time = "";
		String nickname = "";
		String item = "";
	
		int nodeNum = MatchPriceList.getInstance().getNodeNum();
		for (int i = 0; i < nodeNum; i++) {

			// A null entry adds nothing to any column, since every append below tests the same
			// condition.
			MatchPriceNode price = MatchPriceList.getInstance().getNode(i);
			if (price != null) {
				// timeView is filled from getCoinsText; further down, prizeView gets the label,
				// coinView the total and cigaretteView the kind.
				time = time + price.getCoinsText() + "\n";
			}
	 
			if (price != null) {

				nickname = nickname + price.getNickname() + "\n";
			}
	 
			if (price != null) {

				label = label + price.getLabel() + "\n";
			}
	
			if (price != null) {

				total = total + price.getTotal() + "\n";
			}
	 
			if (price != null) {
				// The loop runs getRank() times, reading item j's name and count. With getRank()
				// of 2 and items A x3 and B x1, the line becomes "A 3个 B 1个 " plus a newline.
				for (int j = 0; j < price.getRank(); j++) {
					item = item
							+ price.getItemName(j)
							+ " "
							+ price.getItemNum(j)
							+ "个"
							+ " ";
					Logger.log("大奖列表：物品名称str5 = " + price.getItemName(j) +
							   "  物品数目  ： " + price.getItemNum(j));
				}
				item += "\n";
			}
	 
			if (price != null) {
				kind = kind + price.getKind() + "\n";
			}
		}
		// Setting text touches views, so this method has to run on the UI thread.
		timeView.setText(time);
		nicknameView.setText(nickname);
		prizeView.setText(label);
		coinView.setText(total);
		goodsView.setText(item);
		cigaretteView.setText(kind);
		
	}
}
