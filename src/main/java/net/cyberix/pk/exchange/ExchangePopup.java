/*
 * Shows a scaled popup form for redeeming one prize from the exchange list, and sends the entered
 * details to the owning screen as Handler messages. The constructor inflates the layout, looks up
 * every child view and scales each one's margins and size by GameConfig.SCALE_X and SCALE_Y.
 * setExchangeItem must be called before each showing: it clears the inputs, reads the chosen entry
 * from ExchangeDataCollection and picks the phone-only form or the identity form. The exchange
 * button runs submit, which checks the visible fields and sends message what 1 to 5 for an empty
 * field, 2 for mismatched phones, or 7 with the space-joined details.
 */
package net.cyberix.pk.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.GameConfig;
import app.core.Logger;
import net.cyberix.pk.game.R;

/**
 * Acts as the click listener for its own two buttons, so onClick tells them apart only by view id.
 */
public class ExchangePopup implements View.OnClickListener {
	private PopupWindow popupWindow;
	private Context context;
	private Handler handler;
	private View rootView;
	
	/**
	 * Both stay -1 until setExchangeItem accepts an index; they hold the owned amounts passed in
	 * for the current item.
	 */
	private int coinCount;
	private int cardCount;
	/**
	 * Chosen by setExchangeItem from the item type: 1 selects the phone-only form and path in
	 * submit, any other value, including the initial -1, takes the identity path.
	 */
	private int prizeType;
	/**
	 * Becomes the first space-separated token of the what 7 message payload.
	 */
	private int goodsId;
	private int index;
	
	//定义弹出的面板上，子组件的声明
	private ImageButton deleteButton;   //返回键
	private ImageButton exchangeButton; //兑换按钮
	private TextView prizeNameText;       //奖品名称
	private TextView requirementText;   //兑换需要的数值
	private TextView ownedText;         //拥有的翡翠和充值卡的信息
	
	private TextView phoneLabel;        // 电话Label
	/**
	 * These inputs, hints and check images are package-visible, so same-package classes such as
	 * the focus listeners, which are handed this popup, can reach them.
	 */
	EditText phoneEdit;            // 电话输入框
	TextView phoneLaterText;            // 电话条件说明
	ImageView phoneImage;               // 电话对钩
	
	private TextView againPhoneLabel;   //确认电话输入
	EditText againPhoneEdit;       //再次电话输入框
	TextView againPhoneLaterText;       //确认电话输入的错误提示
	ImageView againPhoneImage;          //确认电话框的对钩
	
	private TextView addressLabel;      //邮寄地址Label
	EditText addressEdit;          //邮寄地址输入框
	TextView addressLaterText;          //输入的错误提示
	ImageView addressImage;
	
