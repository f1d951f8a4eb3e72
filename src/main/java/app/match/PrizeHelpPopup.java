/*
 * Builds one popup window lazily from the getprizehelp layout, sized 790 by 450 and scaled by
 * GameConfig. It fills a fixed help text and sets the title and content margins from scaled
 * dimension resources. Callers show it through getPopup or getView; dismiss hides it only while it
 * is showing. release drops the singleton so that the next getInstance builds it again.
 */
package app.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.GameConfig;

public class PrizeHelpPopup {

	private static PrizeHelpPopup instance = null;
	private PopupWindow popup;
	private Context context; // 内存中只用ApplicationContext

	private TextView titleText;
	private TextView contentText;
	private View view = null;

	/**
	 * Only the application context is kept from the activity, which is used on the first call
	 * alone.
	 */
	private PrizeHelpPopup(Activity activity) {
		context = activity.getApplicationContext();

		view = LayoutInflater.from(context).inflate(
				net.cyberix.pk.game.R.layout.getprizehelp, null);
		popup = new PopupWindow(view,
				(int) (GameConfig.SCALE_X * 790.0F), 
				(int) (GameConfig.SCALE_Y * 450.0F));
		initViews();
	}

	/**
	 * Once an instance exists, the activity argument is ignored.
	 */
	public static synchronized PrizeHelpPopup getInstance(Activity activity) {
		if (null == instance) {
			instance = new PrizeHelpPopup(activity);
		}

		return instance;
	}

	/**
	 * Does not dismiss the popup; a window that is showing stays on screen.
	 */
	public void release() {
		if (null != instance) {
			instance = null;
		}
	}

	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	private void initViews() {
		Resources resources = context.getResources();

		titleText = (TextView) view
				.findViewById(net.cyberix.pk.game.R.id.prizehelp_title);

		contentText = (TextView) view
				.findViewById(net.cyberix.pk.game.R.id.prizehelp_content);
		contentText.setText("1.系统默认下注为1支香烟，玩家可以更改默认下注数，下局生效;"
				+ "\n2.最小房间最高下注为每局99支香烟，较大房间最高下注为每局499支香烟;"
				+ "\n3.下注后在该局牌局胜利后可抽奖，抽奖次数为该局下注数;"
				+ "\n4.抽奖可以获得金币、翡翠，最高可获得百万翡翠大奖！"
				+ "\n5.每支香烟价值200金币。");

		// The cast needs the title and content to sit in a RelativeLayout. Each margin is the
		// dimension in pixels times the scale, truncated to int, with the right and bottom margins
		// set to 0.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText
				.getLayoutParams();
		params.setMargins(
				(int) (GameConfig.SCALE_X * resources
						.getDimension(net.cyberix.pk.game.R.dimen.prizehelpTitle_left)),
				(int) (GameConfig.SCALE_Y * resources
						.getDimension(net.cyberix.pk.game.R.dimen.prizehelpTitle_top)), 0, 0);

		params = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
		params.setMargins(
				(int) (GameConfig.SCALE_X * resources
						.getDimension(net.cyberix.pk.game.R.dimen.prizehelpContent_left)),
				(int) (GameConfig.SCALE_Y * resources
						.getDimension(net.cyberix.pk.game.R.dimen.prizehelpContent_top)), 0, 0);
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public View getView() {
		return view;
	}
}
