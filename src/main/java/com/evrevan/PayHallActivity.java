/*
 * Runs an in-game recharge hall with three screens: a pay-type screen with coin and membership
 * tabs, a goods list for each payment channel, and a prepaid-card form. Each screen's layout is
 * inflated on first use, kept in a field and swapped in with setContentView. onCreate reads the
 * user name and grade from the launching intent and fills the member, month and grade-name tables
 * before building the first screen, because building its views reads those tables. Every view
 * click goes through onClick and every goods-list purchase through onBuy; payment results come
 * back through handler, finishWithResult or onActivityResult.
 */
package com.evrevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import ads.AdHelper;
import app.cardpay.CardPayController;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.goods.CardPayPage;
import app.payment.PayManager;
import app.telvorix.GoodsPayFlow;
import app.update.ShopManager;

import net.cyberix.pk.game.R;

import java.util.HashMap;
import java.util.List;

public class PayHallActivity extends Activity implements View.OnClickListener, ShopItemAdapter.OnItemBuyListener {
	private RelativeLayout payTypeLayout;
	private RelativeLayout cardPayLayout;
	private RelativeLayout goodListLayout;
	
	private LinearLayout noGoodLayout;
	private RelativeLayout buyLayout;
	private Button buyButton;
	private EditText cardNumEdit, cardPwdEdit;
	private ImageButton closeButton;
	private ImageButton cardpayBackButton;
	private TextView goodsTitle;
	private ListView goodsList;
	private ShopItemAdapter goodsAdapter;
	private TextView noGoodsTip;
	
	/**
	 * Each pay button opens a different flow in onClick: pay1 the carrier SMS list, pay2 list type
	 * 4, pay3 a CardPayPage, pay4 the card form and pay5 a PayManager notification.
	 */
	private ImageButton pay1Button, pay2Button, pay3Button, pay4Button, pay5Button, backButton, buyMemberButton;
	
	private RelativeLayout  coinTab, memberTab;
	private LinearLayout coinCenterLayout, memberCenterLayout;
	private TextView testDesc2, testDesc3, testDesc4, moneyShow, gradeText;
	private TextView gradeTitle;
	private RadioGroup monthGroup;
	
	String userName;
	Handler handler;
	public Handler payHallHandler = new OrderToastHandler(this);
	/**
	 * 0 means no membership; 1 to 6 name a level through gradeNames[grade - 1], and member slot j
	 * matches grade j + 1.
	 */
	private int grade;
	
	/**
	 * The operator type picks the SMS goods list (1, 2 or 3); with 0 the SMS button is hidden.
	 */
	private int payChannel = 0;
	
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SMS = 1;
	
	/**
	 * The index into memberViews is the same as the key in memberInfo and the index into
	 * gradeNames, so one selectedMember value reads all three.
	 */
	private ImageView[] memberViews = new ImageView[6];
	private HashMap memberInfo = new HashMap();
	private SparseArray monthMap = new SparseArray();
	private String[] gradeNames = new String[6];
	private int selectedMember = 0;
	/**
	 * Built on the first pay3 click and reused on later clicks.
	 */
	private CardPayPage smsPay;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so other code reading it between those points gets
	 * the live activity or null.
	 */
	public static PayHallActivity instance;
	AdHelper adHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		PayHallActivity.instance = this;
		final Intent intent = this.getIntent();
		if (intent.hasExtra("uname")) {
			userName = intent.getStringExtra("uname");
		}
		// When the extra is absent grade keeps its field default of 0 and the screen shows the
		// non-member text.
		if (intent.hasExtra("grade")) {
			grade = intent.getIntExtra("grade", -1);
		}
		Logger.log("server grade = " + grade);
		
		// The handler and the three tables must be ready before showPayType, which reads
		// memberInfo and gradeNames while wiring the views.
		initHandler();
		initMemberInfo();
		initMonthMap();
		initGradeNames();
		
		AppConfig.currentPrice = GameConfig.SCALE_X;
		AppConfig.currentBalance = GameConfig.SCALE_Y;
		
		// This must run before showPayType, because initPayViews hides the SMS button based on
		// payChannel.
		payChannel = NetUtils.getOperatorType(this);
		
		PayManager pm = PayManager.getInstance();
		pm.init(this);
		