	private TextView identityCardLabel; // 身份证
	EditText identityCardEdit;
	TextView identityCardLaterText;
	ImageView identityCardImage;
	private TextView nameLabel;        //姓名
	EditText nameEdit;
	TextView nameLaterText;
	ImageView nameImage;

	
	/**
	 * Construction order matters: the layout is inflated, the popup is created around it, and only
	 * then can initViews find the children.
	 */
	public ExchangePopup (Activity activity, Handler pHandler) {
		index = -1;
		prizeType = -1;
		goodsId = -1;
		rootView = null;
		coinCount = -1;
		cardCount = -1;
		this.handler = pHandler;
		// The application context is kept only to read dimension resources in adjustLayout.
		this.context = activity.getApplicationContext();
		rootView = activity.getLayoutInflater().inflate(R.layout.exchange, null);
		// 创建Popup窗体, 设置宽高
		popupWindow = new PopupWindow(rootView, (int) (850.0F*GameConfig.SCALE_X), (int) (650.0F*GameConfig.SCALE_Y));
		// The popup itself is 850 by 650 scaled units; for example with SCALE_X 0.5 and SCALE_Y
		// 0.5 it is created 425 by 325 pixels.
		initViews();
	}
	/**
	 * 初始化布局中的组件
	 */
	private void initViews(){
		// Each cast assumes the view type the layout gives that id; a different widget type there
		// throws ClassCastException at construction.
		deleteButton=(ImageButton)rootView.findViewById(R.id.exchange_image_delete);
		deleteButton.setOnClickListener(this);
		exchangeButton=(ImageButton)rootView.findViewById(R.id.exchange_image_duihuan);
		exchangeButton.setOnClickListener(this);
		
		prizeNameText=(TextView)rootView.findViewById(R.id.exchange_txt_jiangpin);
		requirementText=(TextView)rootView.findViewById(R.id.exchange_txt_xuyao);
		ownedText=(TextView)rootView.findViewById(R.id.exchange_txt_have);
		phoneLabel=(TextView)rootView.findViewById(R.id.exchange_txt_phone);
		phoneEdit=(EditText)rootView.findViewById(R.id.exchange_Edit_phone);
		phoneLaterText=(TextView)rootView.findViewById(R.id.exchange_txt_phoneLater);
		phoneImage=(ImageView)rootView.findViewById(R.id.exchange_img_phone);
		
		againPhoneLabel=(TextView)rootView.findViewById(R.id.exchange_txt_againPhone);
		againPhoneEdit=(EditText)rootView.findViewById(R.id.exchange_Edit_againPhone);
		againPhoneLaterText=(TextView)rootView.findViewById(R.id.exchange_txt_againPhoneLater);
		againPhoneImage=(ImageView)rootView.findViewById(R.id.exchange_img_againPhone);
		
		addressLabel=(TextView)rootView.findViewById(R.id.exchange_txt_address);
		addressEdit=(EditText)rootView.findViewById(R.id.exchange_Edit_address);
		addressLaterText=(TextView)rootView.findViewById(R.id.exchange_txt_addressLater);
		addressImage=(ImageView)rootView.findViewById(R.id.exchange_img_address);
		
		identityCardLabel=(TextView)rootView.findViewById(R.id.exchange_txt_identityCard);
		identityCardEdit=(EditText)rootView.findViewById(R.id.exchange_Edit_identityCard);
		identityCardLaterText=(TextView)rootView.findViewById(R.id.exchange_txt_identityCardLater);
		identityCardImage=(ImageView)rootView.findViewById(R.id.exchange_img_identityCard);
		
		nameLabel=(TextView)rootView.findViewById(R.id.exchange_txt_name);
		nameEdit=(EditText)rootView.findViewById(R.id.exchange_Edit_name);
		nameLaterText=(TextView)rootView.findViewById(R.id.exchange_txt_nameLater);
		nameImage=(ImageView)rootView.findViewById(R.id.exchange_img_name);

		// Runs once here, after every field is assigned, because adjustLayout dereferences all of
		// them.
		adjustLayout();
	}
	/**
	 * 获取浮动面板弹出的面板窗体
	 */
	public PopupWindow getPopupWindow() {
		return this.popupWindow;
	}
	
