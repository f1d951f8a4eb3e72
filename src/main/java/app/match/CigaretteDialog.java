/*
 * Shows a popup panel where the player buys cigarettes with coins and bets cigarettes, and reports
 * both actions to a Handler. The constructor inflates the layout into a focusable PopupWindow
 * scaled by GameConfig, then initViews binds every button to onClick and attaches BuyCountWatcher
 * and BetCountWatcher to the two number fields. onClick and the watchers read and write the same
 * package-visible fields: buyCount, buyTotal, availMoney, unitPrice, usableNum and betCount. Each
 * setText on a watched field in onClick re-runs its watcher, which recomputes the count after the
 * click has set it. The setters for price, usable count and money supply the limits that the buy
 * and bet checks rely on.
 */
package app.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.GameConfig;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class CigaretteDialog implements OnClickListener {
	/**
	 * One shared panel. getInstance builds it on first use and ignores its arguments afterwards.
	 */
	private static CigaretteDialog instance = null;
	private Context context = null;
	private PopupWindow popupWindow = null;
	private Handler handler = null;

	private View view = null;
	/**
	 * Stored by setListener but not read anywhere in this class.
	 */
	private Object listener = null;

	private ImageButton addButton = null;
	private ImageButton reduceButton = null;
	private ImageButton buyButton = null;
	private ImageButton betReduceButton = null;
	private ImageButton betAddButton = null;
	private ImageButton betButton = null;
	private ImageButton closeButton = null;
	private ImageButton bet50Button = null;
	private ImageButton add50Button = null;
	private ImageButton prizeHelpButton = null;

	TextView totalNumText = null;
	private TextView availMoneyText = null;

	private TextView usableNumText = null;

	EditText betNumEdit;
	EditText buyNumEdit;

	/**
	 * buyTotal starts at 200 with buyCount 1 until setUnitPrice replaces it.
	 */
	long buyCount = 1;
	long buyTotal = 200;
	long availMoney = 0;
	long usableNum = 0;

	short unitPrice = 0;

	/**
	 * Bets are held as a short. Casting larger int text values wraps past 32767.
	 */
	short betCount = 0;

	/**
	 * Synchronized so that two callers cannot each create an instance.
	 */
	public synchronized static CigaretteDialog getInstance(Activity activity,
			Handler handler) {
		if (instance == null) {
			instance = new CigaretteDialog(activity, handler);
		}
		return instance;
	}

	/**
	 * Clears only the static reference. The popup itself is neither dismissed nor released here.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	public long getUsableNum() {
		return usableNum;
	}

	public void setListener(Object obj) {
		this.listener = obj;
	}

	/**
	 * The application context is kept only for reading dimension resources in initViews. The popup
	 * is 1100 by 600 units scaled by GameConfig.SCALE_X/Y and created focusable, so its edit
	 * fields can take keyboard input.
	 */
	public CigaretteDialog(Activity activity, Handler handler) {
		this.handler = handler;
		this.context = activity.getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) activity
				.getLayoutInflater();
		view = inflater.inflate(R.layout.cigarette, null);
		if (view != null) {
			popupWindow = new PopupWindow(view,
					(int) (1100 * GameConfig.SCALE_X),
					(int) (600 * GameConfig.SCALE_Y), true);
		}
		initViews();
	}

	// 关闭窗口
	public void dismiss2() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Each control's size and left/top margins come from dimension resources multiplied by the
	 * same scale factors as the popup. The casts require every control's parent to be a
	 * RelativeLayout.
	 */
	private void initViews() {
		addButton = (ImageButton) view.findViewById(R.id.add_cigarette);
		addButton.setOnClickListener(this);
		reduceButton = (ImageButton) view.findViewById(R.id.reduce_cigarette);
		reduceButton.setOnClickListener(this);
		buyButton = (ImageButton) view.findViewById(R.id.imgbutton_buy_cigarette);
		buyButton.setOnClickListener(this);
		betReduceButton = (ImageButton) view.findViewById(R.id.bet_reduce_cigarette);
		betReduceButton.setOnClickListener(this);
		betAddButton = (ImageButton) view.findViewById(R.id.bet_add_cigarette);
		betAddButton.setOnClickListener(this);
		betButton = (ImageButton) view.findViewById(R.id.imgbutton_bet_cigarette);
		betButton.setOnClickListener(this);
		closeButton = (ImageButton) view.findViewById(R.id.cigarette_close);
		closeButton.setOnClickListener(this);
		add50Button = (ImageButton) view.findViewById(R.id.add_cigarette_50);
		add50Button.setOnClickListener(this);
		bet50Button = (ImageButton) view.findViewById(R.id.bet_cigarette_50);
		bet50Button.setOnClickListener(this);
		prizeHelpButton = (ImageButton)view.findViewById(R.id.imgbutton_prizehelp);
		prizeHelpButton.setOnClickListener(this);

		// The watchers are attached after the fields are found and before any setter writes text,
		// so later setText calls already go through them.
		buyNumEdit = (EditText) view.findViewById(R.id.text_buy_cigaretteNum);
		buyNumEdit.addTextChangedListener(new BuyCountWatcher(this));
		totalNumText = (TextView) view.findViewById(R.id.cigarette_totalNum);
		availMoneyText = (TextView) view.findViewById(R.id.txt_availmoney);

		betNumEdit = (EditText) view.findViewById(R.id.bet_cigarettenum);
		betNumEdit.addTextChangedListener(new BetCountWatcher(this));
		usableNumText = (TextView) view.findViewById(R.id.cigarette_usablenum);

		Resources res = context.getResources();

		RelativeLayout.LayoutParams layoutParams = null;
		RelativeLayout.LayoutParams layoutParams2 = null;
		layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		layoutParams.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.cigarette_close_width));
		layoutParams.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.cigarette_close_heigh));
		layoutParams.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.cigarette_close_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.cigarette_close_top)), 0,
		0);

		layoutParams2 = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.add_cigarette_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.add_cigarette_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.add_cigarette_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.add_cigarette_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) reduceButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.reduce_cigarette_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.reduce_cigarette_height));
		layoutParams2
		.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.reduce_cigarette_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.reduce_cigarette_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.buy_cigarette_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.buy_cigarette_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.buy_cigarette_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.buy_cigarette_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) betReduceButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.bet_reduce_cigarette_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.bet_reduce_cigarette_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.bet_reduce_cigarette_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.bet_reduce_cigarette_top)), 0,
		0);

		layoutParams2 = (RelativeLayout.LayoutParams) betAddButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.bet_add_cigarette_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.bet_add_cigarette_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.bet_add_cigarette_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.bet_add_cigarette_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) betButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.bet_cigarette_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.bet_cigarette_height));
		layoutParams2
		.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.bet_cigarette_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.bet_cigarette_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) buyNumEdit
		.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.buy_cigaretteNum_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.buy_cigaretteNum_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.buy_cigaretteNum_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.buy_cigaretteNum_top)), 0, 0);

		// The text labels keep their own size and only get scaled margins.
		layoutParams2 = (RelativeLayout.LayoutParams) totalNumText
		.getLayoutParams();
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.cigarette_totalNum_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.cigarette_totalNum_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) availMoneyText
		.getLayoutParams();
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.availmoney_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.availmoney_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) betNumEdit
		.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.bet_cigarettenum_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.bet_cigarettenum_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.bet_cigarettenum_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.bet_cigarettenum_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) usableNumText
		.getLayoutParams();
		layoutParams2.setMargins((int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.cigarette_usablenum_left)),
				(int) (GameConfig.SCALE_Y * res
						.getDimension(R.dimen.cigarette_usablenum_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) add50Button.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.add_cigarette50_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.add_cigarette50_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.add_cigarette50_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.add_cigarette50_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) bet50Button.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.bet_cigarette50_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.bet_cigarette50_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.bet_cigarette50_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.bet_cigarette50_top)), 0, 0);

		layoutParams2 = (RelativeLayout.LayoutParams) prizeHelpButton.getLayoutParams();
		layoutParams2.width = (int) (GameConfig.SCALE_X* res
				.getDimension(R.dimen.imgbn_prizehelp_width));
		layoutParams2.height = (int) (GameConfig.SCALE_Y* res
				.getDimension(R.dimen.imgbn_prizehelp_height));
		layoutParams2.setMargins(
				(int) (GameConfig.SCALE_X * res
						.getDimension(R.dimen.imgbn_prizehelp_left)),
						(int) (GameConfig.SCALE_Y * res
								.getDimension(R.dimen.imgbn_prizehelp_top)), 0, 0);
	}

	/**
	 * buyTotal is set to one unit's price, while the label is computed as unitPrice times the
	 * current buyCount.
	 */
	public void setUnitPrice(short dest) {
		unitPrice = dest;
		buyTotal = dest;
		Logger.log("单价 = " + unitPrice);
		this.totalNumText
		.setText(Long.toString(unitPrice * buyCount) + "金币");
	}

	/**
	 * usableNum bounds every bet path: the watcher, the add and +50 buttons.
	 */
	public void setUsableNum(short dest) {
		usableNum = dest;
		Logger.log("香烟数量 = " + usableNum);
		this.usableNumText.setText(Long.toString(usableNum));
	}

	@Override
	public void onClick(View v) {
		// Every branch that writes buyNumEdit or betNumEdit also fires the matching watcher, so
		// the fields end as the watcher leaves them.
		switch (v.getId()) {
		case R.id.cigarette_close: {
			if(popupWindow != null){
				popupWindow.dismiss();
			}
		}
		break;
		case R.id.reduce_cigarette: {
			// Writing "1" into an empty field lets the watcher set buyCount to 1 before the count
			// is checked.
			if (buyNumEdit.getText().toString().length() <= 0) {
				buyNumEdit.setText("1");
			}
			// Example: text "5" with buyCount 5 becomes 4, and at price 200 the total becomes 800.
			// At 1 or below the count stays 1.
			if (buyCount > 1) {
				buyCount = Integer.parseInt(buyNumEdit.getText().toString());
				buyCount--;
			} else {
				buyCount = 1;
			}

			buyTotal = buyCount * unitPrice;
			buyNumEdit.setText(Long.toString(buyCount));
			totalNumText
			.setText(Long.toString(buyTotal) + "金币");
		}
		break;
		case R.id.add_cigarette: {
			if (buyNumEdit.getText().toString().length() <= 0) {
				buyNumEdit.setText("1");
			}
			// Increments only when two more units still fit beyond the current total; otherwise
			// the count falls back to 1. Example: availMoney 1000, price 200, total 400 gives 400
			// > 200, so the count goes up, but total 600 gives 200, so it resets.
			if (availMoney - buyTotal - unitPrice > unitPrice) {
				buyCount = Integer.parseInt(buyNumEdit.getText().toString());
				buyCount++;
			} else {
				buyCount = 1;
			}
			buyTotal = buyCount * unitPrice;
			buyNumEdit.setText(Long.toString(buyCount));
			totalNumText
			.setText(Long.toString(buyTotal) + "金币");
		}
		break;
		case R.id.add_cigarette_50: {
			// An empty field is written as "0", which the watcher floors to a count of 1.
			if (buyNumEdit.getText().toString().length() <= 0) {
				buyNumEdit.setText("0");
			}
			// The unitPrice > 0 check guards the division below. If the test fails, count and
			// total stay as they were and are only written back.
			if (availMoney - buyTotal > unitPrice && unitPrice > 0) {
				buyCount = Integer.parseInt(buyNumEdit.getText().toString());
				buyCount += 50;
				// 不超过可用金币能买的数量
				if (buyCount > (availMoney - unitPrice) / unitPrice) {
					// The cap keeps one unit's price in reserve. Example: availMoney 5000, price
					// 200 gives at most 24, so text "1" becomes 51, then 24, with a total of 4800.
					buyCount = (availMoney - unitPrice) / unitPrice;
				}
				buyTotal = buyCount * unitPrice;
			}

			buyNumEdit.setText(Long.toString(buyCount));
			totalNumText
			.setText(Long.toString(buyTotal) + "金币");
		}
		break;
		case R.id.imgbutton_buy_cigarette: {// 确定
			// Requires at least one unit's price left after the total. Otherwise only the warning
			// is shown and nothing is sent.
			if (buyCount > 0 && availMoney - buyTotal >= unitPrice) {
				// When submitBuy returns false the order is reported as taking effect when the
				// game ends, and the break skips the handler message and the field reset.
				if (MatchPricePool.getInstance(null).submitBuy(buyCount) == false) {
					SystemMessage.getInstance().showMessage(
							"您提交购买"
							+ Integer.toString((int) buyCount)
							+ "根香烟的订单，游戏结束时交易生效!",
							(byte) 2);
					break;
				}
				this.availMoneyText
				.setText(Long.toString(availMoney)+"金币");
			}else{
				SystemMessage.getInstance().showMessage("你的金币无法支付你所购买的香烟",(byte) 2);
				break;
			}
			if (handler != null) {
				Message msg = new Message();
				msg.what = 500;
				msg.arg1 = 1;
				// obj carries buyCount boxed as a Long, with arg1 1 marking a purchase under what
				// 500.
				msg.obj = buyCount;
				handler.sendMessage(msg);
			}

			// Resets the field, and through the watcher the count, to one unit for the next
			// purchase.
			buyNumEdit.setText("1");
		}
		break;
		case R.id.bet_add_cigarette: {
			// Empty text is treated as a bet of 0 and written back as "0".
			if (betNumEdit.getText().toString().length() <= 0) {
				betNumEdit.setText("0");
				betCount = 0;
			} else {
				betCount = (short) Integer.parseInt(betNumEdit.getText()
						.toString());

			}
			// Text above the usable count is pulled down first. The increment then happens only
			// while below it, and the room limit caps the result. Example: usableNum 10, limit 5,
			// text "5" becomes 6 and then 5.
			if (betCount > usableNum) {
				betCount = (short) usableNum;
			}

			if (usableNum > 0 && betCount < usableNum && betCount >= 0) {
				betCount++;
				Logger.log("香烟下注房间门槛 "
						+ MatchPricePool.getInstance(null)
						.getRoomLimitedPrice());
				if (betCount > MatchPricePool.getInstance(null)
						.getRoomLimitedPrice()) {
					betCount = (short) MatchPricePool.getInstance(null)
					.getRoomLimitedPrice();
				}
			}
			if (betCount <= 0) {
				betCount = 0;
			}
			betNumEdit.setText(Long.toString(betCount));
		}
		break;
		case R.id.bet_reduce_cigarette: {
			if (betNumEdit.getText().toString().length() <= 0) {
				betNumEdit.setText("0");
				betCount = 0;
			} else {
				betCount = (short) Integer.parseInt(betNumEdit.getText()
						.toString());
			}
			// Decrements but never goes below 0. There is no upper cap here; the watcher applies
			// its own when the text is written.
			if (betCount <= 0) {
				betCount = 0;
			} else {
				betCount--;

			}
			betNumEdit.setText(Long.toString(betCount));
		}
		break;
		case R.id.bet_cigarette_50:{
			if (betNumEdit.getText().toString().length() <= 0) {
				betNumEdit.setText("0");
				betCount = 0;
			} else {
				betCount = (short) Integer.parseInt(betNumEdit.getText()
						.toString());

			}

			// Example: usableNum 80, room limit 60, text "20" becomes 70, stays 70 under the
			// usable cap, and ends at 60.
			if (usableNum > 0 && betCount < usableNum && betCount >= 0) {
				betCount+=50;
				if (betCount > usableNum) {
					betCount = (short) usableNum;
				}

				if (betCount > MatchPricePool.getInstance(null)
						.getRoomLimitedPrice()) {
					betCount = (short) MatchPricePool.getInstance(null)
					.getRoomLimitedPrice();
				}
			}
			betNumEdit.setText(Long.toString(betCount));
		}
		break;
		case R.id.imgbutton_bet_cigarette: {
			// A zero bet does nothing. A positive bet is capped by the room limit and written back
			// before any message is sent.
			if (betCount > 0) {

				if (betCount > MatchPricePool.getInstance(null)
						.getRoomLimitedPrice()) {
					betCount = (short) MatchPricePool.getInstance(null)
					.getRoomLimitedPrice();
				}
				betNumEdit.setText(Short.toString(betCount));
				if (handler != null) {
					// arg1 2 is sent only when getBet() returns true; otherwise the user is told the
					// bet is already placed. arg1 3 follows whenever a handler exists, so the count
					// becomes the next hand's default. obj is betCount boxed as a Short.
					if (MatchPricePool.getInstance(null).getBet()) {
						Message msg = new Message();
						msg.what = 500;
						msg.arg1 = 2;
						msg.obj = betCount;
						handler.sendMessage(msg);
					}else{
						SystemMessage.getInstance().showMessage("你已经下注过,不能再下注",
								(byte) 2);
					}

					Message msg = new Message();
					msg.what = 500;
					msg.arg1 = 3;
					msg.obj = betCount;
					handler.sendMessage(msg);
				}
			}
		}
		break;
		case R.id.imgbutton_prizehelp:{
			// Toggles the shared help popup, centered on its own view. Nothing happens if that
			// popup has no view.
			if(PrizeHelpPopup.getInstance(null).getView() != null){
				Logger.log("香烟面板帮助按钮响应事件！1");
				if(!PrizeHelpPopup.getInstance(null).getPopup().isShowing()){
					Logger.log("香烟面板帮助按钮响应事件！2");
					PrizeHelpPopup.getInstance(null).getPopup().showAtLocation(PrizeHelpPopup.getInstance(null).getView(), Gravity.CENTER, 0, 0);
					Logger.log("香烟面板帮助按钮响应事件！3");
				}else{
					PrizeHelpPopup.getInstance(null).getPopup().dismiss();
				}

			}
		}
		break;
		}
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public View getView() {
		return this.view;
	}

	/**
	 * 设置可用金币
	 * @param availMoney
	 */
	public void setAvailMoney(long availMoney) {
		// The new amount is what the buy and +50 checks compare against.
		this.availMoney = availMoney;
		this.availMoneyText.setText(Long.toString(this.availMoney)+"金币");
	}

	/**
	 * 1 enables the bet button with the selectable background and 2 disables it with the disabled
	 * background. Any other value changes nothing.
	 */
	public void setBetButtonEnabled(byte dest) {
		switch (dest) {
		case 1: {// 可以下注按钮
			betButton.setClickable(true);
			betButton.setBackgroundResource(R.drawable.bet_cigarette_select);
		}
		break;
		case 2: {// 不能下注按钮
			betButton.setClickable(false);
			betButton.setBackgroundResource(R.drawable.bet_cigarette_disable);
		}
		break;
		}

	}

	/**
	 * 设置香烟面板下注提示
	 * @param msg
	 */
	public void setBetText(String msg) {
		// The text passes through BetCountWatcher, so betCount is recomputed from it.
		this.betNumEdit.setText(msg);
	}
}
