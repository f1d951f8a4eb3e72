/*
 * Runs the landscape login screen of the game. On create it loads a saved registration draft and
 * device details into GameConfig, checks the network, inflates and scales the login layout from
 * 1280x720 design units, and starts a background update check that moves loginState. Every tap
 * goes through one onClick switch, which toggles panels, validates input, and then launches
 * PhoneMajiongActivity with hashed credentials, starts a guest or registration thread, or asks for
 * a nickname. Worker threads and the registration, account-list and update callbacks report back
 * by posting numbered messages to uiHandler. Saved accounts come from the "uInfo" store; they are
 * cleared in onStop and reloaded in onRestart.
 */
package net.cyberix.pk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.ItemListAdapter;
import app.audio.TableFlags;
import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.core.UpdateChecker;
import app.core.VersionChecker;
import app.prefs.PrefsStore;
import app.register.ProgressManager;
import app.register.RegisterManager;

/**
 * The activity is its own click listener, registration listener, account-list listener and update
 * callback, so every callback reads and writes the same fields. loginState gates the login and
 * guest buttons. State 1 blocks with a checking notice, 3 reopens download progress, 4 reopens the
 * update dialog and 5 asks for the installer. Any other value lets the user through.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		RegisterManager.RegisterListener, ItemListAdapter.OnItemActionListener, UpdateChecker.UpdateCallback {

	

	/**
	 * These views come from the login layout. bindLoginViews looks them up once, layoutLoginViews
	 * sizes them, and releaseLoginViews drops them in onDestroy.
	 */
	private ImageView loginBg;
	private ImageView login1Bg;
	/**
	 * The register-form views stay null until the first tap on a register button runs
	 * bindRegisterViews. Code that touches them must only run after that.
	 */
	private ImageView registerBg;
	private ImageView accountLabelIcon;

	private ImageView passwordLabelIcon;

	private ImageView usernameIcon;
	private ImageView passwordIcon;
	private ImageView nicknameIcon;
	private ImageButton registerOkButton;
	private ImageButton registerCancelButton;
	/**
	 * A tap on this button calls fetchNickname, which shows a progress dialog and starts a request
	 * thread.
	 */
	private ImageButton shaiziButton;
	EditText usernameInput;
	
	EditText registerUsernameInput;
	
	EditText registerNicknameInput;
	
	EditText registerPasswordInput;
	
	/**
	 * When a stored password exists, this field shows the literal mask "********". The login
	 * branch compares the field against that exact text to decide whether to send savedPassword or
	 * hash what was typed.
	 */
	EditText passwordInput;
	
	ImageButton accountManagerButton;
	
	/**
	 * Its background drawable mirrors rememberPwd: drawable g while on, gzk while off. Every place
	 * that flips the flag also swaps the drawable.
	 */
	TextView savePwdText;
	
	private ImageView savePwdIcon;
	
	/**
	 * This toggle and its label are hidden in bindLoginViews. Its tap handler shows drawable g
	 * when autoLogin turns false, the opposite pairing to savePwdText.
	 */
	private TextView autoLoginText;

	private TextView autoLoginLabel;
	private TextView versionText;
	private ImageButton loginButton;
	
	private ImageButton registerButton;
	private ImageButton tryGameButton;
	private ImageButton register1Button;
	private ImageButton login1Button;
	/**
	 * This panel holds the entry buttons. It is hidden whenever loginPanel is revealed and shown
	 * again by the quick-back button.
	 */
	RelativeLayout buttonPanel;
	private ImageButton noticeButton;
	private RelativeLayout noticePanel;
	/**
	 * The panel starts invisible. The first tap on a login button only reveals it, and a later tap
	 * while it is visible attempts the login.
	 */
	RelativeLayout loginPanel;
	/**
	 * It is shown only while the login panel is up and no saved account exists. A tap on it hides
	 * both and returns to buttonPanel.
	 */
	ImageButton quickBackButton;
	private ImageView logoImage;
	private ImageView beautyImage;
	private ImageView musicButton;
	/**
	 * This value is passed to the game activity as the "rember" extra. It is set by loading an
	 * account whose stored password is non-blank, or by the save-password toggle.
	 */
	boolean rememberPwd = false;
	private boolean autoLogin = true;
	/**
	 * The default of 2 lets login through when GameConfig.SKIP_TIMEOUT skips the update check.
	 * checkUpdate sets 1, setStateUpdating sets 3 and setStateNeedUpdate sets 5.
	 */
	byte loginState = 2;
	/**
	 * Login and guest taps use this to reopen download progress or the update dialog. Each use
	 * checks for null first.
	 */
	UpdateChecker updateListener;
	/**
	 * This map goes from username to stored password, read from the "uInfo" store after its
	 * "lastname" entry has been removed. onStop nulls it and loadLocalAccounts rebuilds it.
	 */
	Map<String, String> savedAccounts;
	/**
	 * This holds the stored password of the account shown in usernameInput. It is sent instead of
	 * the field text when the field still shows the mask.
	 */
	String savedPassword = "aaaa";
	/**
	 * While true, the guest button skips starting GameTryRegisterThread. The registration
	 * callbacks and the validation failures reset it to false.
	 */
	boolean busy = false;
	/**
	 * This flag guards the binding and layout of login views so they run once. onCreate clears it
	 * on its first pass, so the copy in the register-cancel branch only runs if onCreate took the
	 * offline path.
	 */
	boolean firstCreate = true;
	private boolean firstRegister = true;
	/**
	 * Only one progress dialog exists at a time. showProgressDialog replaces any previous one, and
	 * checkUpdate closes it when the check ends.
	 */
	ProgressDialog progressDialog;
	/**
	 * onCreate creates the handler only on the connected path. Messages posted here are 1 (update
	 * text), 2 (no version reply), 3 (registration notice, code in arg1), 100 (account removed)
	 * and 202 (registered).
	 */
	Handler uiHandler;
	String latestVersion;
	private String minVersion;
	PrefsStore prefStore;
	/**
	 * These three fields hold the registration draft from the "uInfo2" store. bindRegisterViews
	 * prefills the form with them, and onRegisterFailed deletes their stored keys.
	 */
	String registerName = "";
	String registerNickname = "";
	String registerPwd = "";
	/**
	 * Both flags are set only when all three draft fields are non-empty. onDestroy clears them.
	 */
	boolean hasRegisterInfo = false;
	boolean hasRegisterInfoComplete = false;
	Map registerInfo;
	/**
	 * onRegisterSuccess records the account and password just registered here, after launching the
	 * game.
	 */
	String newAccountName = "";
	String newAccountPwd = "";
	/**
	 * When true, the guest button enters directly with guestName and guestPwd instead of starting
	 * the trial-registration thread.
	 */
	boolean guestMode = false;
	String guestName = "";
	String guestPwd = "";
	/**
	 * This starts from the store's "lastname" entry. loadLocalAccounts falls back to the first
	 * listed account when that name is not among the saved ones.
	 */
	private String lastUsername;

	/**
	 * This static reference is set to the newest instance at the start of onCreate.
	 */
	public static Activity currentActivity = null;


	private RelativeLayout loginView;
	RelativeLayout registerView;
	/**
	 * The list is built from the savedAccounts keys only when null and more than one account
	 * exists. onStop nulls it so a restart rebuilds it from fresh data.
	 */
	List<String> accountNames;
	/**
	 * The adapter wraps accountNames and reports row taps to onItemClick and button taps to
	 * onButtonClick. It is created once per build of the list.
	 */
	ItemListAdapter accountAdapter;
	TextView noticeText;
	String fetchedNickname;
	String noticeContent;
	/**
	 * showAccountDialog creates the dialog. onItemClick dismisses and nulls it after a pick.
	 */
	AlertDialog accountDialog;
	/**
	 * This is a separate store instance used for the "uInfo" account map. It is created lazily in
	 * loadLocalAccounts and dropped in onStop.
	 */
	PrefsStore accountStore;
	RelativeLayout mainPanel;
	/**
	 * These four marks are hidden whenever the register form opens or is cancelled.
	 */
	ImageView check1;
	ImageView check2;
	ImageView check3;
	private ImageView check4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The static reference is assigned before any early return, so it is set even when the
		// network check fails.
		currentActivity = this;
		// Window features must be requested before setContentView runs further down. The screen is
		// fixed to landscape so the width-over-height scaling in initScreenMetrics holds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
		
		

		if(prefStore == null){
			prefStore = new PrefsStore(this);
		}
		
		// This reads the saved registration draft. Each key is copied only if present, so a
		// missing key leaves its field at the empty-string default.
		registerInfo = prefStore.getAll("uInfo2");
		if(registerInfo.containsKey("register_name")){
			registerName = prefStore.getString("register_name", "uInfo2");
			
		}
		if(registerInfo.containsKey("nickname")){
			registerNickname = prefStore.getString("nickname", "uInfo2");
			
		}
		
		if(registerInfo.containsKey("register_pwd")){
			registerPwd = prefStore.getString("register_pwd", "uInfo2");
			
		}
		
		// A full draft needs all three values. For example, a saved name and nickname with an
		// empty password leave both flags false.
		if(!registerName.equals("") && !registerNickname.equals("") && !registerPwd.equals("")){
			hasRegisterInfo = true;
			hasRegisterInfoComplete = true;
		}
		Logger.log("infoControl2  = "+prefStore+"register_name  =  "+registerName+"nickname = "+registerNickname);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(true);
		// When offline, only the dialog is shown and the layout is never inflated. Views stay
		// unbound and uiHandler stays null on that path.
		boolean isConntected = GameUtils.isNetworkConnected(this);
		if (!isConntected) {
			new AlertDialog.Builder(this)
					.setTitle("网络错误")
					.setMessage("网络连接失败，请确认网络连接")
					.setPositiveButton("确定", new LoginDialogClickListener(this))
					.setNegativeButton("取消", new ExitDialogClickListener(this))
					.show();
		} else {
			// Device details go into GameConfig under its own names: PHONE_NUMBER gets the device
			// id, NICKNAME the line-1 number, ACCOUNT_TOKEN the model and lastError the SDK
			// string. Each null is then replaced by "0".
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			GameConfig.PHONE_NUMBER = telephonyManager.getDeviceId();
			GameConfig.NICKNAME = telephonyManager.getLine1Number();
			GameConfig.ACCOUNT_TOKEN = Build.MODEL;
			GameConfig.lastError = Build.VERSION.SDK;
			if (GameConfig.PHONE_NUMBER == null)
				GameConfig.PHONE_NUMBER = "0";
			if (GameConfig.NICKNAME == null)
				GameConfig.NICKNAME = "0";
			if (GameConfig.ACCOUNT_TOKEN == null)
				GameConfig.ACCOUNT_TOKEN = "0";
			if (GameConfig.lastError == null)
				GameConfig.lastError = "0";
			// The screen scale must be computed before layoutLoginViews, because every size there
			// multiplies by GameConfig.SCALE_X or SCALE_Y.
			initScreenMetrics();
			loginView = (RelativeLayout) getLayoutInflater().inflate(R.layout.login,null);
			setContentView(loginView);
			
			// Binding comes before layout because layoutLoginViews reads the layout params of the
			// views bindLoginViews assigns. bindLoginViews also ends by loading the saved
			// accounts.
			if(firstCreate){
				firstCreate = false;
				bindLoginViews();
				layoutLoginViews();
			}
			
			// The handler is created before the update thread starts, so checkUpdate and other
			// posts always find it non-null on this path.
			uiHandler = new LoginHandler(this);
			// When SKIP_TIMEOUT is set, no dialog or thread is started and loginState stays at its
			// default of 2.
			if (!GameConfig.SKIP_TIMEOUT){
				showProgressDialog("正在检测更新!");
				new LoginInitThread(this).start();
			}
			
		}
		
		

	}

	/**
	 * Any earlier dialog is cancelled and dismissed before the new one is shown, so only one is
	 * ever on screen. The new dialog ignores outside touches and the back key, so it stays up
	 * until code closes it.
	 */
	void showProgressDialog(String msg) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * Moves loginState to 1, fetches the version reply from VersionChecker and compares it with
	 * the built-in version 3.5. A null reply posts message 2 and returns to state 2. A reply whose
	 * latest version is newer posts message 1 and leaves state 1 for the update flow to change.
	 * Exceptions are only logged.
	 */
	final void checkUpdate() {
		try {
			loginState = 1;
			VersionChecker cVersionChecker = new VersionChecker();
			String versionInfo = cVersionChecker.fetchVersionInfo();
			Logger.log("versionInfo = " + versionInfo);
			if (versionInfo != null) {
				// The version reply is split on single spaces. Field 0 is the latest version,
				// field 1 the minimum version, and field 2, if any, is the text passed to the handler
				// with message 1. For example, "3.6 3.0 notes" gives latest 3.6, which is above 3.5, so
				// message 1 carries "notes".
				String Info[] = versionInfo.split(" ");
				if (Info.length > 1) {
					Logger.log("info[0] = " + Info[0] + " info[1] = " + Info[1]
							+ "current_version = " + "3.5");
					Info[0] = Info[0].trim();
					Info[1] = Info[1].trim();
					latestVersion = Info[0];
					minVersion = Info[1];
					// A zero in either field counts as an invalid reply. The state goes back to 2
					// and the dialog closes before the early return, which skips the closing block
					// below.
					if (Float.compare(Float.valueOf(latestVersion), 0) == 0
							|| Float.compare(Float.valueOf(minVersion), 0) == 0) {
						Logger.log("获取更新内容不合法!");
						loginState = 2;
						if (progressDialog != null) {
							progressDialog.cancel();
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}
					// The local version wins ties. A latest of "3.5" or "3.4" gives compare >= 0,
					// so the state returns to 2; "3.6" falls to the else branch and posts message
					// 1.
					if (Info[0] != null
							&& Float.compare(Float.valueOf("3.5"),
									Float.valueOf(latestVersion)) >= 0) {

						loginState = 2;
					}

					else {

						Message msg = new Message();
						msg.what = 1;
						msg.obj = Info.length > 2 ? Info[2] : "";
						uiHandler.sendMessage(msg);
					}
				}

			} else {
				// No reply at all is reported to the handler as message 2, and login is unblocked.
				uiHandler.sendEmptyMessage(2);
				loginState = 2;
			}

			// On the paths that reach the end without throwing, the progress dialog is closed
			// here.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception err) {
			Logger.log("Exception in checkUpdate err: " + err.toString());
		}
	}

	/**
	 * Fills the login panel from the "uInfo" store. With several accounts it builds the picker
	 * list and selects the remembered name. With one account it selects that one. With none it may
	 * show the quick-back button. Any exception is logged and the panel is left as it was.
	 */
	private void loadLocalAccounts() {
		try {
			if(accountStore == null){
				accountStore = new PrefsStore(this);
				
			}
			// The store also holds the "lastname" entry. It is removed from the returned map so
			// the map holds only username-to-password pairs, and it is then read directly from the
			// store.
			savedAccounts = accountStore.getAll("uInfo");
			if(savedAccounts.containsKey("lastname")){
				savedAccounts.remove("lastname");
			}
			
			lastUsername = accountStore.getString("lastname", "uInfo");
			Logger.log("size = " + savedAccounts.size());
			if (savedAccounts != null && !savedAccounts.isEmpty()) {
				// Any saved account means the login panel opens straight away, without the entry
				// buttons.
				if(savedAccounts.size() > 0){
					loginPanel.setVisibility(View.VISIBLE);
					quickBackButton.setVisibility(View.INVISIBLE);
					buttonPanel.setVisibility(View.INVISIBLE);
				}
				// The picker list and its adapter are built only with two or more accounts.
				// Otherwise the manager button stays hidden, as bindLoginViews left it.
				if (savedAccounts.size() > 1) {
					if(accountNames == null){
						accountNames = new ArrayList(savedAccounts.size()-1);
						Iterator it = savedAccounts.entrySet().iterator();
						while (it.hasNext()){
							Map.Entry entry = (Map.Entry) it.next();
							accountNames.add((String)entry.getKey());
						
						}
					}
					
					if(accountNames != null && accountAdapter == null){
						accountAdapter = new ItemListAdapter(this,accountNames);
						accountAdapter.setListener(this);
						
					}
					// The remembered name is kept only if it is still saved. Otherwise the first
					// key in the map's iteration order is used.
					if (lastUsername != null
							&& accountNames.contains(lastUsername)) {
						
					} else {
						lastUsername = (String) accountNames.get(0);
						
					}

					usernameInput.setText(lastUsername);
					// A blank stored password clears the field and turns remember-password off.
					// Any other value shows the mask and turns it on.
					if (savedAccounts.containsKey(lastUsername)) {
						savedPassword = (String) savedAccounts.get(lastUsername);
						if (savedPassword.trim().compareTo("") == 0) {
							passwordInput.setText("");
							savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
							rememberPwd = false;

						} else {
							passwordInput.setText("********");
							savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
							rememberPwd = true;
							

						}
					} else {
						passwordInput.setText("");
						

					}
					accountManagerButton.setVisibility(View.VISIBLE);
					
				}else{
					// With exactly one account, savedPassword first holds that account's name so
					// it can be put in the field. It is then replaced by the stored password for
					// that name.
					Iterator it = savedAccounts.entrySet().iterator();
					while (it.hasNext()){
						Map.Entry entry = (Map.Entry) it.next();
						savedPassword = (String)entry.getKey();
						
						break;
					}
				
					usernameInput.setText(savedPassword);
					savedPassword = (String) savedAccounts.get(savedPassword);
					if (savedPassword.trim().compareTo("") == 0) {
						passwordInput.setText("");
						savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
						rememberPwd = false;
						

					} else {
						passwordInput.setText("********");
						savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
						rememberPwd = true;
						

					}
				}
				
			} else if (savedAccounts != null && savedAccounts.isEmpty() && loginPanel.getVisibility() == View.VISIBLE) {
				quickBackButton.setVisibility(View.VISIBLE);
				

			} 
		} catch (Exception err) {
			Logger.log("Exception in getLocalInfo  err:" + err.toString());
		}
	}

	/**
	 * Looks up every login view, attaches this activity as click listener where needed and sets
	 * initial visibility. It finishes with loadLocalAccounts, which needs usernameInput,
	 * passwordInput and the panels to be bound already.
	 */
	final void bindLoginViews() {
		loginBg = (ImageView)findViewById(R.id.login_bg);
		login1Bg = (ImageView)findViewById(R.id.login1_bg);
		accountLabelIcon = (ImageView)findViewById(R.id.login_zh_image);

		passwordLabelIcon = (ImageView)findViewById(R.id.login_mima_image);
		usernameInput = (EditText)findViewById(R.id.login_userName);

		passwordInput = (EditText)findViewById(R.id.login_passWord);
		accountManagerButton = (ImageButton)findViewById(R.id.login_imgButton_accountManager);
		accountManagerButton.setOnClickListener(this);
		// The account-manager button starts hidden. loadLocalAccounts shows it only when two or
		// more accounts are saved.
		accountManagerButton.setVisibility(View.INVISIBLE);
		savePwdText = (TextView)findViewById(R.id.login_savepwd);
		savePwdText.setOnClickListener(this);
		savePwdIcon = (ImageView)findViewById(R.id.login_savepwd_img);
		autoLoginText = (TextView)findViewById(R.id.login_auto);
		autoLoginText.setOnClickListener(this);
		autoLoginLabel = (TextView)findViewById(R.id.login_txt_auto);
		autoLoginLabel.setVisibility(View.INVISIBLE);
		autoLoginText.setVisibility(View.INVISIBLE);
		loginButton = (ImageButton)findViewById(R.id.login_imgButton_login);
		loginButton.setOnClickListener(this);
		registerButton = (ImageButton)findViewById(R.id.login_imgButton_register);
		registerButton.setOnClickListener(this);
		tryGameButton = (ImageButton)findViewById(R.id.login_imgButton_tryGame);
		tryGameButton.setOnClickListener(this);
		register1Button = (ImageButton)findViewById(R.id.login_imgButton_register1);
		register1Button.setOnClickListener(this);
		login1Button = (ImageButton)findViewById(R.id.login_imgButton_login1);
		login1Button.setOnClickListener(this);
		buttonPanel = (RelativeLayout)findViewById(R.id.buttonKuang);
		logoImage = (ImageView)findViewById(R.id.laizilogo);
		beautyImage = (ImageView)findViewById(R.id.meinv);
		noticeButton = (ImageButton)findViewById(R.id.gonggaoButton);
		noticeButton.setOnClickListener(this);
		noticePanel  = (RelativeLayout)findViewById(R.id.gonggaobuttonbg);
		noticePanel.setOnClickListener(this);
		quickBackButton = (ImageButton)findViewById(R.id.kuaisuBack);
		quickBackButton.setOnClickListener(this);
		
		quickBackButton.setVisibility(View.INVISIBLE);
		loginPanel = (RelativeLayout)findViewById(R.id.loginKuang);
		loginPanel.setVisibility(View.INVISIBLE);
		noticeText = (TextView)findViewById(R.id.show);
		mainPanel = (RelativeLayout)findViewById(R.id.loginPart);
		musicButton = (ImageButton)findViewById(R.id.musicButton);
		// The music button shows the drawable for the action a tap would take: closemusic while
		// sound is on, openmusic while off.
		if(TableFlags.soundOn){
			musicButton.setBackgroundResource(R.drawable.closemusic);
		}  else {
			musicButton.setBackgroundResource(R.drawable.openmusic);
		}
		musicButton.setOnClickListener(this);
		versionText = (TextView)findViewById(R.id.version);
		versionText.setText("版本号:3.5");
		loadLocalAccounts();

	}
	
	/**
	 * Shows the saved-account picker as a ListView inside a dialog. Nothing happens unless the
	 * adapter exists, which requires two or more saved accounts. The positive button has no
	 * listener, so it only closes the dialog.
	 */
	public void showAccountDialog() {
		if(accountAdapter != null){
			Logger.log("adapter.num = "+accountAdapter.items.size());
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("请选择用户名:");
			ListView gridView  = new ListView(this);
			
			
			gridView.setAdapter(accountAdapter);
			b.setView(gridView);
			
			b.setPositiveButton("返回上级", null);
			 accountDialog = b.create();
			accountDialog.show();
		}
		
	}

	/**
	 * Drops references to the login views. onDestroy calls it, and later taps would find these
	 * fields null.
	 */
	private void releaseLoginViews() {
		loginBg = null;
		login1Bg = null;
		accountLabelIcon = null;

		passwordLabelIcon = null;
		usernameInput = null;
		 passwordInput = null;
		accountManagerButton = null;
		
		savePwdText = null;
		
		autoLoginText = null;

		 autoLoginLabel = null;
		loginButton = null;
		
		 registerButton = null;
		
		tryGameButton = null;
		
		 register1Button = null;
		
		 login1Button = null;
		
		 buttonPanel = null;
		noticeButton = null;
		 noticePanel = null;
		 loginPanel = null;
		logoImage = null;
		 beautyImage = null;
		quickBackButton = null;
		noticeText = null;
		
		musicButton = null;
		mainPanel = null;
		versionText = null;
	}
	private void releaseRegisterViews(){
		registerBg = null;
		usernameIcon = null;
		 nicknameIcon = null;
		passwordIcon = null;
		 registerUsernameInput = null;
		 registerNicknameInput = null;
		registerPasswordInput = null;
		registerOkButton = null;
		registerCancelButton = null;
		 shaiziButton = null;
		 check1 = null;
		 check2 = null;
		  check3 = null;
		 check4 = null;
		
	}
	/**
	 * Looks up the register-form views, prefills them with the saved draft, attaches a focus
	 * listener to each input and hides the four check marks. layoutRegisterViews must run after
	 * this because it reads these views' layout params.
	 */
	private void bindRegisterViews(){
		registerBg = (ImageView)findViewById(R.id.register_bg);
		usernameIcon = (ImageView)findViewById(R.id.username);
		
		nicknameIcon = (ImageView)findViewById(R.id.usernickname);
		
		passwordIcon = (ImageView)findViewById(R.id.password);
		
		
		 
		 

		 registerUsernameInput = (EditText)findViewById(R.id.register_edit_username);
		 Logger.log("register_edit_username  = "+registerName);
		 registerUsernameInput.setText(registerName);
		 registerUsernameInput.setOnFocusChangeListener(new NameFocusListener(this));
		 		 
		 registerNicknameInput = (EditText)findViewById(R.id.register_edit_usernickname);
		 Logger.log("register_edit_nickname  处  nickname = "+registerNickname);
		 registerNicknameInput.setText(registerNickname);
		 registerNicknameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
		registerPasswordInput = (EditText)findViewById(R.id.register_edit_password);
		 registerPasswordInput.setText(registerPwd);
		 registerPasswordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		registerOkButton = (ImageButton)findViewById(R.id.register_imgButton_ok);
		 registerOkButton.setOnClickListener(this);
		registerCancelButton = (ImageButton)findViewById(R.id.register_imgButton_cancel);
		
		 registerCancelButton.setOnClickListener(this);
		shaiziButton = (ImageButton)findViewById(R.id.shaizi);
		shaiziButton.setOnClickListener(this);
		 check1 = (ImageView)findViewById(R.id.check1);
		 check2 = (ImageView)findViewById(R.id.check2);
		  check3 = (ImageView)findViewById(R.id.check3);
		  check4 = (ImageView)findViewById(R.id.check4);
		 check1.setVisibility(View.INVISIBLE);
		 check2.setVisibility(View.INVISIBLE);
		 check3.setVisibility(View.INVISIBLE);
		 check4.setVisibility(View.INVISIBLE);
		
	}
	/**
	 * Routes every tap by view id. Some branches only change visibility. Login and guest taps are
	 * first gated by loginState. Register-form branches validate input and report through
	 * uiHandler.
	 */
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
			case R.id.musicButton:
				// The sound flag is global and is persisted under "music" in onDestroy. The button
				// drawable is swapped to match.
				TableFlags.soundOn = !TableFlags.soundOn;
				if(TableFlags.soundOn){
					musicButton.setBackgroundResource(R.drawable.closemusic);
				} else {
					musicButton.setBackgroundResource(R.drawable.openmusic);
				}
				break;
			case  R.id.gonggaoButton:
				// Opening the notice panel from its button also starts a notice fetch through
				// openNoticeUrl. The background panel's own branch below toggles visibility
				// without fetching.
				if(noticePanel.getVisibility() == View.VISIBLE){
					noticePanel.setVisibility(View.GONE);
				} else {
					noticePanel.setVisibility(View.VISIBLE);
					openNoticeUrl("http://m.notice-host.example/notice/notice.php?game=fkwsk&nid=0");
				}
				break;

			case  R.id.gonggaobuttonbg:
				if(noticePanel.getVisibility() == View.VISIBLE){
					noticePanel.setVisibility(View.GONE);
				} else {
					noticePanel.setVisibility(View.VISIBLE);
				}
				break;
			// This only flips rememberPwd and its drawable. The flag takes effect as the "rember"
			// extra on the next login.
			case R.id.login_savepwd:
				if (rememberPwd) {
					savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
					rememberPwd = false;
					

				} else {
					savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
					rememberPwd = true;

				}
				break;
			case R.id.login_auto:
				if (autoLogin) {
					autoLoginText.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
					autoLogin = false;
				} else {
					autoLoginText.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
					autoLogin = true;
				}
				break;
			case  R.id.login_imgButton_accountManager:
				showAccountDialog();
				break;
			case R.id.login_imgButton_register1:
			// Both register buttons open the form. The register view is looked up lazily, and the
			// form views are bound and scaled only on the first opening.
			case R.id.login_imgButton_register:{
				if(registerView == null){
					registerView = (RelativeLayout)findViewById(R.id.register);
				}
				mainPanel.setVisibility(View.GONE);
				quickBackButton.setVisibility(View.INVISIBLE);
				registerView.setVisibility(View.VISIBLE);
				
				if(firstRegister){
					firstRegister = false;
					bindRegisterViews();
					layoutRegisterViews();
					
				}
				
				// On every opening the check marks are hidden and focus moves to the username
				// field, whatever the form showed last time.
				check1.setVisibility(View.INVISIBLE);
				 check2.setVisibility(View.INVISIBLE);
				 check3.setVisibility(View.INVISIBLE);
				 check4.setVisibility(View.INVISIBLE);
				 registerUsernameInput.requestFocus();
				break;
			}
			case R.id.login_imgButton_login1:
			case R.id.login_imgButton_login:{
				System.out.println("login ...."+loginPanel.getVisibility()+"..0");
				// A first tap while the login panel is hidden skips this block and falls to the
				// reveal code after it. Only a tap with the panel visible attempts a login.
				if(loginPanel.getVisibility() == View.VISIBLE){
					if (1 == loginState) {
						GameUtils.showToast(this, "正在检测更新!", Toast.LENGTH_LONG, true);
						break;
					} else if (3 == loginState) {
						GameUtils.showToast(this, "正在更新!", Toast.LENGTH_LONG, true);
						if (updateListener != null) {
							updateListener.showDownloadProgress();
						}
						break;
					} else if (4 == loginState) {
						GameUtils.showToast(this, "请选择是否更新!", Toast.LENGTH_LONG, true);
						if (updateListener != null) {
							updateListener.showUpdateDialog();
						}
						break;
					} else if (5 == loginState) {
						GameUtils.showToast(
								this,
								"请安装更新包后重新登陆安装包在sd卡里面,如不能安装请先卸载本版本",
								Toast.LENGTH_LONG, true);
						break;
					}
					// The raw field text is read here. checkLoginInput trims only for its own
					// length test, and the untrimmed text is what gets sent.
					String userName = usernameInput.getText().toString();
					String userPwd = passwordInput.getText().toString();

					Logger.log("name = " + userName);
					
					// Code 1 means an empty name and code 2 an empty password, with
					// whitespace-only text counting as empty. For example, a name of "  " trims to
					// length 0 and returns 1.
					byte error = checkLoginInput(userName, userPwd);
					if (1 == error) {
						GameUtils.showToast(this, "用户名不能为空,请输入用户名",
								Toast.LENGTH_LONG, false);
						usernameInput.setText("");
						usernameInput.requestFocus();

						break;
					} else if (2 == error) {
						GameUtils.showToast(this, "用户密码不能为空,请输入密码",
								Toast.LENGTH_LONG, false);
						passwordInput.setText("");
						passwordInput.requestFocus();
						break;
					}
					if(error == 0){
						lastUsername = userName;
						 Intent intent = new Intent();
						intent.setClass(this, PhoneMajiongActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("username", userName);
						intent.putExtra("rember", rememberPwd);
						// The mask means "use the stored password". A 32-character stored value
						// gains a leading '0' and becomes 33 characters. The first character of
						// the stored value then becomes the tryaccount extra.
						if (userPwd.compareTo("********") == 0) {
							if (32 == savedPassword.length()) {
								savedPassword = '0' + savedPassword;
							}
							intent.putExtra("userpwd", savedPassword);
							intent.putExtra("tryaccount", savedPassword.charAt(0));

						} else {
							// A typed password is hashed twice with CryptUtil and prefixed with
							// '0'. char plus String concatenates, so the extra is a String that
							// starts with "0".
							intent.putExtra("userpwd", '0' +CryptUtil.hash(CryptUtil.hash(userPwd)));
							intent.putExtra("tryaccount", '0');
						}
						startActivity(intent);
					}
					
					break;
				}
				// This first-tap path reveals the login panel. It shows quick-back when there is
				// no saved account or no built account list.
				loginPanel.setVisibility(View.VISIBLE);	
				if(savedAccounts !=null && savedAccounts.isEmpty()){
					quickBackButton.setVisibility(View.VISIBLE);
					}
				if(accountNames !=null && accountNames.size() == 0){
					quickBackButton.setVisibility(View.VISIBLE);
				}
				buttonPanel.setVisibility(View.INVISIBLE);
				break;
			}

			// The guest button applies the same loginState gate as login, but its state-5 message
			// also names the folder of the update package.
			case R.id.login_imgButton_tryGame: {
				if (1 == loginState) {
					GameUtils.showToast(this, "正在检测更新!", Toast.LENGTH_LONG, true);
					break;
				} else if (3 == loginState) {
					GameUtils.showToast(this, "正在更新!", Toast.LENGTH_LONG, true);
					if (updateListener != null) {
						updateListener.showDownloadProgress();
					}
					break;
				} else if (4 == loginState) {
					GameUtils.showToast(this, "请选择是否更新!", Toast.LENGTH_LONG, true);
					if (updateListener != null) {
						updateListener.showUpdateDialog();
					}
					break;
				} else if (5 == loginState) {
					GameUtils.showToast(this, "请安装更新包后重新登陆."
							+ "安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本", Toast.LENGTH_LONG, true);
					break;
				}
				if (guestMode) {

					enterGuestGame();
				} else {
					// The progress dialog is shown even when busy is already true. In that case no
					// new thread starts, and the dialog stays up until other code closes it.
					showProgressDialog("正在进入游戏,请稍候...");
					if (!busy) {
						new GameTryRegisterThread(LoginActivity.this).start();
					}
				}
				break;
			}
			// Returns from the login panel to the entry buttons.
			case R.id.kuaisuBack:
				quickBackButton.setVisibility(View.GONE);
				loginPanel.setVisibility(View.GONE);
				buttonPanel.setVisibility(View.VISIBLE);
				break;
			// Trims the three register fields and validates them. The result is always posted as
			// message 3, with arg1 carrying the outcome: 2, 3 and 4 for the failures with a text
			// in obj, and 10 for valid input with no text.
			case R.id.register_imgButton_ok:{
				String userNameInputString = registerUsernameInput.getText().toString();
				String userNickNameInputString= registerNicknameInput.getText().toString();
				String userPwdInputString = registerPasswordInput.getText().toString();
				String userName = userNameInputString.trim();
				String userNickName = userNickNameInputString.trim();
				String userPwd = userPwdInputString.trim();
				Message msg = new Message();
				msg.what = 3;
				

				// Checks run in the order name, password, nickname, and only the first failure is
				// reported. For example, name "a", password "abc12" and an empty nickname give
				// code 2, so arg1 is 3.
				byte error = checkRegisterInput(userName, userPwd, userNickName);
				if (1 == error) {
					
					msg.obj = "用户名不能为空,请输入用户名";
					msg.arg1 = 2;
					uiHandler.sendMessage(msg);
					busy = false;
					break;
				} else if (2 == error) {
					
					msg.obj = "用户密码必须大于或等于6位,请输入密码";
					msg.arg1 = 3;
					uiHandler.sendMessage(msg);
					busy = false;
					break;
				} else if (3 == error) {
					msg.obj = "用户昵称不能为空,请输入昵称";
					msg.arg1 = 4;
					uiHandler.sendMessage(msg);
					busy = false;
					break;
				}
				if(error == 0){
					
					
					msg.arg1 = 10;
					uiHandler.sendMessage(msg);
					
				}
				
				break;
			}
			// Closing the form restores the main panel, clears the three inputs and hides the
			// check marks. Quick-back is shown again only when the login panel is visible and no
			// account exists.
			case R.id.register_imgButton_cancel:
				mainPanel.setVisibility(View.VISIBLE);
				if(savedAccounts !=null && savedAccounts.isEmpty() && loginPanel.getVisibility() == View.VISIBLE){
					quickBackButton.setVisibility(View.VISIBLE);
					}
				if(accountNames !=null && accountNames.size() == 0 && loginPanel.getVisibility() == View.VISIBLE){
					quickBackButton.setVisibility(View.VISIBLE);
				}
				registerView.setVisibility(View.GONE);
				registerUsernameInput.setText("");
				registerNicknameInput.setText("");
				registerPasswordInput.setText("");
				check1.setVisibility(View.INVISIBLE);
				 check2.setVisibility(View.INVISIBLE);
				 check3.setVisibility(View.INVISIBLE);
				 check4.setVisibility(View.INVISIBLE);
				if(firstCreate){
					firstCreate = false;
					bindLoginViews();
					layoutLoginViews();
					
				}
				break;
			// A tap on the nickname button starts the nickname request through fetchNickname.
			case R.id.shaizi:
				fetchNickname();
				break;
			default:
				break;
		}

	}

	/**
	 * Shows the nickname progress dialog and starts ModifyRequestThread. Any exception while
	 * starting it is swallowed.
	 */
	private void fetchNickname() {
		try {
			showProgressDialog("正在获取昵称...");
			new ModifyRequestThread(this).start();
		} catch (Exception err) {

		}
	}

	/**
	 * Opens the system wireless settings with request code 0. Any exception from the launch is
	 * swallowed.
	 */
	public void openWirelessSettings() {
		try {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			startActivityForResult(intent, 0);
		} catch (Exception err) {

		}
	}

	

	/**
	 * Builds "ad" followed by the current Unix time in seconds. For example, second 1000 gives
	 * "ad1000", and two calls within the same second return the same name.
	 */
	public String generateAdName() {
		long currentTime = System.currentTimeMillis() / 1000;

		return "ad" + currentTime;
	}

	/**
	 * Adds a random 0 to 999 to the current second before appending it to the fixed prefix. For
	 * example, second 5000 and random 0.4567 give 5000 + 456 = 5456.
	 */
	public String generateRandomNickname() {
		long currentTime = System.currentTimeMillis() / 1000;
		double rate = Math.random();
		long lowerBound = currentTime + (int) (rate * 1000.0);

		return "大师" + lowerBound;
	}

	/**
	 * Same scheme as generateAdName with the prefix "lz".
	 */
	public String generateLzName() {
		long currentTime = System.currentTimeMillis() / 1000;

		return "lz" + currentTime;
	}

	/**
	 * Returns 0 when both trimmed values have at least one character, 2 when only the password is
	 * blank, and 1 when the name is blank, whatever the password holds.
	 */
	private byte checkLoginInput(String userName, String userPwd) {
		byte ret = 0;
		if (userName.trim().length() >= 1) {
			if (userPwd.trim().length() >= 1) {
				
			} else {
				ret = 2;
			}

		} else {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Returns 1 for a blank name, 2 for a trimmed password shorter than six characters, 3 for a
	 * blank nickname and 0 otherwise. For example, password " 12345 " trims to five characters and
	 * gives 2.
	 */
	private byte checkRegisterInput(String userName, String userPwd, String userNickName) {
		byte ret = 0;
		if (userName.trim().length() >= 1) {
			if (userPwd.trim().length() >= 6) {
				if (userNickName.trim().length() >= 1) {

				}else {
					ret = 3;
					
				}
			} else {
				ret = 2;
			}

		} else {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Stores the horizontal and vertical scale factors against a 1280x720 design in GameConfig.
	 * Every layout size in this class is multiplied by them.
	 */
	private void initScreenMetrics() {

		// set the screen metrics for later usage;
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		int screenWidth = display.widthPixels;
		int screenHeight = display.heightPixels;
		// The values are swapped when needed so width is always the longer side. For example,
		// 1080x1920 becomes 1920x1080, giving SCALE_X = 1920/1280 = 1.5 and SCALE_Y = 1080/720 =
		// 1.5.
		if (screenHeight >= screenWidth) {

			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;

		}
		GameConfig.SCALE_X = (float) (screenWidth / 1280.0);
		GameConfig.SCALE_Y = (float) (screenHeight / 720.0);
		// SCREEN_WIDTH and SEAT_INDEX receive the landscape pixel width and height.
		GameConfig.SCREEN_WIDTH = screenWidth;
		GameConfig.SEAT_INDEX = screenHeight;

	}

	/**
	 * Back during states 1, 3 or 4 runs onCloseLogin and sends a signed "quit" request. The key is
	 * still passed to the default handling afterwards, so the activity's usual back action
	 * follows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("onkeydown loginState = " + loginState);
		if (KeyEvent.KEYCODE_BACK == keyCode && (1  == loginState || 3 == loginState  || 4 == loginState)) {
			onCloseLogin();
			GameUtils.sendSignedRequest("quit");
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Resizes each login view from its dimension resources. Width and left margin scale by
	 * SCALE_X, height and top margin by SCALE_Y, and the int cast truncates: 101 px at 0.75 gives
	 * 75. setMargins takes left, top, right, bottom, so values named bottom_margin or bM are top
	 * margins and right_margin or rM are left margins.
	 */
	public void layoutLoginViews() {
		Resources resources = getResources();

		// The layout params are changed in place without a setLayoutParams call, so the new sizes
		// apply at the next layout pass, which follows setContentView.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)loginBg.getLayoutParams();
		int bottom_margin = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.db_margintop));
		int right_margin = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.db_marginleft));
							
		lp.width = (int) (GameConfig.SCALE_X * resources.getDimension(R.dimen.db_width));
		lp.height = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.db_height));
		lp.setMargins(right_margin, bottom_margin, 0, 0);
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)login1Bg.getLayoutParams();
		int bottom_margin1 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.db1_margintop));
		int right_margin1 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.db1_marginleft));
							
		lp1.width = (int) (GameConfig.SCALE_X * resources.getDimension(R.dimen.db1_width));
		lp1.height = (int) (GameConfig.SCALE_Y *resources.getDimension(R.dimen.db1_height));
		lp1.setMargins(right_margin1, bottom_margin1, 0, 0);
		
		RelativeLayout.LayoutParams laP = (RelativeLayout.LayoutParams)accountLabelIcon.getLayoutParams();
		int bM = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.zh_margintop));
		int rM = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.zh_marginleft));
		laP.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.zh_width));
		laP.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.zh_height));
		laP.setMargins(rM,bM, 0, 0);
		
		RelativeLayout.LayoutParams laP2 = (RelativeLayout.LayoutParams)passwordLabelIcon.getLayoutParams();
		int bM2 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.nicknameinput_margintop));
		int rM2 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.nicknameinput_marginleft));
		laP2.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.nicknameinput_width));
		laP2.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.nicknameinput_height));
		laP2.setMargins(rM2,bM2, 0, 0);
	
		RelativeLayout.LayoutParams lP = (RelativeLayout.LayoutParams)usernameInput.getLayoutParams();
		int bM3 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.wbk_margintop));
		int rM3 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.wbk_marginleft));
		lP.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.wbk_width));
		lP.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.wbk_height));
		lP.setMargins(rM3,bM3, 0, 0);
	
		RelativeLayout.LayoutParams lP1= (RelativeLayout.LayoutParams)passwordInput.getLayoutParams();
		int bM4 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.nickname_margintop));
		int rM4= (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.nickname_marginleft));
		lP1.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.nickname_width));
		lP1.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.nickname_height));
		lP1.setMargins(rM4,bM4, 0, 0);
	
		RelativeLayout.LayoutParams lP3 = (RelativeLayout.LayoutParams)accountManagerButton.getLayoutParams();
		int bM5 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.accountManager_margintop));
		int rM5 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.accountManager_marginleft));
		lP3.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.accountManager_width));
		lP3.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.accountManager_height));
		lP3.setMargins(rM5,bM5, 0, 0);
		
		RelativeLayout.LayoutParams laP4 = (RelativeLayout.LayoutParams)savePwdText.getLayoutParams();
		int bM6 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.gzk_margintop));
		int rM6 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.gzk_marginleft));
		laP4.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.gzk_width));
		laP4.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.gzk_height));
		laP4.setMargins(rM6,bM6, 0, 0);
		
		RelativeLayout.LayoutParams laP5 = (RelativeLayout.LayoutParams)savePwdIcon.getLayoutParams();
		int bM7 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.savepwdimg_top));
		int rM7 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.savepwdimg_left));
		laP5.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.savepwdimg_width));
		laP5.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.savepwdimg_height));
		laP5.setMargins(rM7,bM7, 0, 0);
		
		RelativeLayout.LayoutParams laP6 = (RelativeLayout.LayoutParams)autoLoginText.getLayoutParams();
		int bM8= (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.gzk1_margintop));
		int rM8= (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.gzk1_marginleft));
		laP6.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.gzk1_width));
		laP6.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.gzk1_height));
		laP6.setMargins(rM8,bM8, 0, 0);
		
		RelativeLayout.LayoutParams laP7 = (RelativeLayout.LayoutParams)autoLoginLabel.getLayoutParams();
		int bM9= (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.zddl_margintop));
		int rM9= (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.zddl_marginleft));
		laP7.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.zddl_width));
		laP7.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.zddl_height));
		laP7.setMargins(rM9,bM9, 0, 0);
		
		RelativeLayout.LayoutParams laP8 = (RelativeLayout.LayoutParams)loginButton.getLayoutParams();
		int bM10 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.deng_margintop));
		int rM10= (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.deng_marginleft));
		laP8.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.deng_width));
		laP8.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.deng_height));
		laP8.setMargins(rM10,bM10, 0, 0);
		
		RelativeLayout.LayoutParams laP9 = (RelativeLayout.LayoutParams)registerButton.getLayoutParams();
		int bM11 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.zhu_margintop));
		int rM11 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.zhu_marginleft));
		laP9.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.zhu_width));
		laP9.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.zhu_height));
		laP9.setMargins(rM11,bM11, 0, 0);
		
		RelativeLayout.LayoutParams laP10 = (RelativeLayout.LayoutParams)tryGameButton.getLayoutParams();
		int bM12 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.youkeshiwan_margintop));
		int rM12 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.youkeshiwan_marginleft));
		laP10.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.youkeshiwan_width));
		laP10.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.youkeshiwan_height));
		laP10.setMargins(rM12,bM12, 0, 0);
		
		RelativeLayout.LayoutParams laP11 = (RelativeLayout.LayoutParams)register1Button.getLayoutParams();
		int bM13 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.zhuce1_margintop));
		int rM13 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.zhuce1_marginleft));
		laP11.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.zhuce1_width));
		laP11.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.zhuce1_height));
		laP11.setMargins(rM13,bM13, 0, 0);
		
		RelativeLayout.LayoutParams laP12 = (RelativeLayout.LayoutParams)login1Button.getLayoutParams();
		int bM14 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.denglu1_margintop));
		int rM14 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.denglu1_marginleft));
		laP12.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.denglu1_width));
		laP12.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.denglu1_height));
		laP12.setMargins(rM14,bM14, 0, 0);
		
		RelativeLayout.LayoutParams laP13 = (RelativeLayout.LayoutParams)noticeButton.getLayoutParams();
		int bM15 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.gonggao_margintop));
		int rM15 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.gonggao_marginleft));
		laP13.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.gonggao_width));
		laP13.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.gonggao_height));
		laP13.setMargins(rM15,bM15, 0, 0);
		
		RelativeLayout.LayoutParams laP14 = (RelativeLayout.LayoutParams)quickBackButton.getLayoutParams();
		int bM16 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.kuaisuback_margintop));
		int rM16= (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.kuaisuback_marginleft));
		laP14.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.kuaisuback_width));
		laP14.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.kuaisuback_height));
		laP14.setMargins(rM16,bM16, 0, 0);
		
		RelativeLayout.LayoutParams laP15 = (RelativeLayout.LayoutParams)logoImage.getLayoutParams();
		int bM17 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.laizilogo_margintop));
		int rM17= (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.laizilogo_marginleft));
		laP15.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.laizilogo_width));
		laP15.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.laizilogo_height));
		laP15.setMargins(rM17,bM17, 0, 0);
		
		RelativeLayout.LayoutParams laP16 = (RelativeLayout.LayoutParams)beautyImage.getLayoutParams();
		int bM18 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.meinv_margintop));
		int rM18 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.meinv_marginleft));
		laP16.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.meinv_width));
		laP16.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.meinv_height));
		laP16.setMargins(rM18,bM18, 0, 0);
		
		RelativeLayout.LayoutParams laP17 = (RelativeLayout.LayoutParams)noticePanel.getLayoutParams();
		int bM19 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.gonggaobg_margintop));
		int rM19 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.gonggaobg_marginleft));
		laP17.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.gonggaobg_width));
		laP17.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.gonggaobg_height));
		laP17.setMargins(rM19,bM19, 0, 0);
		
		// The notice text view is sized from the webView dimension set.
		RelativeLayout.LayoutParams laP18 = (RelativeLayout.LayoutParams)noticeText.getLayoutParams();
		int bM20 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.webView_margintop));
		int rM20 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.webView_marginleft));
		laP18.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.webView_width));
		laP18.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.webView_height));
		laP18.setMargins(rM20,bM20, 0, 0);
		
		// The music button uses the same scaling as the other views, so it keeps its design
		// position on any landscape screen.
		RelativeLayout.LayoutParams lP19 = (RelativeLayout.LayoutParams)musicButton.getLayoutParams();
		int bM21 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.musicButton_margintop));
		int rM21 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.musicButton_marginleft));
		lP19.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.musicButton_width));
		lP19.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.musicButton_height));
		lP19.setMargins(rM21,bM21, 0, 0);
		
	}
	/**
	 * Applies the same dimension-times-scale sizing to the register form. It needs
	 * bindRegisterViews first, and onClick calls it only on the first opening of the form.
	 */
	public void layoutRegisterViews(){
		Resources resources = getResources();
		RelativeLayout.LayoutParams lP21 = (RelativeLayout.LayoutParams)registerBg.getLayoutParams();
		int bM22 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.r_db_margintop));
		int rM22 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.r_db_marginleft));
		lP21.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.r_db_width));
		lP21.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.r_db_height));
		lP21.setMargins(rM22,bM22, 0, 0);
		
		RelativeLayout.LayoutParams lP22 = (RelativeLayout.LayoutParams)usernameIcon.getLayoutParams();
		int bM23 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.r_zh_margintop));
		int rM23 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.r_zh_marginleft));
		lP22.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.r_zh_width));
		lP22.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.r_zh_height));
		lP22.setMargins(rM23,bM23, 0, 0);
		
		RelativeLayout.LayoutParams lP23 = (RelativeLayout.LayoutParams)registerNicknameInput.getLayoutParams();
		int bM24 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.r_nickname_margintop));
		int rM24 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.r_nickname_marginleft));
		lP23.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.r_nickname_width));
		lP23.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.r_nickname_height));
		lP23.setMargins(rM24,bM24, 0, 0);
		
		RelativeLayout.LayoutParams lP24 = (RelativeLayout.LayoutParams)registerUsernameInput.getLayoutParams();
		int bM25 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.r_wbk_margintop));
		int rM25 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.r_wbk_marginleft));
		lP24.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.r_wbk_width));
		lP24.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.r_wbk_height));
		lP24.setMargins(rM25,bM25, 0, 0);
		
		RelativeLayout.LayoutParams lP25 = (RelativeLayout.LayoutParams)nicknameIcon.getLayoutParams();
		int bM26 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.r_nicknameinput_margintop));
		int rM26 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.r_nicknameinput_marginleft));
		lP25.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.r_nicknameinput_width));
		lP25.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.r_nicknameinput_height));
		lP25.setMargins(rM26,bM26, 0, 0);
		
		RelativeLayout.LayoutParams lP26 = (RelativeLayout.LayoutParams)passwordIcon.getLayoutParams();
		int bM27 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.ma_margintop));
		int rM27 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.ma_marginleft));
		lP26.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.ma_width));
		lP26.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.ma_height));
		lP26.setMargins(rM27,bM27, 0, 0);
		
		RelativeLayout.LayoutParams lP27 = (RelativeLayout.LayoutParams)registerPasswordInput.getLayoutParams();
		int bM28 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.wbk1_margintop));
		int rM28 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.wbk1_marginleft));
		lP27.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.wbk1_width));
		lP27.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.wbk1_height));
		lP27.setMargins(rM28,bM28, 0, 0);
		
		RelativeLayout.LayoutParams lP28 = (RelativeLayout.LayoutParams)registerOkButton.getLayoutParams();
		int bM29 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.denglu2_margintop));
		int rM29 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.denglu2_marginleft));
		lP28.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.denglu2_width));
		lP28.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.denglu2_height));
		lP28.setMargins(rM29,bM29, 0, 0);
		
		RelativeLayout.LayoutParams lP29 = (RelativeLayout.LayoutParams)registerCancelButton.getLayoutParams();
		int bM30 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.zhuce2_margintop));
		int rM30 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.zhuce2_marginleft));
		lP29.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.zhuce2_width));
		lP29.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.zhuce2_height));
		lP29.setMargins(rM30,bM30, 0, 0);
		
		RelativeLayout.LayoutParams lP30 = (RelativeLayout.LayoutParams)shaiziButton.getLayoutParams();
		int bM31 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.zhuceshaizi_margintop));
		int rM31 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.zhuceshaizi_marginleft));
		lP30.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.zhuceshaizi_width));
		lP30.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.zhuceshaizi_height));
		lP30.setMargins(rM31,bM31, 0, 0);
		
		RelativeLayout.LayoutParams lP31 = (RelativeLayout.LayoutParams)check1.getLayoutParams();
		int bM32 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.check1_margintop));
		int rM32 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.check1_marginleft));
		lP31.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.check1_width));
		lP31.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.check1_height));
		lP31.setMargins(rM32,bM32, 0, 0);
		
		RelativeLayout.LayoutParams lP32 = (RelativeLayout.LayoutParams)check2.getLayoutParams();
		int bM33 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.check2_margintop));
		int rM33 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.check2_marginleft));
		lP32.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.check2_width));
		lP32.height =(int) (GameConfig.SCALE_Y * getResources().getDimension(R.dimen.check2_height));
		lP32.setMargins(rM33,bM33, 0, 0);
		
		RelativeLayout.LayoutParams lP33 = (RelativeLayout.LayoutParams)check3.getLayoutParams();
		int bM34 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.check3_margintop));
		int rM34 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.check3_marginleft));
		lP33.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.check3_width));
		lP33.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.check3_height));
		lP33.setMargins(rM34,bM34, 0, 0);
		
		RelativeLayout.LayoutParams lP34 = (RelativeLayout.LayoutParams)check4.getLayoutParams();
		int bM35 = (int) (GameConfig.SCALE_Y*resources.getDimension(R.dimen.check4_margintop));
		int rM35 = (int) (GameConfig.SCALE_X*resources.getDimension(R.dimen.check4_marginleft));
		lP34.width = (int) (GameConfig.SCALE_X *getResources().getDimension(R.dimen.check4_width));
		lP34.height =(int) (GameConfig.SCALE_Y *getResources().getDimension(R.dimen.check4_height));
		lP34.setMargins(rM35,bM35, 0, 0);
	}
	/**
	 * Decides what happens when the update flow is abandoned. If the minimum version is above 3.5,
	 * it shows a toast, holds the calling thread for two seconds and finishes the activity.
	 * Otherwise, or when minVersion is null and Float.valueOf throws, loginState returns to 2. For
	 * example, "3.6" finishes, while "3.0" or no reply unblocks login.
	 */
	@Override
	public void onCloseLogin() {
		try {
			Logger.log("low_version = " + minVersion + " ConstVar.Version + 3.5");
			if (Float.valueOf(minVersion) > Float.valueOf("3.5")) {
				GameUtils.showToast(this, "本地版本号低于当前最低版本号,必须更新客户端", Toast.LENGTH_LONG,
						true);
				Thread.sleep(2000);
				this.finish();
			} else {
				loginState = 2;
			}
		} catch (Exception err) {
			Logger.log("Exception in closeLogin err: " + err.toString());
			loginState = 2;
		}

	}

	/**
	 * Saves the global sound flags to the "record" store, "music" from soundOn and "sound" from
	 * debugMode, then closes the logger and drops references. The whole body is wrapped so a
	 * failure is only logged.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			Logger.log("loginActivity onDestroy");
			Logger.log("music = "+TableFlags.soundOn+" gamesound = "+TableFlags.debugMode);
			PrefsStore store = new PrefsStore(this);
			store.saveBoolean("music", TableFlags.soundOn, "record");
			store.saveBoolean("sound", TableFlags.debugMode, "record");
			Logger.close();
			
			updateListener = null;
			savedAccounts = null;
			progressDialog = null;
			uiHandler = null;
			latestVersion = null;
			minVersion = null;
			savedPassword = null;
			lastUsername = null;
			accountStore = null;
			
			// Both view sets are released, including the register views that may never have been
			// bound.
			releaseLoginViews();
			releaseRegisterViews();
			registerView = null;
			loginView = null;
			hasRegisterInfo = false;
			hasRegisterInfoComplete = false;

		} catch (Exception err) {
			Logger.log("Exception in loginActivity ondestroy err:" + err.toString());
		}

	}

	

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("loginactivity onResume");
		// Reports the resume to the analytics agent. This is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("loginactivity onPause");
		MobclickAgent.onPause(this);
	}

	/**
	 * onStop cleared the account caches, so they are reloaded here before the activity is visible
	 * again. The main panel is restored and the register form hidden, but only when both have been
	 * looked up.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadLocalAccounts();
		if (mainPanel != null && registerView != null) {
			mainPanel.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.log("loginactivity onStart");
	}

	/**
	 * Clears the account data and version strings when the activity leaves the screen. The list
	 * and adapter are rebuilt by loadLocalAccounts in onRestart, since each is created only when
	 * null.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("loginactivity onStop");
		accountStore = null;
		savedAccounts = null;
		accountNames = null;
		accountAdapter = null;
		updateListener = null;
		minVersion = null;
		latestVersion = null;
		savedPassword = null;
	}

	/**
	 * The index refers to accountNames, the same list the adapter was built from. The pick fills
	 * the username and sets the password field and remember toggle the same way loadLocalAccounts
	 * does, then closes the picker.
	 */
	@Override
	public void onItemClick(int index) {
		lastUsername = (String) accountNames.get(index);
		usernameInput.setText(lastUsername);
		if(savedAccounts.containsKey(lastUsername)){
			savedPassword = (String)savedAccounts.get(lastUsername);
			if (savedPassword.trim().compareTo("") == 0) {
				passwordInput.setText("");
				savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
				rememberPwd = false;
				

			} else {
				passwordInput.setText("********");
				savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
				rememberPwd = true;
				

			}
		} else {
			// A name with no stored entry gets an empty password field and remember-password
			// turned off.
			passwordInput.setText("");
			savePwdText.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
			rememberPwd = false;
			
		}
		accountDialog.dismiss();
		accountDialog = null;
		
	}

	/**
	 * Removes the chosen account's key from the "uInfo" store and posts message 100 with the index
	 * as obj. savedAccounts and accountNames are left unchanged here.
	 */
	@Override
	public void onButtonClick(int index) {
		accountStore.removeKey((String)accountNames.get(index), "uInfo");
		Message message = new Message();
		message.obj = index;
		message.what = 100;
		uiHandler.sendMessage(message);
		
		
	}

	/**
	 * State 3 makes login and guest taps reopen the download progress instead of proceeding.
	 */
	@Override
	public void setStateUpdating() {
		loginState = 3;
		
	}

	/**
	 * State 5 blocks login and guest taps with the install-package message until the activity is
	 * recreated.
	 */
	@Override
	public void setStateNeedUpdate() {
		loginState = 5;
		
		
	}
	/**
	 * Touches that reach the activity, rather than a child view, hide the notice panel. The event
	 * is then passed on unchanged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(noticePanel.getVisibility() == View.VISIBLE){
			noticePanel.setVisibility(View.INVISIBLE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The notice text is loaded on a separate AnnouncementLoader thread. A failure to start it is
	 * printed and otherwise ignored.
	 */
	private void openNoticeUrl(String noticeUrl) {
		try {
			new AnnouncementLoader(LoginActivity.this, noticeUrl).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a failed code request is acted on: busy is cleared and message 3 is posted with arg1 7.
	 * A success does nothing here.
	 */
	@Override
	public void onCodeResult(boolean result, String message) {
		if(!result){
			busy = false;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "获取验证码失败,请重试";
			msg.arg1 = 7;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Clears busy, waits two seconds on the calling thread, and then launches the game with the
	 * new account. It uses the '0' marker, remember on and the same double hash as a typed login.
	 * After the launch it records the account, hides the shared progress view, logs a "register"
	 * analytics event and posts message 202.
	 */
	@Override
	public void onRegisterSuccess(String account, String password) {
		busy = false;
		try {
			Thread.sleep(2000);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("username", account);
		intent.putExtra("tryaccount", '0');
		intent.putExtra("rember", true);
		intent.putExtra("userpwd", '0' +CryptUtil.hash(CryptUtil.hash(password)));
		startActivity(intent);
		
		newAccountName = account;
		newAccountPwd = password;
		ProgressManager.getInstance(this).hide();
		MobclickAgent.onEvent(this, "register");
		uiHandler.sendEmptyMessage(202);
	}

	@Override
	public void onRegisterFailed(int type, String message) {
		// Only type 0 releases busy. For every type the saved registration draft is deleted from
		// "uInfo2", so the next launch starts with an empty form.
		if(type == 0){
			busy = false;
			
		}
		prefStore.removeKey("register_name", "uInfo2");
		prefStore.removeKey("nickname", "uInfo2");
		prefStore.removeKey("register_pwd", "uInfo2");
	}
	
	/**
	 * Guest entry is marked by '1' in both tryaccount and the password prefix, plus try=true. The
	 * trial credentials are passed to AccountSaver before the game starts.
	 */
	private void enterGuestGame(){
		// userpwd uses the same double CryptUtil hash as a typed login, with '1' in place of '0'
		// as its first character.
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("username", guestName);
		intent.putExtra("tryaccount", '1');
		intent.putExtra("try", true);
		intent.putExtra("rember", true);
		intent.putExtra("userpwd", '1' +CryptUtil.hash(CryptUtil.hash(guestPwd)));
		AccountSaver.sendTrialAccount(this, guestName, guestPwd);
		startActivity(intent);

	}

}