	/**
	 * 获取窗体的根View
	 */
	public View getContentView(){
		return rootView;
	}
	/**
	 * 根据对应的组件的属性值，按缩放比例调整对应组件的位置和尺寸
	 */
	public void adjustLayout(){
		// Every value below is a resource dimension in pixels times a scale factor, truncated to
		// int; for example 33 px at SCALE_Y 1.5 gives 49.5, stored as a top margin of 49. The
		// params objects are changed in place with no setLayoutParams or requestLayout, which
		// works here because this runs before the popup is first laid out.
		Resources resources=this.context.getResources();
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)prizeNameText.getLayoutParams();
		//奖品的名称，显示控件的位置调整
		int nTop;
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtJiangpin_top));
		// The prize name, requirement and owned rows all use the same left dimension, so they stay
		// left-aligned.
		int left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtJiangpin_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//需要的数值，显示控件的位置调整
		layoutParams=(RelativeLayout.LayoutParams)requirementText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtxuyao_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtJiangpin_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//已有资产，显示控件的位置调整
		layoutParams=(RelativeLayout.LayoutParams)ownedText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txthave_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtJiangpin_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		
		//电话Label显示控件的位置调整
		layoutParams=(RelativeLayout.LayoutParams)phoneLabel.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//电话输入框，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)phoneEdit.getLayoutParams();
		// Input boxes and check images get a scaled width and height as well as margins; labels
		// and hint texts keep their XML size.
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editPhone_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editPhone_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//电话条件说明，的布局的调整
		layoutParams=(RelativeLayout.LayoutParams)phoneLaterText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtPhoneLater_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtPhoneLater_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//电话对钩，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)phoneImage.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgPhone_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgPhone_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
	
		//确认电话Label显示控件的位置调整
		layoutParams=(RelativeLayout.LayoutParams)againPhoneLabel.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtAgainPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtAgainPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//确认电话输入框，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)againPhoneEdit.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editAgainPhone_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editAgainPhone_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editAgainPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editAgainPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//条件说明，的布局的调整
		layoutParams=(RelativeLayout.LayoutParams)againPhoneLaterText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtAgainPhoneLater_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtAgainPhoneLater_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//对钩，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)againPhoneImage.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgAgainPhone_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgAgainPhone_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgAgainPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgAgainPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
	
		//邮寄地址Label显示控件的位置调整
		layoutParams=(RelativeLayout.LayoutParams)addressLabel.getLayoutParams();
		// The address row takes the confirm-phone row's top and sizes, so both share one slot; the
		// two layout methods always show one row and hide the other.
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtAgainPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//邮寄地址输入框，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)addressEdit.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editAgainPhone_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editAgainPhone_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editAgainPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editAgainPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//条件说明，的布局的调整
		layoutParams=(RelativeLayout.LayoutParams)addressLaterText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtAgainPhoneLater_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtAgainPhoneLater_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//对钩，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)addressImage.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgAgainPhone_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgAgainPhone_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgAgainPhone_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgAgainPhone_left));
		layoutParams.setMargins(left, nTop, 0, 0);
	
		//身份证Label调整
		layoutParams=(RelativeLayout.LayoutParams)identityCardLabel.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtIdentityCard_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtIdentityCard_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//身份证输入框，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)identityCardEdit.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editIdentityCard_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editIdentityCard_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editIdentityCard_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editIdentityCard_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//条件说明，的布局的调整
		layoutParams=(RelativeLayout.LayoutParams)identityCardLaterText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtIdentityCardLater_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtIdentityCardLater_left));
		layoutParams.setMargins(left, nTop, 0, 0);
		//对钩，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)identityCardImage.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgIdentityCard_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgIdentityCard_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgIdentityCard_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgIdentityCard_left));
		layoutParams.setMargins(left, nTop, 0, 0);
	
		//姓名Label调整
		layoutParams=(RelativeLayout.LayoutParams)nameLabel.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtName_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtName_left));
        layoutParams.setMargins(left, nTop, 0, 0);
		//姓名输入框，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)nameEdit.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editName_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editName_height));
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_editName_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_editName_left));
        layoutParams.setMargins(left, nTop, 0, 0);
		//条件说明，的布局的调整
		layoutParams=(RelativeLayout.LayoutParams)nameLaterText.getLayoutParams();
		nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_txtNameLater_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_txtNameLater_left));
        layoutParams.setMargins(left, nTop, 0, 0);
		//对钩，组件的位置和尺寸调整
		layoutParams=(RelativeLayout.LayoutParams)nameImage.getLayoutParams();
		layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgName_width));
		layoutParams.height=(int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgName_height));
        nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imgName_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imgName_left));
        layoutParams.setMargins(left, nTop, 0, 0);

        //删除按钮布局调整
        layoutParams=(RelativeLayout.LayoutParams)deleteButton.getLayoutParams();
        layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imageDelete_width));
        // Both button sizes use SCALE_X for width and height, so each button keeps its aspect
        // ratio whatever SCALE_Y is.
        layoutParams.height=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imageDelete_height));
        nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imageDelete_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imageDelete_left));
        layoutParams.setMargins(left, nTop, 0, 0);

        //兑换按钮的位置调整
        layoutParams=(RelativeLayout.LayoutParams)exchangeButton.getLayoutParams();
        layoutParams.width=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imageDuihuan_width));
        layoutParams.height=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imageDuihuan_height));
        nTop = (int)(GameConfig.SCALE_Y*resources.getDimension(R.dimen.dh_imageDuihuan_top));
		left=(int)(GameConfig.SCALE_X*resources.getDimension(R.dimen.dh_imageDuihuan_left));
        layoutParams.setMargins(left, nTop, 0, 0);
	}
	
	/**
	 * 弹出的面板中仅仅包含电话信息输入，其中不包括地址，身份证，姓名等信息的输入。
	 */
	public void showPhoneLayout(){
		//显示所有需要显示的组件
		phoneLabel.setVisibility(View.VISIBLE);
		phoneEdit.setVisibility(View.VISIBLE);
		phoneLaterText.setVisibility(View.VISIBLE);
		// Check images start hidden each time the form is shown; submit makes them visible when a
		// field passes.
		phoneImage.setVisibility(View.INVISIBLE);
		
		againPhoneLabel.setVisibility(View.VISIBLE);
		againPhoneEdit.setVisibility(View.VISIBLE);
		againPhoneLaterText.setVisibility(View.VISIBLE);
		againPhoneImage.setVisibility(View.INVISIBLE);
		
		//隐藏不需要显示的组件
		addressLabel.setVisibility(View.INVISIBLE);
		addressEdit.setVisibility(View.INVISIBLE);
		addressLaterText.setVisibility(View.INVISIBLE);
		addressImage.setVisibility(View.INVISIBLE);
		
		identityCardLabel.setVisibility(View.INVISIBLE);
		identityCardEdit.setVisibility(View.INVISIBLE);
		identityCardLaterText.setVisibility(View.INVISIBLE);
		identityCardImage.setVisibility(View.INVISIBLE);
		
		nameLabel.setVisibility(View.INVISIBLE);
		nameEdit.setVisibility(View.INVISIBLE);
		nameLaterText.setVisibility(View.INVISIBLE);
		nameImage.setVisibility(View.INVISIBLE);
		
		//设置需要的文本信息
		phoneLabel.setText("领奖电话：");
		// The focus listeners installed right after these texts are new instances on each call; a
		// view holds a single focus listener, so this replaces whatever the identity form put on
		// phoneEdit.
		phoneLaterText.setText("必填");
		againPhoneLabel.setText("确认领奖电话：");
		againPhoneLaterText.setText("必填");
		//设置焦点改变的监听事件  电话焦点改变的监听事件
		phoneEdit.setOnFocusChangeListener(new PhoneInputFocusListener(this));
		//设置确认电话焦点改变的监听事件
		againPhoneEdit.setOnFocusChangeListener(new PhoneConfirmFocusListener(this));
	}
	
	/**
	 * 弹出的布局中，包含姓名，电话，邮寄地址，身份证号码
	 */
	public void showIdentityLayout(){
		
		//显示所有需要显示的组件
		phoneLabel.setVisibility(View.VISIBLE);
		phoneEdit.setVisibility(View.VISIBLE);
		phoneLaterText.setVisibility(View.VISIBLE);
		phoneImage.setVisibility(View.INVISIBLE);
		
		// In the identity form the confirm-phone row gives way to the address row in the same
		// slot.
		againPhoneLabel.setVisibility(View.INVISIBLE);
		againPhoneEdit.setVisibility(View.INVISIBLE);
		againPhoneLaterText.setVisibility(View.INVISIBLE);
		againPhoneImage.setVisibility(View.INVISIBLE);
		
		addressLabel.setVisibility(View.VISIBLE);
		addressEdit.setVisibility(View.VISIBLE);
		addressLaterText.setVisibility(View.VISIBLE);
		addressImage.setVisibility(View.INVISIBLE);
		
		identityCardLabel.setVisibility(View.VISIBLE);
		identityCardEdit.setVisibility(View.VISIBLE);
		identityCardLaterText.setVisibility(View.VISIBLE);
		identityCardImage.setVisibility(View.INVISIBLE);
		
		nameLabel.setVisibility(View.VISIBLE);
		nameEdit.setVisibility(View.VISIBLE);
		nameLaterText.setVisibility(View.VISIBLE);
		nameImage.setVisibility(View.INVISIBLE);
		
		//设置需要的文本信息
		phoneLabel.setText("领奖电话：");
		phoneLaterText.setText("必填");
		addressLabel.setText("领奖地址：");
		addressLaterText.setText("必填");
		identityCardLabel.setText("领奖人身份证：");
		identityCardLaterText.setText("必填");
		nameLabel.setText("领奖姓名：");
		nameLaterText.setText("必填");
		
		//设置焦点改变的监听事件
		phoneEdit.setOnFocusChangeListener(new PhoneLengthFocusListener(this));
		addressEdit.setOnFocusChangeListener(new AddressFocusListener(this));
		identityCardEdit.setOnFocusChangeListener(new IdCardFocusListener(this));
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));

	}
	
	/**
	 * 设置兑换列表上，点击的对应物品信息
	 * @param nIndex 对应物品的index
	 * @param goldNumber 拥有的翡翠数量
	 * @param cardNumber 拥有的充值卡数量
	 */
	public void setExchangeItem(int nIndex, int goldNumber, int cardNumber){
		//每次打开新的物品的时候，都需要清空所有的文本信息内容
		this.phoneEdit.setText("");
		this.againPhoneEdit.setText("");
		this.addressEdit.setText("");
		this.identityCardEdit.setText("");
		this.nameEdit.setText("");
		
		index = nIndex;
		Logger.log("索引是1： "+index+" 索引上限值是："+(ExchangeDataCollection.getInstance(null).getCount()));
		// Indexes from 0 up to and including getCount() pass; any other index leaves the texts,
		// prize type and visible form from the previous item unchanged.
		if(index > -1  && index < ExchangeDataCollection.getInstance(null).getCount()+1){
			coinCount = goldNumber;
			cardCount = cardNumber;
			//设置兑换的物品信息，以及兑换需要的数值
			prizeNameText.setText("奖品名称："+ExchangeDataCollection.getInstance(null).getDataAt(index).getPrice());
			requirementText.setText("需要："+ExchangeDataCollection.getInstance(null).getDataAt(index).getFactor(0));
			// prizeType and goodsId are cached here because submit reads them later without
			// looking up the entry again.
			prizeType = ExchangeDataCollection.getInstance(null).getDataAt(index).getType();
			goodsId = ExchangeDataCollection.getInstance(null).getDataAt(index).getGoodId();
			Logger.log("获取兑换的物品类型 ："+prizeType + "  商品id = "+goodsId);
			/*
			根据商品所含的资产类型名称计算状态位：
			1对应只有翡翠，2对应只有10手机充值卡，3对应两种资产都有。
			*/
			ExchangeData exData=ExchangeDataCollection.getInstance(null).getDataAt(index);
			// Each currency name sets one bit: 翡翠 sets 1 and 10手机充值卡 sets 2, so an entry listing
			// both gives 1|2 = 3 and one listing neither stays 0.
			int nState=0;
			if(exData!=null){
				for(int i=0;i<exData.getCurrencyCount();++i){
					if("翡翠".equals(exData.getCurrencyName(i))){
						nState|=1;
					}
					else if("10手机充值卡".equals(exData.getCurrencyName(i))){
						nState|=2;
					}
				}
				
			}
			//根据获取的状态值显示当前已有的资产
			switch(nState){
				case 1:
					ownedText.setText("已有：翡翠："+goldNumber);
					break;
				case 2:
					ownedText.setText("已有：10元手机充值卡："+cardCount);
					break;
				case 3:
					ownedText.setText("已有：10元手机充值卡："+cardCount+" 翡翠："+goldNumber);
					break;
				default:
					Logger.log("类型不正确!");
					break;
			}
			
			// Types 2 and 3 share the identity form; any other type only prints and leaves the
			// previous form showing.
			if(1==prizeType){
				showPhoneLayout();
			}
			else if(2==prizeType||3==prizeType){
				showIdentityLayout();
			}
			else{
				System.out.println("类型出现错误");
			}
		}
	}
	/**
	 * 实现事件的接口
	 */
	@Override
	public void onClick(View v) {
		// Only the two buttons registered in initViews reach here; other ids are ignored.
		switch(v.getId()){
		/* 触发删除浮动面板的事件 */
		case R.id.exchange_image_delete:
			// Dismissing only hides the popup; the entered text stays in the fields until
			// setExchangeItem clears it.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		/*点击兑换按钮，触发兑换事件*/
		case R.id.exchange_image_duihuan:
			Logger.log("点击兑换按钮！");
			// All input checks and message sending happen in submit.
			submit();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 提交按钮点击时的调用函数
	 */
	private void submit() {
		//第一种类型，只有电话号码输入
		if(1==prizeType){
			// Phone-only path: the phone must be entered twice and both copies are compared as raw
			// strings, without trimming.
			String edit1 = phoneEdit.getText().toString();
			String edit2 = againPhoneEdit.getText().toString();
			if (edit1.length() < 1  || edit2.length() < 1) {
				//不能为空
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else if (edit1.length() > 1 && edit2.length() > 1 && (edit1.compareTo(edit2) != 0)) {
				//两次输入号码不一致
				Message msg = new Message();
				// This needs both texts longer than one character; two different one-character
				// entries such as 1 and 2 skip it and reach the else branch, where they fail the
				// 11-character test and nothing is sent.
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				// nValid becomes 1 only when both entries are exactly 11 characters and identical;
				// otherwise the else branch sends nothing and shows no hint.
				int nValid=0;
				if((11==edit1.length())&&(11==edit2.length())&&(edit1.compareTo(edit2)==0)){
					nValid=1;
					//两次输入的电话一致且合法
					againPhoneImage.setBackgroundResource(R.drawable.valid);
					//设置对钩显示并清空提示
					againPhoneImage.setVisibility(View.VISIBLE);
					againPhoneLaterText.setText("");
				}
				Logger.log("获取兑换的物品类型 1： "+prizeType + "  商品id = "+goodsId);
				if (nValid != 0) {
					//提交兑换信息
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = prizeType;
					// For goods id 5 and phone 12345678901 the payload is 5 12345678901
					// 12345678901 with a trailing space, and arg1 carries the prize type.
					msg.obj = goodsId+" "+edit1 + " "+edit2+" ";
					handler.sendMessage(msg);
				}
			}
		}
		else{
			//第二种类型，有地址，身份证，姓名，电话输入条目
			String edit1 = phoneEdit.getText().toString(); 
			// Identity path: fields are checked in the order phone, address, ID card, name, and
			// only the first empty one is reported. Phone and address are tested untrimmed, ID and
			// name trimmed, so an address of only spaces passes here and is rejected later by
			// isValidAddress.
			String edit2 = addressEdit.getText().toString();
			String edit3 = identityCardEdit.getText().toString();
			String edit4 = nameEdit.getText().toString();
			if (edit1.length() < 1) { //电话不能为空值
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			else if(edit2.length()<1){ //地址不能为空值
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
			else if(edit3.trim().length()<1){//身份证不能为空值
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}
			else if(edit4.trim().length()<1){//姓名不能为空
				Message msg = new Message();
				msg.what = 5;
				handler.sendMessage(msg);
			}

			else{
				// i walks the name, j counts accepted characters and bdV4 turns true only when
				// every character was accepted.
				int i=0,j=0;
				boolean bdV4=false;
				Logger.log("领奖人姓名长度--> "+edit4.length());
				// A trimmed name of 2 to 4 characters is required; a failure here marks the name
				// invalid and returns without any message.
				if(edit4.trim().length()>4 || edit4.trim().length()<2)
				{
					nameImage.setBackgroundResource(R.drawable.invalid);
					nameImage.setVisibility(View.VISIBLE);
					nameLaterText.setText("输入正确姓名");
					return;
				}
				else{
					Logger.log("领奖人姓名长度--> "+edit4.length());
					
					//姓名只能由汉字组成
					while( i< edit4.length()){
						if(edit4.charAt(i)>=0x4e00 && edit4.charAt(i)<=0x9FA5 ){
							j++;
							i++;
							if(j == edit4.length())
								bdV4 = true;
						} else{
							nameImage.setBackgroundResource(R.drawable.invalid);
							nameImage.setVisibility(View.VISIBLE);
							nameLaterText.setText("输入正确姓名");
							return;
						}
					}
					// Reached only when every character was accepted, so the name is marked valid
					// and its hint is cleared.
					if(edit4.trim().length()<=4 && edit4.trim().length()>=2 && bdV4){
						//姓名合法
						nameImage.setBackgroundResource(R.drawable.valid);
						nameImage.setVisibility(View.VISIBLE);
						nameLaterText.setText("");
					}
				}

				Logger.log("获取兑换的物品类型 2： "+prizeType + " 商品 id= "+goodsId);
				// Besides a valid name, the trimmed phone must be 11 characters, the phone text
				// must differ from the address text, the address must pass isValidAddress and the
				// trimmed ID must be 18 characters. If any of these fails, nothing is sent and no
				// hint is shown.
				if (bdV4 && (11==edit1.trim().length()) && ( edit1.compareTo(edit2) != 0) && isValidAddress(edit2) && ( 18==edit3.trim().length())) {
					//提交兑换信息
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = prizeType;
					// The payload joins goods id, phone, address, ID and name with single spaces
					// plus a trailing space, so a space inside a value shifts the fields for
					// whoever splits it.
					msg.obj = goodsId+" "+edit1 + " "+edit2+" "+edit3+" "+edit4+" ";
					handler.sendMessage(msg);
				}

			}
		}
	}
	
	/**
	 * After this runs the handler is null, so a later submit that reaches handler.sendMessage
	 * throws NullPointerException; call it only once the popup can no longer be submitted.
	 */
	public void releaseHandler() {
		if (this.handler != null) {
			handler = null;
		}
	}
	/**
	 * 更新拥有的资产的显示
	 */
	public void refreshOwned(int coinCount, int cardCount,String strId){
		// Uses the same bit rule as setExchangeItem, but finds the entry by id rather than by list
		// index and shows the amounts passed in, not the stored fields.
		int nState=0;
		// strId must be a decimal integer; anything else makes Integer.parseInt throw
		// NumberFormatException before the display changes.
		int nId=Integer.parseInt(strId);
		ExchangeData exData=ExchangeDataCollection.getInstance(null).getDataById(nId);
		if(exData!=null){
			for(int nIndex=0;nIndex<exData.getCurrencyCount();++nIndex){
				if("翡翠".equals(exData.getCurrencyName(nIndex))){
					nState|=1;
				}
				else if("10手机充值卡".equals(exData.getCurrencyName(nIndex))){
					nState|=2;
				}
			}
			
		}
		//根据获取的状态值显示当前已有的资产
		switch(nState){
			case 1:
				ownedText.setText("已有：翡翠："+coinCount);
				break;
			case 2:
				ownedText.setText("已有：10元手机充值卡："+cardCount);
				break;
			case 3:
				ownedText.setText("已有：10元手机充值卡："+cardCount+" 翡翠："+coinCount);
				break;
			default:
				Logger.log("类型不正确!");
				break;
		}
	}
	
	/**
	 * 验证输入的邮政地址的合法性
	 */
	public boolean isValidAddress(String address)
	{
		// Accepts only text in which every character is a Chinese character in 0x4E00 to 0x9FA5,
		// an ASCII letter or an ASCII digit; null, empty or whitespace-only input returns false at
		// once.
		int j=0;
		int i=0;
		boolean ret = false;
		if(address == null || address.trim().length()<=0)
			return ret;
		// j counts accepted characters and the method returns true as soon as it equals the
		// length; for example an address of three Chinese characters followed by 12 returns true,
		// while Room 1 returns false at the space.
		while(i < address.length()){
			if(address.charAt(i)>=0x4e00 && address.charAt(i)<=0x9FA5 ){
				j++;
				i++;
				if(j == address.length()){
					return true;
				}
			} 
			else if (address.charAt(i)>=0x61 && address.charAt(i)<=0x7a || address.charAt(i)>=0x41 && address.charAt(i)<=0x5a ){
				j++;
				i++;								
				if(j ==address.length()){
					return true;
				}
			}
			else if (address.charAt(i)>=0x30 && address.charAt(i)<=0x39 ){
				j++;
				i++;								
				if(j ==address.length()){
					return true;
				}
			}
		    else // only Chinese characters, letters and digits are allowed
				return ret;
		}
		return ret;
	}
	
}
