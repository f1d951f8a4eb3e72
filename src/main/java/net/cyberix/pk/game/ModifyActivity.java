/*
 * Runs a full-screen landscape form where a logged-in user changes nickname and password, or asks
 * the server for a suggested nickname. onCreate reads the current credentials from the launching
 * Intent and takes the application's shared Handler. It then computes screen scale factors into
 * GameConfig, inflates the layout, binds views and listeners, and resizes every view from design
 * dimensions. The OK and dice buttons first show a progress dialog and then start
 * ModifySubmitThread or NicknameFetchThread. Those threads read this activity's package-visible
 * fields and report back through modifyHandler and the static mainHandler.
 */
package net.cyberix.pk.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import app.core.GameConfig;
import app.core.GameUtils;

import com.umeng.analytics.MobclickAgent;

public class ModifyActivity extends Activity implements OnClickListener{

    private ImageView nicknameIcon;		//昵称小图标
    private ImageView passwordIcon;		//密码小图标
    private ImageView repeatPasswordIcon; //密码重复小图标

    /**
     * Package-private so the focus listeners, such as PasswordRepeatFocusListener, can show or
     * hide these check marks directly.
     */
    ImageView nicknameCheck;		//昵称确认小图标
    ImageView passwordCheck;		//密码确认小图标
    ImageView repeatPasswordCheck;	//密码重复确认小图标

    /**
     * Package-private because the focus listeners read the typed text when a field loses focus.
     */
    EditText  nicknameEdit;		//昵称输入框
    EditText  passwordEdit; 	//密码输入框
    EditText  repeatPasswordEdit; //密码重复输入框
    private TextView  autoNicknameLabel;    //自动获取昵称标签

    private ImageButton okButton;		//确认按钮
    private ImageButton cancelButton;	//取消按钮
    private ImageButton diceButton;		//骰子按钮

    /**
     * The account's current name, nickname and password, copied from the "name", "nickname" and
     * "pwd" Intent extras; each stays null when its extra is absent. ModifySubmitThread sends them
     * as uname, username and pwd.
     */
    String userName ;
    String nickname;
    String password;

