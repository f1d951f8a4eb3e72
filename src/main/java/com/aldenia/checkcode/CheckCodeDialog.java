/*
 * Shows a fullscreen landscape activity where the user enters a phone number, requests a
 * verification code and submits it for registration. onCreate reads any saved number from the
 * "uInfo3" preferences, sizes the window and routes all three buttons to onClick. Requesting a
 * code saves the number, starts a one-second CountdownTask on a shared Timer and launches a
 * SendCodeThread; both report back through MessageHandler, which drives showCountdown. Confirming
 * compares the entered code with GameConfig.sessionToken before passing it to RegisterManager, and
 * message 2 on the handler later clears the saved number and closes the dialog.
 */
package com.aldenia.checkcode;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.GameConfig;
import app.core.Logger;
import app.prefs.PrefsStore;
import app.register.ProgressManager;
import app.register.RegisterManager;

import java.util.Map;
import java.util.Timer;

import net.cyberix.pk.game.R;

public class CheckCodeDialog extends Activity implements OnClickListener{
	private RelativeLayout rootLayout ;
	private EditText codeInput;//验证码输入框
	private ImageButton confirmButton;//确定 btn 1
	private ImageButton cancelButton;//取消 btn 2
	private ImageButton getCodeButton;//获取验证码按钮 3
	private EditText phoneInput;//用户手机号码输入框
	private TextView countdownText;//倒计时
	
	PrefsStore preferences;//用于读写sharedpreferences
	Timer timer;//倒计时 计时器
	
	/**
	 * Raised by CountdownTask from 0 to 60; MessageHandler displays 60 minus this value, and it is
	 * reset to 0 when the countdown ends.
	 */
	int elapsedSeconds = 0;//记录已经过的秒数
	private Map savedInfo;//获取sharedpreferences里存储的信息
	String phone ;//电话号码
	/**
	 * Built on the main thread in onCreate, so messages from the timer thread and SendCodeThread
	 * are handled where views may be changed.
	 */
	Handler handler;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(preferences ==null)
		preferences = new PrefsStore(this);
		// phone stays null when "register_tel" was never saved.
		savedInfo = preferences.getAll("uInfo3");
		if(savedInfo.containsKey("register_tel"))
		phone = preferences.getString("register_tel","uInfo3");
		
		// requestWindowFeature has to run before setContentView below, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口全屏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//设置横屏，然后再宽高
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
		rootLayout = ( RelativeLayout ) 
				RelativeLayout.inflate(this, R.layout.checkcode,null);
		this.setContentView(rootLayout);
	
			
			Window window = this.getWindow();
			WindowManager.LayoutParams p = window.getAttributes();
			
			// Sizes the window from an 800x480 design using the GameConfig scale factors; with
			// both at 1.5 it becomes 1200x720, centred on screen.
			p.width = (int) (800 * GameConfig.SCALE_X);
			p.height = (int) (480 * GameConfig.SCALE_Y);
			p.gravity = Gravity.CENTER;
			window.setAttributes(p);
			
		initHandler();//初始化handler 处理消息;
		initViews();//初始化控件
	}
	
	/**
	 * 初始化handler 处理消息
	 */

	private void initHandler() {
		handler = new MessageHandler(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		codeInput = (EditText) rootLayout.findViewById(R.id.checkcode_ucode);
		// Looked up on the activity rather than rootLayout; both find it because rootLayout is the
		// content view.
		countdownText = (TextView) findViewById(R.id.daojishi);
		phoneInput = ( EditText ) rootLayout.findViewById(R.id.checkcode_utel);
		Logger.log("在findView 中uPhonenum  = "+phone);
		phoneInput.setText(phone);
		confirmButton = (ImageButton) rootLayout .findViewById(R.id.checkcode_btn1);
		cancelButton = (ImageButton) rootLayout.findViewById(R.id.checkcode_btn2);
		getCodeButton = (ImageButton) rootLayout.findViewById(R.id.click_getcode);
		//设置监听器
		confirmButton.setOnClickListener(CheckCodeDialog.this);
		cancelButton.setOnClickListener(CheckCodeDialog.this);
		getCodeButton.setOnClickListener(CheckCodeDialog.this);
		
	}
	
	// 点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定输入验证码
		case R.id.checkcode_btn1:
			String ucode=codeInput.getText().toString().trim();
			phone= phoneInput.getText().toString().trim();
			Logger.log("点击了确认输入验证码前  ucode =  "+ucode);
			// Inputs shorter than two characters are rejected here, before substring(0, 2) could
			// throw.
			if(ucode.length()<2){
				Toast.makeText(this, "验证码过短,请重新输入", Toast.LENGTH_SHORT).show();
			}else{
				// Only the first two characters are compared with sessionToken, which
				// SendCodeThread stores from the server reply; input "4821" is checked as "48",
				// while startRegister receives the whole "4821".
				String code = ucode.substring(0, 2);
				Logger.log("点击了确认输入验证码后  code =  "+code);
				if(!code.equals(GameConfig.sessionToken)){
					Toast.makeText(this, "验证码不正确,请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					RegisterManager.getInstance(this).startRegister(ucode,phone,handler);
					ProgressManager.getInstance(this).showMessage("正在加载中...");
				}
			}
			break;
		case R.id.checkcode_btn2:
			Logger.log("点了取消context = "+this);
			// Cancelling reports a failed registration to RegisterManager before closing.
			RegisterManager.getInstance(this).notifyRegisterFailed();
			Logger.log("点了取消context 后 = "+this);
			finish();
			break;
		case R.id.click_getcode:
			/**
			 * 1.检测电话号码是否符合要求
			 * 2.保存再sharedpreferences里
			 * 3.判断 timer 是否为null
			 * 4. 当点击按钮时 启动倒计时计时器 并发线程出去访问服务器获取验证码
			 */
			phone = phoneInput.getText().toString().trim();
			// Only the length is checked: any text of exactly 11 characters is accepted.
			if(phone.trim().length()!=11)
			   Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			else {
				preferences.saveString("register_tel", phone,"uInfo3");
				// The button stays hidden until message 204 at the end of the countdown shows it
				// again.
				getCodeButton.setVisibility(View.GONE);
				// CountdownTask nulls this field after cancelling, so the next request creates a
				// fresh Timer; a cancelled Timer cannot schedule new tasks.
				if(timer ==null)
				   timer = new Timer();
				CountdownTask task = new CountdownTask(CheckCodeDialog.this);
				
				// First tick after one second, then one per second, each sending message 203.
				timer.schedule(task,1000,1000);
				//发线程出去访问服务器
				new SendCodeThread(CheckCodeDialog.this).start();
			}

			break;
		}

	}


	
	
	/**
	 * 改变 倒计时控件的信息
	 * @param lefttime       即将显示的时间
	 * @param Visible        是否显示 时间
	 */
	public void showCountdown(int lefttime,boolean Visible){
		// true shows the remaining seconds in place of the get-code button; false hides the text
		// and restores the button.
		if(Visible){
			getCodeButton.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			countdownText.setText(lefttime+"秒后可再次获取");
		}else{
			countdownText.setVisibility(View.GONE);
			getCodeButton.setVisibility(View.VISIBLE);
		}
	
	}

	public void resetCountdown(){
	}

	@Override
	protected void onDestroy() {
		// Stops further countdown ticks once the activity is gone.
		if(timer != null)
		   timer.cancel();
		super.onDestroy();
	}

}