		showPayType();
		// The shop catalogue is loaded only while AppConfig.shopList is still null, so opening the
		// hall again reuses what was loaded before.
		if (AppConfig.shopList == null) {
			checkUpdate();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	private void initGradeNames() {
		gradeNames[0] = "初级会员";
		gradeNames[1] = "高级会员";
		gradeNames[2] = "白银会员";
		gradeNames[3] = "黄金会员";
		gradeNames[4] = "铂金会员";
		gradeNames[5] = "钻石会员";
	}
	
	// list index of the month radio button -> number of months
	private void initMonthMap() {
		// For example, the fourth radio button (index 3) buys 6 months.
		monthMap.put(0, 1);
		monthMap.put(1, 2);
		monthMap.put(2, 3);
		monthMap.put(3, 6);
	}

	// per member level: three description lines and the monthly price in yuan
	private void initMemberInfo() {
		String[] info0 = new String[4];
		info0[0] = "1.立即赠送:100000金币";
		info0[1] = "2.白色vip标志,炫彩会员昵称";
		info0[2] = "3.未赢牌有10%几率开奖(香烟)";
		// The last entry is the monthly price; onClick parses it with Integer.valueOf, so it must
		// stay a plain integer string.
		info0[3] = "5";
		memberInfo.put(0, info0);
		
		String[] info1 = new String[4];
		info1[0] = "1.立即赠送:200000金币";
		info1[1] = "2.金色vip标志,炫彩会员昵称";
		info1[2] = "3.未赢牌有15%几率开奖(香烟)";
		info1[3] = "10";
		memberInfo.put(1, info1);
		
		String[] info2 = new String[4];
		info2[0] = "1.立即赠送:400000金币";
		info2[1] = "2.白银vip标志,炫彩会员昵称";
		info2[2] = "3.未赢牌有20%几率开奖(香烟)";
		info2[3] = "20";
		memberInfo.put(2, info2);
		
		String[] info3 = new String[4];
		info3[0] = "1.立即赠送:1000000金币";
		info3[1] = "2.黄金vip标志,炫彩会员昵称";
		info3[2] = "3.未赢牌有30%几率开奖(香烟)";
		info3[3] = "50";
		memberInfo.put(3, info3);
		
		String[] info4 = new String[4];
		info4[0] = "1.立即赠送:2000000金币";
		info4[1] = "2.蓝钻vip标志,炫彩会员昵称";
		info4[2] = "3.未赢牌有40%几率开奖(香烟)";
		info4[3] = "100";
		memberInfo.put(4, info4);
		
		String[] info5 = new String[4];
		info5[0] = "1.立即赠送:10000000金币";
		info5[1] = "2.紫钻vip标志,炫彩会员昵称";
		info5[2] = "3.未赢牌有50%几率开奖(香烟)";
		info5[3] = "500";
		memberInfo.put(5, info5);
		
	}
	
	private void initHandler() {
		handler = new PayResultHandler(this);
	}
	
	/**
	 * The confirm listener receives its values in the order packageName, userName, payCode,
	 * itemNo. From the member purchase these carry the monthly price, the grade name, the month
	 * count and the 1-based level number.
	 */
	private void showBuyConfirmDialog(String info, final Context context, final String userName, 
			final String packageName, final String payCode, final String itemNo) {
		new AlertDialog.Builder(context)
		.setTitle("会员购买提示")
		.setMessage(info)
		.setNegativeButton("取消", new DismissDialogListener(this))
		.setPositiveButton("确认", 
				new PurchaseConfirmListener(this, packageName, userName, payCode, itemNo)).show();
	}
	
	private void showInstallDialog(String info, final Context context) {
		new AlertDialog.Builder(context)
		.setTitle("安装大厅提示")
		.setMessage(info)
		.setNegativeButton("取消", new CancelDialogListener(this))
		.setPositiveButton("安装", new RetryDialogListener(this)).show();
	}
	
	/**
	 * The first call inflates and wires the screen. initMemberTexts must come before initPayViews,
	 * which writes into the description TextViews. Later calls reattach the same layout, so the
	 * tab, member selection and checked month are kept.
	 */
	private void showPayType() {
		if (payTypeLayout == null) {
			payTypeLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.paytype, null);
			this.setContentView(payTypeLayout);
			initMemberTexts();
			initPayViews();
			initTabs();
			initMonthGroup();
		} else {
			this.setContentView(payTypeLayout);
		}
		
	}
	