    /**
     * At most one dialog is kept here; showProgress replaces any existing one before creating the
     * next.
     */
    ProgressDialog progressDialog;
    /**
     * Written on the NicknameFetchThread worker before it posts message 1 to modifyHandler, so the
     * handler can read it when that message arrives.
     */
    String fetchedNickname;
    /**
     * Receives codes from the worker threads: 1 or 2 for nickname fetch success or failure, 3 or 4
     * for submit success or failure.
     */
    Handler modifyHandler;
    /**
     * Static so ModifySubmitThread can reach it through the class. It is null if nothing called
     * MyApp.setHandler. It gets 201 on cancel and 200 (arg1 1, obj the new nickname) after a
     * successful submit.
     */
    static Handler mainHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
           // Window features must be requested before setContentView, so this call comes first.
           requestWindowFeature(Window.FEATURE_NO_TITLE);
			//----全屏显示----//
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
			WindowManager.LayoutParams.FLAG_FULLSCREEN ); 
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            // Missing extras are skipped rather than overwriting the fields with null.
            Intent intent = this.getIntent();
    		if(intent.hasExtra("name"))
    			this.userName= intent.getStringExtra("name");
    		if(intent.hasExtra("nickname"))
    			this.nickname= intent.getStringExtra("nickname");
    		if(intent.hasExtra("pwd"))
    			this.password= intent.getStringExtra("pwd");
			// The cast requires the manifest to declare MyApp as the application class; otherwise
			// it throws ClassCastException.
			MyApp app=(MyApp)getApplication();
			mainHandler=app.getHandler();
            // Must run before layoutViews, which multiplies every dimension by GameConfig.SCALE_X
            // and SCALE_Y. These are shared statics, so other screens see the new values too.
            computeScreenScale();
			setContentView(R.layout.modify);
			bindViews();
            this.layoutViews();
    		// Created last. It is needed only once a button starts a worker thread, which cannot
    		// happen before onCreate returns.
    		modifyHandler=new ModifyResultHandler(this);
    }

    /**
     * Scales the 1280x720 design size to this screen, with the longer side always treated as
     * width. For example, 1920x1080 gives SCALE_X 1.5 and SCALE_Y 1.5, and a report of 1080x1920
     * is swapped to the same result.
     */
    private void computeScreenScale() {
   	 DisplayMetrics dm=new DisplayMetrics();
	     this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	     int f1=0,f2=0 ;
	     f1=dm.widthPixels;
	     f2=dm.heightPixels ;
	     // The metrics may still report portrait before the landscape request takes effect, so the
	     // sides are swapped. On a square screen the swap changes nothing.
	     if(f2>=f1){//保证横向为长边
	    	 f1=dm.heightPixels;
		     f2=dm.widthPixels ; 
	     }
	     // Divides by a double so the ratio is not cut to an integer; for example, 800/1280.0
	     // gives 0.625 rather than 0.
	     GameConfig.SCALE_X=(float)(f1/1280.0);
	     GameConfig.SCALE_Y=(float)(f2/720.0);
   }

    /**
     * Must run after setContentView, because findViewById looks only in the inflated layout.
     */
    private void bindViews() {
        this.nicknameIcon=(ImageView)this.findViewById(R.id.nickname);
        this.passwordIcon=(ImageView)this.findViewById(R.id.password);
        this.repeatPasswordIcon=(ImageView)this.findViewById(R.id.repeat_password);

        this.nicknameEdit=(EditText)this.findViewById(R.id.edit_nickname);
        // Each edit field validates itself when focus leaves it, through its own listener that
        // holds this activity.
        this.nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
        this.passwordEdit=(EditText)this.findViewById(R.id.edit_password);
        this.passwordEdit.setOnFocusChangeListener(new ModifyPasswordFocusListener(this));
        this.repeatPasswordEdit=(EditText)this.findViewById(R.id.edit_repeat_password);
        this.repeatPasswordEdit.setOnFocusChangeListener(new PasswordRepeatFocusListener(this));

        this.autoNicknameLabel=(TextView)this.findViewById(R.id.auto_get_nickname);
        // Starts hidden; nothing in this class makes it visible.
        this.autoNicknameLabel.setVisibility(View.INVISIBLE);

        this.okButton=(ImageButton)this.findViewById(R.id.imgButton_ok);
        // All three buttons share this activity's onClick, which dispatches on the view id.
        this.okButton.setOnClickListener(this);
        this.cancelButton=(ImageButton)this.findViewById(R.id.imgButton_cancel);
        this.cancelButton.setOnClickListener(this);
        this.diceButton=(ImageButton)this.findViewById(R.id.imgButton_sezi);
        this.diceButton.setOnClickListener(this);

        this.nicknameCheck=(ImageView)this.findViewById(R.id.check1);
        this.passwordCheck=(ImageView)this.findViewById(R.id.check2);
        this.repeatPasswordCheck=(ImageView)this.findViewById(R.id.check3);
        // Check marks start hidden and appear only after a field passes its listener's validation.
        nicknameCheck.setVisibility(View.INVISIBLE);
        passwordCheck.setVisibility(View.INVISIBLE);
        repeatPasswordCheck.setVisibility(View.INVISIBLE);
	}

    /**
     * For each view, reads design dimensions, scales horizontal values by SCALE_X and vertical
     * values by SCALE_Y, and truncates them to int pixels. Width, height and left/top margins are
     * set, and right/bottom margins are 0. The cast to RelativeLayout.LayoutParams requires every
     * one of these views to sit in a RelativeLayout.
     */
    private void layoutViews() {
        // nickname局部
        int marginTop;
        int marginLeft;
        Resources resources=this.getResources();
        LayoutParams lParams;
        lParams=(LayoutParams)this.nicknameIcon.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_nickname_margintop)) ;
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_nickname_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_nickname_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_nickname_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        lParams=(LayoutParams)this.nicknameEdit.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_edit1_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_edit1_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_edit1_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_edit1_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        // Password局部

        lParams=(LayoutParams)this.passwordIcon.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_psword_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_psword_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_psword_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_psword_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        lParams=(LayoutParams)this.passwordEdit.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_edit2_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_edit2_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_edit2_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_edit2_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        // RepeatPassword局部

        lParams=(LayoutParams)this.repeatPasswordIcon.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_reapeat_psword_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_reapeat_psword_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_reapeat_psword_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_reapeat_psword_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        lParams=(LayoutParams)this.repeatPasswordEdit.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_edit3_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_edit3_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_edit3_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_edit3_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        // 按钮集

        lParams=(LayoutParams)this.okButton.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_confirm_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_confirm_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_confirm_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_confirm_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        lParams=(LayoutParams)this.cancelButton.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_cancel_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_cancel_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_cancel_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_cancel_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        // The dice button is laid out the same way as the OK and cancel buttons, from its own
        // dimension set.
        lParams=(LayoutParams)this.diceButton.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_sezi_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_sezi_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_sezi_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_sezi_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        // 自动获取昵称标识文本标签

        lParams=(LayoutParams)this.autoNicknameLabel.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_label_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_label_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_label_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_label_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        // 3个小图标View局部

        lParams=(LayoutParams)this.nicknameCheck.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_check1_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_check1_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_check1_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_check1_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        lParams=(LayoutParams)this.passwordCheck.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_check2_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_check2_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_check2_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_check2_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

        lParams=(LayoutParams)this.repeatPasswordCheck.getLayoutParams();
        //---------控件边距--------//
        marginTop = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.modify_check3_margintop));
        marginLeft= (int) (GameConfig.SCALE_X *resources.getDimension(R.dimen.modify_check3_marginleft));
        //--------控件尺寸计算------//
        lParams.width = (int) (GameConfig.SCALE_X *(float)getResources().getDimension(R.dimen.modify_check3_width));
        lParams.height= (int) (GameConfig.SCALE_Y *(float)getResources().getDimension(R.dimen.modify_check3_height));
        //--------设置边距---------//
		lParams.setMargins(marginLeft, marginTop, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed here are ignored.
        switch(v.getId()){

            case R.id.imgButton_ok:
                // All three values are read before any check, so each validation sees one
                // consistent snapshot of the form.
                String modifiedNickname = this.nicknameEdit.getText().toString();
                String newPassword = this.passwordEdit.getText().toString();
                String repeatPassword= this.repeatPasswordEdit.getText().toString();

                // Only the trimmed nickname is tested, but the untrimmed text is sent. "   " is
                // rejected, while " bob " passes and is submitted with its spaces.
                if(modifiedNickname.trim().length()<1){
                    GameUtils.showToast(this,"用户名不能为空,请输入用户名", Toast.LENGTH_SHORT,false);
                    return;
                }

                // Passwords are not trimmed here, so a password made only of spaces passes this
                // emptiness check.
                if(newPassword.length()<1 || repeatPassword.length()<1){
                    GameUtils.showToast(this,"密码不能为空",Toast.LENGTH_SHORT,false);
                    return;
                }

                // compareTo of zero means exact character-for-character equality; "abc" and "abc "
                // count as different.
                if(newPassword.compareTo(repeatPassword)!=0){
                   GameUtils.showToast(this,"两次输入密码不一致,请重新输入密码",Toast.LENGTH_SHORT,false);
                   return;
                }

                // On this path there is no minimum length check; the 6-character rule exists only
                // in PasswordRepeatFocusListener's toast.
                this.submitModify(modifiedNickname,newPassword,repeatPassword);

                break;


            // Hides the nickname check mark so no stale mark stays on screen while a new nickname
            // is being fetched.
            case R.id.imgButton_sezi:
            	this.nicknameCheck.setVisibility(View.INVISIBLE);
            	this.fetchNickname();
                break;

            case R.id.imgButton_cancel:
                // Notifies the application-wide handler with code 201, then closes this screen
                // without contacting the server.
                mainHandler.sendEmptyMessage(201);
            	this.finish();           	
                break;
        }
    }

    /**
     * Shows the dialog before starting the thread, so a dialog already exists by the time the
     * worker reports back.
     */
    private void submitModify(String proposedNickname,String newPassword,String repeatPassword){
        try {
            /// 显示等待界面
            this.showProgress("正在修改用户信息...");

            // The thread takes new password, repeat password and nickname in that order, which
            // differs from this method's parameter order.
            ModifySubmitThread submitThread=new ModifySubmitThread(this,newPassword,repeatPassword,proposedNickname);
            submitThread.start();
        } catch (Exception e) {
        }

    }

    /**
     * Same pattern as submitModify: the dialog appears first, then the worker fetches a nickname
     * and reports through modifyHandler.
     */
    private void fetchNickname()
    {
        try{

    		this.showProgress("正在获取昵称...");
            NicknameFetchThread fetchThread=new NicknameFetchThread(this);
            fetchThread.start();
        	
        }catch (Exception e) {
        }

    }

    /**
     * Cancels and dismisses any earlier dialog before creating a new one, so repeated clicks never
     * stack dialogs.
     */
    private void showProgress(String message)
    {
    	//创建ProgressDialog对象
    	if(this.progressDialog!=null)
    	{
    		this.progressDialog.cancel();
    		this.progressDialog.dismiss();
    		this.progressDialog=null;
    	}

    	this.progressDialog = new ProgressDialog(this);
    	// Touches outside the dialog do not close it, which keeps it up while the worker runs.
    	this.progressDialog.setCanceledOnTouchOutside(false);
    	// 设置ProgressDialog 提示信息
    	this.progressDialog.setMessage(message);

    	this.progressDialog.show();
    }

	/**
	 * Paired with onResume so the Umeng analytics agent can track when this screen is in use.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}




}
