/*
 * Builds and drives a scaled popup for a match screen that has two tabs: a details tab with time
 * texts, timer images, a state image and an apply button, and a ranking tab with three scrolling
 * columns and a refresh button. Only one shared instance exists, created by getInstance; its
 * constructor inflates the layout, sizes the popup and calls initViews, which finds every view and
 * places it. onClick switches tabs by flipping visibility and asks for server work by sending
 * what=800 messages to the handler kept from the first getInstance call. MatchManager supplies the
 * shared ranking throttle time, and showRankList fills the columns from MatchManager2 data.
 */
package app.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.GameConfig;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class MatchView implements View.OnClickListener {
	/**
	 * Shared instance returned by getInstance; set back to null by release so that the next
	 * getInstance builds a fresh view.
	 */
	private static MatchView instance = null;

	private Context context = null;
	private View contentView = null;
	/**
	 * Sized in the constructor to 1184 by 605 before scaling; dismiss and the close button act on
	 * it, and callers get it through getPopupWindow to show it.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Receives all request messages from onClick; it comes from the first getInstance call only.
	 */
	private Handler handler = null;

	public boolean visible = false;
	public int mode;

	private ImageButton integralButton;
	private ImageButton rankingButton;

	public TextView integralText;
	private TextView rankTxt;

	public TextView serverTimeText;

	private ImageView timerImage1;

	public TextView timeText1;
	public TextView timeText2;
	public TextView timeText3;
	public TextView timeText4;
	public TextView timeText5;

	private ImageView timerImage2;
	public ImageView stateImage;
	public ImageButton applyButton;
	private ImageButton closeButton;
	private ImageView sortTimerImage;

	private ScrollView sortScroll;
	public TextView rankColumn; // 名次
	public TextView nameColumn; // 昵称
	public TextView scoreColumn; // 积分

	public TextView sortTxt2;
	public TextView sortTxt3;

	public Button flushButton; // 更新

	/**
	 * Time of the last refresh request that was sent. Starting at -1 means the first refresh click
	 * always passes the 4000 ms check, because any current time minus -1 is far larger than 4000.
	 */
	private long lastSortClickTime = -1;

	/**
	 * Synchronized so two threads can't both see null and build two views. After the first call,
	 * the activity and handler passed in are ignored and the first ones stay in use until release.
	 */
	public static synchronized MatchView getInstance(Activity activity,
			Handler handler) {
		if (instance == null) {
			instance = new MatchView(activity, handler);
		}
		return instance;
	}

	private MatchView(Activity activity, Handler handler) {
		this.handler = handler;
		// Resources are read through the application context, while the inflater comes from the
		// activity itself.
		context = activity.getApplicationContext();
		contentView = activity.getLayoutInflater().inflate(R.layout.match, null);
		// Each size is cast to int after scaling, which drops the fraction; with SCALE_X at 0.75
		// the width becomes 888.
		popupWindow = new PopupWindow(contentView,
				(int) (1184 * GameConfig.SCALE_X),
				(int) (605 * GameConfig.SCALE_Y));

		initViews();
	}

	/**
	 * Only clears the static reference. The popup is not dismissed here, so call dismiss first if
	 * it may still be on screen.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}

	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * Runs once from the constructor. Each view is found by id and wired to this listener where
	 * clickable, then its RelativeLayout params are changed in place. Every margin and size is a
	 * dimension resource times SCALE_X for horizontal values or SCALE_Y for vertical ones, cast to
	 * int. For example, SCALE_X 0.5 and a 101 px left dimension give a 50 px left margin. Only the
	 * left and top margins are set; right and bottom are always 0.
	 */
	private void initViews() {
		Resources resources = context.getResources();
		RelativeLayout.LayoutParams rlParam = null;
		int left = 0;
		int top = 0;

		integralButton = (ImageButton) contentView
				.findViewById(R.id.match_integral);
		integralButton.setOnClickListener(this);

		rankingButton = (ImageButton) contentView
				.findViewById(R.id.match_ranking);
		rankingButton.setOnClickListener(this);

		integralText = (TextView) contentView
				.findViewById(R.id.match_txt_integral);
		rankTxt = (TextView) contentView.findViewById(R.id.match_txt_rank);

		// 服务器时间
		serverTimeText = (TextView) contentView
				.findViewById(R.id.matchservertime);
		// These texts are only initial contents; the public text fields can be overwritten from
		// outside once data arrives.
		serverTimeText.setText("matchservertime" + '\n' + "matchservertime");

		timerImage1 = (ImageView) contentView.findViewById(R.id.matchtimerimg1);
		timerImage2 = (ImageView) contentView.findViewById(R.id.matchtimerimg2);

		timeText1 = (TextView) contentView.findViewById(R.id.matchtimetxt1);
		timeText1.setText("txt1" + '\n' + "txt1");
		timeText2 = (TextView) contentView.findViewById(R.id.matchtimetxt2);
		timeText2.setText("txt2" + '\n' + "txt1" + '\n' + "txt1" + '\n' + "txt1"
				+ '\n' + "txt1");
		timeText3 = (TextView) contentView.findViewById(R.id.matchtimetxt3);
		timeText3.setText("txt3" + '\n' + "txt1" + '\n' + "txt1" + '\n'
				+ "txt1");
		timeText4 = (TextView) contentView.findViewById(R.id.matchtimetxt4);
		timeText4.setText("txt4" + '\n' + "txt1" + '\n' + "txt1" + '\n'
				+ "txt1");
		timeText5 = (TextView) contentView.findViewById(R.id.matchtimetxt5);
		timeText5.setText("txt5" + '\n' + "txt1" + '\n' + "txt1" + '\n'
				+ "txt1" + '\n' + "txt1" + '\n' + "txt1");

		stateImage = (ImageView) contentView.findViewById(R.id.matchstate);

		applyButton = (ImageButton) contentView.findViewById(R.id.match_apply);
		applyButton.setOnClickListener(this);

		closeButton = (ImageButton) contentView.findViewById(R.id.matchclose);
		closeButton.setOnClickListener(this);

		sortTimerImage = (ImageView) contentView
				.findViewById(R.id.matchsorttimerimg1);

		sortScroll = (ScrollView) contentView.findViewById(R.id.scroll);

		rankColumn = (TextView) contentView.findViewById(R.id.matchsort1);
		nameColumn = (TextView) contentView.findViewById(R.id.matchsort2);
		scoreColumn = (TextView) contentView.findViewById(R.id.matchsort3);

		sortTxt2 = (TextView) contentView.findViewById(R.id.matchsorttxt2);
		sortTxt2.setText("txt4" + '\n' + "txt1" + '\n' + "txt1");
		sortTxt3 = (TextView) contentView.findViewById(R.id.matchsorttxt3);
		sortTxt3.setText("txt5" + '\n' + "txt1" + '\n' + "txt1");

		// Lets each column scroll its own text when it is taller than the view, on top of the
		// ScrollView around them.
		rankColumn.setMovementMethod(ScrollingMovementMethod.getInstance());
		nameColumn.setMovementMethod(ScrollingMovementMethod.getInstance());
		scoreColumn.setMovementMethod(ScrollingMovementMethod.getInstance());

		flushButton = (Button) contentView.findViewById(R.id.matchsortbtn);
		flushButton.setOnClickListener(this);

		// The casts assume every one of these views sits directly in a RelativeLayout in the match
		// layout; any other parent type makes the cast throw.
		rlParam = (RelativeLayout.LayoutParams) integralButton
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchIntegral_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchIntegral_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchIntegral_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchIntegral_height));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) integralText.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxtintegral_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxtintegral_top));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) rankingButton.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchRank_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchRank_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchRank_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchRank_height));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) rankTxt.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxtrank_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxtrank_top));

		rlParam.setMargins(left, top, 0, 0);

		// 服务器时间 参数设置
		rlParam = (RelativeLayout.LayoutParams) serverTimeText
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchservertime_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchservertime_top));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) timerImage1.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchimg1_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchimg1_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchimg1_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchimg1_height));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) timerImage2.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchimg2_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchimg2_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchimg2_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchimg2_height));

		rlParam.setMargins(left, top, 0, 0);

		// 设置5个时间字段的位置

		rlParam = (RelativeLayout.LayoutParams) timeText1.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxt1_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxt1_top));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) timeText2.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxt2_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxt2_top));

		// The 10 is subtracted before scaling, so with a 200 px image width and SCALE_X 1.5 the
		// text is 285 px wide. It follows timerImage2 rather than a dimension of its own.
		rlParam.width = (int) (GameConfig.SCALE_X * (resources
				.getDimension(R.dimen.matchimg2_width) - 10));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) timeText3.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxt3_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxt3_top));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) timeText4.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxt4_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxt4_top));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) timeText5.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchtxt5_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchtxt5_top));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) stateImage.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchstate_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchstate_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchstate_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchstate_height));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) applyButton.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchApply_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchApply_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchApply_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchApply_height));

		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchclose_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchclose_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchclose_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchclose_height));

		rlParam.setMargins(left, top, 0, 0);

		// 参数设置
		rlParam = (RelativeLayout.LayoutParams) sortTimerImage.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsortimg1_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsortimg1_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsortimg1_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsortimg1_height));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) sortScroll.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.scrollview_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.scrollview_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.scrollview_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.scrollview_height));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) rankColumn.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsort1_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsort_top));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) nameColumn.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsort2_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsort_top));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) scoreColumn.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsort3_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsort_top));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) sortTxt2.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsorttxt2_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsorttxt2_top));
		rlParam.setMargins(left, top, 0, 0);

		rlParam = (RelativeLayout.LayoutParams) sortTxt3.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchsorttxt3_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchsorttxt3_top));
		rlParam.setMargins(left, top, 0, 0);

		// 刷新 参数设置
		rlParam = (RelativeLayout.LayoutParams) flushButton.getLayoutParams();
		// The refresh button takes the apply button's position and size, so both share one spot;
		// the tab logic keeps apply hidden while refresh shows on the ranking tab, and refresh
		// hidden on the details tab.
		left = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchApply_left));
		top = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchApply_top));
		rlParam.width = (int) (GameConfig.SCALE_X * resources
				.getDimension(R.dimen.matchApply_width));
		rlParam.height = (int) (GameConfig.SCALE_Y * resources
				.getDimension(R.dimen.matchApply_height));

		rlParam.setMargins(left, top, 0, 0);

		// 默认隐藏排名视图
		sortTimerImage.setVisibility(View.INVISIBLE);
		// These lines leave the details tab showing at start, the same visibility a click on the
		// integral button gives, except that refreshButtons is not called here.
		rankColumn.setVisibility(View.INVISIBLE);
		nameColumn.setVisibility(View.INVISIBLE);
		scoreColumn.setVisibility(View.INVISIBLE);
		sortTxt2.setVisibility(View.INVISIBLE);
		sortTxt3.setVisibility(View.INVISIBLE);
		flushButton.setVisibility(View.INVISIBLE);
		sortScroll.setVisibility(View.INVISIBLE);

	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Mode 1 shows a clickable apply button with the select drawable. Mode 0 clears the background
	 * and hides it. Mode 2 swaps in the pressed drawable and blocks clicks but leaves visibility
	 * as it was. Any other value changes nothing.
	 */
	public void setApplyMode(int modeType) {
		switch (modeType) {
		case 1:
			applyButton.setBackgroundResource(R.drawable.match_apply_select);
			applyButton.setClickable(true);
			applyButton.setVisibility(View.VISIBLE);
			break;
		case 0:
			applyButton.setBackgroundResource(0);
			applyButton.setClickable(false);
			applyButton.setVisibility(View.INVISIBLE);
			break;
		case 2:
			applyButton.setBackgroundResource(R.drawable.match_apply_press);
			applyButton.setClickable(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every view that calls this is wired in initViews; ids that don't match a case are
		// ignored.
		switch (v.getId()) {
		case R.id.match_integral:
			// 显示比赛详情
			sortTimerImage.setVisibility(View.INVISIBLE);
			sortScroll.setVisibility(View.INVISIBLE);

			rankColumn.setVisibility(View.INVISIBLE);
			nameColumn.setVisibility(View.INVISIBLE);
			scoreColumn.setVisibility(View.INVISIBLE);
			sortTxt2.setVisibility(View.INVISIBLE);
			sortTxt3.setVisibility(View.INVISIBLE);

			flushButton.setVisibility(View.INVISIBLE);

			// The apply button is not shown here; refreshButtons below, in MatchManager, decides
			// its state after the details views come back.
			timerImage1.setVisibility(View.VISIBLE);
			timerImage2.setVisibility(View.VISIBLE);

			timeText1.setVisibility(View.VISIBLE);
			timeText2.setVisibility(View.VISIBLE);
			timeText3.setVisibility(View.VISIBLE);
			timeText4.setVisibility(View.VISIBLE);
			timeText5.setVisibility(View.VISIBLE);

			stateImage.setVisibility(View.VISIBLE);

			MatchManager.getInstance().refreshButtons();
			break;

		case R.id.match_ranking:
			// 显示排名
			sortTimerImage.setVisibility(View.VISIBLE);

			rankColumn.setVisibility(View.VISIBLE);
			nameColumn.setVisibility(View.VISIBLE);
			scoreColumn.setVisibility(View.VISIBLE);
			sortTxt2.setVisibility(View.VISIBLE);
			sortTxt3.setVisibility(View.VISIBLE);
			sortScroll.setVisibility(View.VISIBLE);
			flushButton.setVisibility(View.VISIBLE);

			timerImage1.setVisibility(View.INVISIBLE);
			timerImage2.setVisibility(View.INVISIBLE);

			timeText1.setVisibility(View.INVISIBLE);
			timeText2.setVisibility(View.INVISIBLE);
			timeText3.setVisibility(View.INVISIBLE);
			timeText4.setVisibility(View.INVISIBLE);
			timeText5.setVisibility(View.INVISIBLE);

			stateImage.setVisibility(View.INVISIBLE);

			// Hidden because the refresh button occupies the same spot on this tab.
			applyButton.setVisibility(View.INVISIBLE);
			// 最多每3秒请求一次排名
			long curTime = System.currentTimeMillis();
			// The last send time lives in MatchManager, so the 3000 ms limit holds across other
			// callers that share it. A click 2500 ms after the last send sends nothing, yet the
			// tab still switches and showSortDetail still runs.
			if (curTime - MatchManager.getInstance().getLastSendTime() >= 3000) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = 800;
					msg.arg1 = 3;// 3代表获取比赛排行
					handler.sendMessage(msg);
				}
				// Updated only when the time check passes, even if the handler is null, so the
				// next request must still wait 3000 ms.
				MatchManager.getInstance().setLastSendTime(curTime);
			}
			Logger.log(" MatchView 发送请求排名消息 ！");
			// Runs on every ranking click, so any rank data already held is shown without waiting
			// for a new reply.
			MatchManager.getInstance().showSortDetail();
			break;

		case R.id.match_apply:
			// 报名
			setApplyEnabled(MatchView.content_false);
			// The button is hidden and made unclickable by the line above before the request goes
			// out, so a second tap can't send a second apply message.
			Message msg1 = new Message();
			msg1.what = 800;
			msg1.arg1 = 1; // 报名
			handler.sendMessage(msg1);
			break;

		case R.id.matchclose:
			// 关闭比赛列表
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		case R.id.matchsortbtn:
			// 更新
			if (System.currentTimeMillis() - lastSortClickTime >= 4000) {
				// Clicks within 4000 ms of the last sent refresh are dropped; a click at 3999 ms
				// sends nothing and leaves lastSortClickTime unchanged.
				Message msg = new Message();
				msg.what = 800;
				msg.arg1 = 2; // 刷新
				handler.sendMessage(msg);
				// The time is read again after sending rather than reusing the earlier reading, so
				// the next window starts when the send is done.
				lastSortClickTime = System.currentTimeMillis();
			}
			break;

		default:
			break;
		}

	}

	public void showRankList(int listSize) {
		StringBuilder sb1 = new StringBuilder("名次");
		StringBuilder sb2 = new StringBuilder("昵称");
		StringBuilder sb3 = new StringBuilder("积分");

		// When listSize is 0 or less, or the info is null, the columns keep whatever text they
		// showed before.
		if (listSize > 0) {
			MatchInfo info = MatchManager2.getInstance().getCurMatchInfoAt(0);

			if (info != null) {
				for (int i = 0; i < listSize; i++) {
					sb1.append("\n").append(i + 1);
					sb2.append("\n").append(info.getSortName(i));
					sb3.append("\n").append(info.getSortValue(i));
				}

				rankColumn.setText(sb1.toString());
				nameColumn.setText(sb2.toString());
				scoreColumn.setText(sb3.toString());
			}

		}

	}

	/**
	 * Takes content_true or content_false: true makes the refresh button clickable with the select
	 * drawable, false blocks it with the pressed drawable. Any other byte changes nothing.
	 */
	public void setFlushState(byte state) {
		switch (state) {
		case MatchView.content_true:
			flushButton.setClickable(true);
			flushButton.setBackgroundResource(R.drawable.matchflush_select);
			break;
		case MatchView.content_false:
			flushButton.setClickable(false);
			flushButton.setBackgroundResource(R.drawable.match_flush_press);
			break;

		}
	}

	/**
	 * Unlike setApplyMode, this changes only visibility and clickability and leaves the background
	 * drawable alone; any byte other than the two constants changes nothing.
	 */
	public void setApplyEnabled(byte state) {
		switch (state) {
		case MatchView.content_true:
			applyButton.setVisibility(View.VISIBLE);
			applyButton.setClickable(true);

			break;
		case MatchView.content_false:
			applyButton.setVisibility(View.INVISIBLE);
			applyButton.setClickable(false);
			break;

		}
	}

	/**
	 * State codes for setFlushState and setApplyEnabled; the two values must stay different or
	 * those switch statements won't compile.
	 */
	public static final byte content_true = 1;
	public static final byte content_false = 2;

}
