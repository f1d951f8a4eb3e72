/*
 * Runs the full-screen, landscape exchange shop, where a user trades a balance (feicui, plus
 * recharge cards) for goods. onCreate sizes the layout, creates the message handler and starts a
 * background balance request. It then loads the goods, builds the grid and prepares the exchange
 * popup. Worker threads write the package-private fields below and post messages to the handler,
 * which updates the views. The grid click listener reads feicuiCount and cardCount to decide
 * whether an item can be exchanged.
 */
package net.cyberix.pk.exchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import app.core.GameConfig;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class ExchangeActivity extends Activity 
{
	/**
	 * Package-private because the result handler writes the balance into it.
	 */
	TextView feicuiNumView;
	private TextView feicuiNameView;
	private Button backButton;
	private ImageView topImage;
	private GridView gridView;
	private ImageView titleImage;
	private ExchangeAdapter adapter;
	/**
	 * Shared with the request threads, which cancel and null it when a request ends.
	 */
	ProgressDialog progressDialog;
	/**
	 * Taken from the "uname" intent extra and sent to the server as uid.
	 */
	String userName;
	/**
	 * Raw balance string from the server; feicuiCount holds its parsed value for comparisons.
	 */
	String feicuiNum = "";
	int feicuiCount = 0;
	String cardNum = ""; // 充值卡的数量
	int cardCount = 0;
	// 兑换信息
	String goodsId = ""; // 兑换商品id
	String telNumber = "";
	String telAgain = "";
	String address = "";
	String cardId = ""; // 身份证号码
	String recipientName = ""; // 领奖人姓名
	/**
	 * Set only after a successful exchange, then passed to the popup's refreshOwned.
	 */
	String lastGoodsId = "";
	Handler handler;
	ExchangePopup popup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Logger.log("ExchangeActivity Create");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.setContentView(R.layout.exchangeshop);
		// Scale is computed only when both factors are still zero, so a value already set in the
		// shared static config is kept.
		if (0.0f == GameConfig.SCALE_X && 0.0f == GameConfig.SCALE_Y) {
			computeScreenScale();
		}
		userName = this.getIntent().getStringExtra("uname");
		// The handler must exist before the balance thread starts, because that thread posts its
		// result to it.
		this.handler = new ExchangeResultHandler(this);
		this.requestFeicuiNum();
		ExchangeDataCollection dataCollection = 
				ExchangeDataCollection.getInstance(this);
		// Goods are loaded before initViews creates the grid adapter.
		dataCollection.initGoods();
		this.initViews();
		this.layoutViews();
		this.popup = new ExchangePopup(this, this.handler);
		popup.getPopupWindow().setFocusable(true);  
		popup.getPopupWindow().setOutsideTouchable(true); 
		// A background drawable is set along with outside-touchable, which lets outside taps
		// dismiss the popup on older Android releases.
		popup.getPopupWindow().setBackgroundDrawable(
				new BitmapDrawable(this.getResources())); 
	}
	
	/**
	 * Replaces any open dialog first, so at most one progress dialog is shown and threads can
	 * close it through the field.
	 */
	final void showProgress(String str) {
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setMessage(str);
		this.progressDialog.show();
	}
	
	/**
	 * Scales against a 1280x720 landscape design. The XOR steps swap the values so width is always
	 * the larger side; a portrait 1080x1920 report becomes 1920x1080, giving 1.5 for both factors.
	 */
	private void computeScreenScale() {
		DisplayMetrics metrics = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		int screenWidth = metrics.widthPixels;  
		int screenHeight = metrics.heightPixels; 
		
		if (screenHeight >= screenWidth) {			
			screenWidth = screenWidth ^ screenHeight;
			screenHeight = screenWidth ^ screenHeight;
			screenWidth = screenWidth ^ screenHeight;
		}
		
		GameConfig.SCALE_X = (float)(((double)screenWidth) / ((double)1280));
		GameConfig.SCALE_Y = (float)(((double)screenHeight)/ ((double)720));
	}
	
	private void initViews() 
	{
		titleImage = this.findViewById(R.id.exchange_img_title);
		feicuiNumView = this.findViewById(R.id.feicuinum);
		feicuiNameView = this.findViewById(R.id.feicuitxt);
		topImage = this.findViewById(R.id.exchange_imgTop);
		backButton = this.findViewById(R.id.backKey);
		backButton.setOnClickListener(new BackClickListener(this));
		gridView = this.findViewById(R.id.exchangeList);
		adapter = new ExchangeAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GoodsClickListener(this));
	}

	/**
	 * Each size and margin is a dimension resource multiplied by the matching axis scale and
	 * truncated. For example, a 100px width at SCALE_X 1.5 becomes 150px, and the same value at
	 * 0.75 becomes 75px.
	 */
	private void layoutViews() 
	{	
		Resources res = this.getResources();
		int left = 0;
		int top = 0;
		RelativeLayout.LayoutParams layoutpar =
				(RelativeLayout.LayoutParams)this.titleImage.getLayoutParams();
		layoutpar.width = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.dh_title_width));
		layoutpar.height = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.dh_title_height));
		left = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.dh_title_left));
		top = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.dh_title_top));
		layoutpar.setMargins(left, top, 0, 0);
		
		layoutpar = (RelativeLayout.LayoutParams)this.backButton.getLayoutParams();
		top = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.back2_margintop));
		left = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.back2_marginleft));
		layoutpar.width = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.back2_width));
		layoutpar.height =(int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.back2_height));
		layoutpar.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams listLayoutPar =
				(RelativeLayout.LayoutParams)this.gridView.getLayoutParams();
		listLayoutPar.topMargin = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.exchangeList_top));
		listLayoutPar.leftMargin = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.exchangeList_left));
		listLayoutPar.bottomMargin = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.exchangeList_marginbottom));
		listLayoutPar.rightMargin = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.exchangeList_marginright));
		
		RelativeLayout.LayoutParams txtNumLayout =
				(RelativeLayout.LayoutParams)this.feicuiNumView.getLayoutParams();
		left = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.feicuinum_marginleft));
		top = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.feicuinum_margintop));
		txtNumLayout.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams txtnameLayout =
				(RelativeLayout.LayoutParams)this.feicuiNameView.getLayoutParams();
		left = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.feicuiname_marginleft));
		top = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.feicuiname_margintop));
		txtnameLayout.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams layout =
				(RelativeLayout.LayoutParams)this.topImage.getLayoutParams();
		top = (int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.exchangtop_top));
		left = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.exchangtop_left));
		layout.width = (int)(GameConfig.SCALE_X * res.getDimension(R.dimen.exchangtop_width));
		layout.height =(int)(GameConfig.SCALE_Y * res.getDimension(R.dimen.exchangtop_height));
		layout.setMargins(left, top, 0, 0);
	}
	
	/**
	 * getInstance(null) relies on the collection already existing from onCreate. Any exception
	 * here is logged and swallowed.
	 */
	@Override
	protected void onDestroy() 
	{
		try
		{
			Logger.log("销毁兑换图片");
			ExchangeDataCollection.getInstance(null).release();
			if (this.handler != null)
				this.handler = null;
			this.popup = null;
			this.releaseViews();
			super.onDestroy();
			Logger.log("销毁兑换图片1");
		}
		catch(Exception err)
		{
			Logger.log("Exception in exchangeActivity ondestroy() err:" + err.toString());
		}		
	}
	
	/**
	 * Drops view and dialog references so they are not kept after the activity is destroyed.
	 */
	private void releaseViews()
	{
		try 
		{
			topImage = null;
			backButton = null;
			gridView = null;
			feicuiNumView = null;
			progressDialog = null;
		} 
		catch (Exception err) 
		{
			Logger.log("Exception in releaseExchangeControls err:" + err.toString());
		}
	}
	
	/**
	 * The thread answers with a message whose what is 10.
	 */
	private void requestFeicuiNum() 
	{
		try 
		{
			Logger.log("duihuan-->requestExchangeNum");
			FeicuiNumRequestThread feicuinumThread = 
					new FeicuiNumRequestThread(this);
			feicuinumThread.start();
		} 
		catch (Exception err) 
		{
			Logger.log("in requestFeicuiNum thread err " + err.toString());
		}
	}
	
	/**
	 * Called by the handler after it copies the form fields; the thread answers with a message
	 * whose what is 8.
	 */
	final void requestExchangeInfo() 
	{
		try 
		{
			Logger.log("duihuanInfo-->requestExchangeNum");
			ExchangeRequestThread exchangeRequestThread = 
					new ExchangeRequestThread(this);
			exchangeRequestThread.start();
		} 
		catch (Exception err) 
		{
			Logger.log("in duihuanInfo thread err " + err.toString());
		}
	}
	
	/**
	 * The pause and resume calls pair up to bound the analytics session to this screen's visible
	 * time.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);		
	}
	
}