	public void refreshPayType() {
		showPayType();
	}
	
	/**
	 * A reused form has its card number and password cleared. The buy area is shown only when
	 * AppConfig.shopItems has at least one entry; otherwise the no-goods panel replaces it.
	 */
	private void showCardPay() {
		if (cardPayLayout == null) {
			cardPayLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.cardpay, null);
			this.setContentView(cardPayLayout);
			initCardPayViews();
		} else {
			cardNumEdit.setText("");
			cardPwdEdit.setText("");
			this.setContentView(cardPayLayout);
		}
		
		List shopList = AppConfig.shopItems;
		if (shopList != null && shopList.size() > 0) {
			noGoodLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.VISIBLE);
		} else {
			noGoodLayout.setVisibility(View.VISIBLE);
			buyLayout.setVisibility(View.GONE);
		}
	}
	
	private void initCardPayViews() {
		noGoodLayout = (LinearLayout) this.findViewById(R.id.linear_noGood);
		buyLayout = (RelativeLayout) this.findViewById(R.id.linear_buy);
		
		buyButton = (Button) this.findViewById(R.id.buy);
		buyButton.setOnClickListener(this);
		
		cardpayBackButton = (ImageButton) this.findViewById(R.id.cardpay_back);
		cardpayBackButton.setOnClickListener(this);
		
		cardNumEdit = (EditText) this.findViewById(R.id.cardnum);
		cardPwdEdit = (EditText) this.findViewById(R.id.cardpwd);
	}
	
	/**
	 * payType picks the source list and the adapter type. For payType 1 with a payChannel outside
	 * 1 to 3, shopList stays null and the empty tip is shown. The adapter hands its type back as
	 * paytype in onBuy, which handles 1 to 4 and 6.
	 */
	public void showGoodList(int payType) {
		if (this.goodsAdapter != null) {
		    this.goodsAdapter = null;
		}
		
		if (goodListLayout == null) {
			goodListLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.goodlist, null);
			this.setContentView(goodListLayout);
			goodsList = (ListView) this.findViewById(R.id.goodList);
			closeButton = (ImageButton) this.findViewById(R.id.close);
			closeButton.setOnClickListener(this);
			goodsTitle = (TextView)this.findViewById(R.id.goodList_title);
			noGoodsTip = (TextView)this.findViewById(R.id.noGoods_Tip);
		} else {
			this.setContentView(goodListLayout);
		}
		
		// type passed to the adapter: 1-3 SMS by carrier, 4 Alipay, 5 Shenzhouxing, 6 WeChat
		List shopList = null;
		int type = 0;
		if (1 == payType) {
		    if (1 == payChannel) {
		        shopList = AppConfig.payList;
		        goodsTitle.setText("移动短信充值");
		        type = 1;
		    } else if (2 == payChannel) {
		        shopList = AppConfig.itemList;
		        goodsTitle.setText("联通短信充值");
		        type = 2;
		    } else if (3 == payChannel) {
		        shopList = AppConfig.giftList;
		        goodsTitle.setText("电信短信充值");
		        type = 3;
		    }
			
		} else if (2 == payType) {
			shopList = AppConfig.orderList;
			goodsTitle.setText("支付宝充值");
			type = 4;
		} else if (3 == payType) {
			shopList = AppConfig.shopItems;
			goodsTitle.setText("神州行充值");
			type = 5;
		} else if (4 == payType) {
           shopList = PayManager.getInstance().shopList;
            goodsTitle.setText("微信充值");
            type = 6;
		}
		
		if (shopList != null && shopList.size() > 0) {
			noGoodsTip.setVisibility(View.GONE);
			goodsList.setVisibility(View.VISIBLE);
			goodsAdapter = new ShopItemAdapter(this, shopList, type);
			goodsAdapter.setListener(this);
			goodsList.setAdapter(goodsAdapter);
		} else {
			goodsList.setVisibility(View.GONE);
			noGoodsTip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Needs initMemberTexts to have run, because it fills testDesc2 to testDesc4 and moneyShow for
	 * the preselected slot.
	 */
	private void initPayViews() {
		pay1Button = (ImageButton) this.findViewById(R.id.pay1);
		pay1Button.setOnClickListener(this);
		if (payChannel == 0) {
		    pay1Button.setVisibility(View.GONE);
		}
		
		pay2Button = (ImageButton) this.findViewById(R.id.pay2);
		pay2Button.setOnClickListener(this);
		
		pay3Button = (ImageButton) this.findViewById(R.id.pay3);
		pay3Button.setOnClickListener(this);
		
		pay4Button = (ImageButton) this.findViewById(R.id.pay4);
		pay4Button.setOnClickListener(this);
		
		pay5Button = (ImageButton) this.findViewById(R.id.pay5);
		pay5Button.setOnClickListener(this);
		
		backButton = (ImageButton) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		buyMemberButton = (ImageButton) this.findViewById(R.id.imgBuyMember);
		buyMemberButton.setOnClickListener(this);
		
		if (grade > 1) {
			buyMemberButton.setBackgroundResource(R.drawable.open_member_press);
			buyMemberButton.setClickable(false);
		}
		
		memberViews[0] = (ImageView) this.findViewById(R.id.member1);
		memberViews[1] = (ImageView) this.findViewById(R.id.member2);
		memberViews[2] = (ImageView) this.findViewById(R.id.member3);
		memberViews[2].setBackgroundResource(R.drawable.member_select);
		// Slot 2 starts selected, so its descriptions and its price of 20 per month are shown
		// before any member click.
		String[] info = (String[]) memberInfo.get(2);
		selectedMember = 2;
		testDesc2.setText(info[0]);
		testDesc3.setText(info[1]);
		testDesc4.setText(info[2]);
		moneyShow.setText(info[3] + "元/月");
		memberViews[2].setBackgroundResource(R.drawable.member_select);
		memberViews[3] = (ImageView) this.findViewById(R.id.member4);
		memberViews[4] = (ImageView) this.findViewById(R.id.member5);
		memberViews[5] = (ImageView) this.findViewById(R.id.member6);
		// All six member images share onClick; their clicks land in its final else branch.
		for (int i=0; i<memberViews.length; i++) {
			memberViews[i].setOnClickListener(this);
		}
	}
	
	/**
	 * Checking the first button means a month is always checked when the buy-member button is
	 * pressed.
	 */
	private void initMonthGroup() {
		monthGroup = (RadioGroup)this.findViewById(R.id.monthGroup);
		RadioButton button0 = (RadioButton)monthGroup.getChildAt(0);
		button0.setChecked(true);
	}
	
	private void initMemberTexts() {
		testDesc2 = (TextView) this.findViewById(R.id.testDesc1);
		testDesc3 = (TextView) this.findViewById(R.id.testDesc2);
		testDesc4 = (TextView) this.findViewById(R.id.testDesc3);
		moneyShow = (TextView) this.findViewById(R.id.moneyShow);
		gradeText = (TextView) this.findViewById(R.id.textGrade);
		// For example, grade 4 shows gradeNames[3].
		if (grade == 0) {
			gradeText.setText("您当前是  芸芸众生");
		} else {
			gradeText.setText("您当前是  " + gradeNames[grade-1]);
		}
	}
	
	/**
	 * The coin tab starts active and the member panel hidden; onClick swaps the backgrounds and
	 * visibility of both as a pair.
	 */
	private void initTabs() {
		coinTab = (RelativeLayout) this.findViewById(R.id.layout_buyCoin);
		memberTab = (RelativeLayout) this.findViewById(R.id.layout_buyMember);
		
		coinTab.setBackgroundResource(R.drawable.select_down);
		memberTab.setBackgroundResource(R.drawable.select_normal);
		coinTab.setOnClickListener(this);
		memberTab.setOnClickListener(this);
		coinCenterLayout = (LinearLayout) this.findViewById(R.id.linear_coin_center);
		memberCenterLayout = (LinearLayout) this.findViewById(R.id.linear_member_center);
		coinCenterLayout.setVisibility(View.VISIBLE);
		memberCenterLayout.setVisibility(View.GONE);
	}
	
	private void checkUpdate() {
		ShopManager sm = new ShopManager(this);
		sm.startLoad(new String[]{"http://func.example:81/gameshop_test.xml", null});
	}
	
	/**
	 * The extra holds 0 for success and 1 for failure, returned under result code 1000.
	 */
	public void finishWithResult(boolean result) {
		Intent intent = new Intent();
		intent.putExtra("result", result ? 0 : 1);
		this.setResult(1000, intent);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    PayHallActivity.instance = null;
	}
	
	/**
	 * A linear scan over the group's children by view id. When nothing matches, it returns
	 * getChildCount(), for example 4 with four buttons, and monthMap has no key for that.
	 */
	private int indexOfMonthButton(int theId) {
		int index  = 0;
		while (index < monthGroup.getChildCount()) {
			View button = monthGroup.getChildAt(index);
			if (theId == button.getId()) {
				break;
			}
			index++;
		}
		return index;
	}
	
	/**
	 * Returns 1 when both strings have text after trimming and 0 otherwise. For example, a
	 * password of "  " trims to length 0 and gives 0.
	 */
	private int validateCard(String cardNum, String cardPwd) {
		int result = 1;
		if (cardNum == null || cardPwd == null) {
			result = 0;
		} else {
			if (cardNum.trim().length() < 1 || cardPwd.trim().length() < 1) {
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * Uses request code 1000 so the other app's result reaches the matching branch of
	 * onActivityResult.
	 */
	public void launchApp(String userName, String packageName) {
		PackageManager pm = getPackageManager();
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Intent startIntent = pm.getLaunchIntentForPackage(packageName);
		startIntent.putExtra("uname", userName);
		this.startActivityForResult(startIntent, 1000);
	}

	/**
	 * Each branch checks for null because the screens are inflated lazily. For example,
	 * closeButton stays null until the goods list has been shown once.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (pay1Button != null && id == pay1Button.getId()) {
			Logger.log("短信充值");
			this.showGoodList(1);
		} else if (pay2Button != null && id == pay2Button.getId()) {
			Logger.log("支付宝充值");
			this.showGoodList(2);
		} else if (pay3Button != null && id == pay3Button.getId()) {
		    if (smsPay == null) {
				smsPay = new CardPayPage(this, userName, handler);
			}
			smsPay.show();
		} else if (pay4Button != null && id == pay4Button.getId()) {
			Logger.log("神州行充值卡充值");
			showCardPay();
		} else if (pay5Button != null && id == pay5Button.getId()) {
		    PayManager pm = PayManager.getInstance();
		    pm.notifyActivity(4);
		} else if (backButton != null && id == backButton.getId()) {
			this.finish();

		} else if (closeButton != null && id == closeButton.getId()) {
			// Goes back to the pay-type screen without running its setup again, so that screen's
			// state is kept.
			this.setContentView(payTypeLayout);
		} else if (coinTab != null && id == coinTab.getId()) {
			if (coinCenterLayout.getVisibility() != View.VISIBLE) {
				coinCenterLayout.setVisibility(View.VISIBLE);
				memberCenterLayout.setVisibility(View.GONE);
				coinTab.setBackgroundResource(R.drawable.select_down);
				memberTab.setBackgroundResource(R.drawable.select_normal);
			}
		} else if (memberTab != null && id == memberTab.getId()) {
			if (memberCenterLayout.getVisibility() != View.VISIBLE) {
				memberCenterLayout.setVisibility(View.VISIBLE);
				coinCenterLayout.setVisibility(View.GONE);
				coinTab.setBackgroundResource(R.drawable.select_normal);
				memberTab.setBackgroundResource(R.drawable.select_down);
			}
		} else if (buyMemberButton != null && id == buyMemberButton.getId()) {
			// Worked example: with the third radio button checked the index is 2, giving 3 months.
			// If slot 3 is selected its price is "50", so the total is 50 × 3 = 150.
			int monthSelectIndex = this.indexOfMonthButton(monthGroup.getCheckedRadioButtonId());
			String month = String.valueOf(monthMap.get(monthSelectIndex));
			String memberName = gradeNames[selectedMember];
			int monthNum = (Integer) monthMap.get(monthSelectIndex);
			
			Logger.log("开通会员月份为:" + month + " 选中的会员为:" + memberName + 
					"总花费:" + Integer.valueOf(((String[])memberInfo.get(selectedMember))[3]) * monthNum);
			
			String monthStr = String.valueOf(monthMap.get(monthSelectIndex));
			this.showBuyConfirmDialog("您确定要购买" + monthStr + "个月的【" + gradeNames[selectedMember] + 
					"】" + "总共花费￥" + Integer.valueOf(((String[])memberInfo.get(selectedMember))[3]) * monthNum + "元" , 
					this, 
					gradeNames[selectedMember], 
					((String[])memberInfo.get(selectedMember))[3], 
					String.valueOf(monthMap.get(monthSelectIndex)),
					String.valueOf(selectedMember+1));
		
		} else if (cardpayBackButton != null && id == cardpayBackButton.getId()) {
			this.setContentView(payTypeLayout);
		} else if (buyButton != null && id == buyButton.getId()) {
			final String cardNum = cardNumEdit.getText().toString();
			final String cardPwd = cardPwdEdit.getText().toString();
			
			if (1 == validateCard(cardNum, cardPwd)) {
				CardPayController cardPay = new CardPayController(this, userName, 0, handler, cardNum, cardPwd);
				cardPay.startPurchase();
			} else {
				Toast.makeText(this, "卡号或者密码不能为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Anything unmatched above is checked against the member images; a click on none of
			// them does nothing.
			boolean match = false;
			for (int i=0; i<memberViews.length; i++) {
				if (id == memberViews[i].getId()) {
					match = true;
					break;
				}
			}
			
			if (match) {
				Logger.log("click member!");
				// The clicked slot gets the selected background and every other slot is reset to
				// normal, so exactly one slot looks selected.
				for (int j=0; j<memberViews.length; j++) {
					if (id == memberViews[j].getId()) {
						String[] info = (String[]) memberInfo.get(j);
						selectedMember = j;
						testDesc2.setText(info[0]);
						testDesc3.setText(info[1]);
						testDesc4.setText(info[2]);
						moneyShow.setText(info[3] + "元/月");
						Logger.log("i = " + j + " grade = " + grade);
						memberViews[j].setBackgroundResource(R.drawable.member_select);
						// The buy button is disabled only when the user's grade is above the
						// chosen level. For example, with grade 4, slot 2 (level 3) is disabled
						// and slot 3 (level 4) is enabled.
						if (grade > (selectedMember+1)) {
							buyMemberButton.setBackgroundResource(R.drawable.open_member_press);
							buyMemberButton.setClickable(false);
						} else {
							buyMemberButton.setBackgroundResource(R.drawable.open_member);
							buyMemberButton.setClickable(true);
						}
					} else {
						memberViews[j].setBackgroundResource(R.drawable.member_normal);
					}
				}
				
			}
		}
	}

	@Override
	public void onBuy(int position, int paytype) {
		Logger.log("paytype = " + paytype);
		switch (paytype) {
		case 1:
			GameUtils gu = GameUtils.getInstance();
			gu.pay(this, GameConfig.GAME_ID, GameConfig.BALANCE, "0", 
				   ((PayParams)AppConfig.payList.get(position)).retCode, 
				   userName, new PayHallRechargeListenerAlt(this));
			break;
		case 2:
			gu = GameUtils.getInstance();
			gu.pay(this, GameConfig.GAME_ID, GameConfig.BALANCE, "0", 
				   ((PayParams)AppConfig.itemList.get(position)).retCode, 
				   userName, new PayHallRechargeListener(this));
			break;
		case 3:
			gu = GameUtils.getInstance();
			gu.pay(this, GameConfig.GAME_ID, GameConfig.BALANCE, "0", 
				   ((PayParams)AppConfig.giftList.get(position)).retCode, 
				   userName, new RechargeCallbackImpl(this));
			break;
		case 4:
		    GoodsPayFlow flow = new GoodsPayFlow(this, userName, position, handler);
		    flow.requestOrder();
	        break;
		case 6:
		    PayManager pm = PayManager.getInstance();
		    pm.createOrder(userName, position);
		    break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Code 1000 comes from launchApp. A missing result extra counts as failure (default 1) and
		// a null data intent is ignored. Every other request code is passed to PayManager.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("---lx payhallactivity onactivityresult requestCode = " + requestCode + ", resultCode = " + resultCode);
		
		if (requestCode == 1000) {
			if (data != null) {	
				int result = data.getIntExtra("result", 1);
				
				if (result == 0) {
					finishWithResult(true);
				} else {
					String errorStr = data.getStringExtra("errorstr");
					Toast.makeText(this, errorStr + ",购买失败", Toast.LENGTH_LONG).show();
				}
			}
		} else {
		    PayManager pm = PayManager.getInstance();
		    pm.onActivityResult(requestCode, resultCode, data);
		}
	}
}
