/*
 * Runs the safe-box dialog, where the player opens a box by setting a password, changes that
 * password, deposits coins and withdraws them. onClick switches between the main panel and four
 * form panels with showPanel, checks each form, hashes passwords, sends the request bytes through
 * the game activity, and then shows a progress dialog and starts a countdown. The result comes
 * back through dealSafeBoxMsg or onOpenStateChanged, which post to the SafeBoxHandler and call
 * refreshView. If no reply comes, onCountdownEnd posts instead. The fields opened, money and
 * isOnMainPage decide which buttons, title and amount the dialog shows.
 */
package safebox;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import app.core.CryptUtil;
import app.core.Countdown;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.game.deal.MessageFactory;

import net.cyberix.pk.game.PhoneMajiongActivity;
import net.cyberix.pk.game.R;

/**
 * Registers itself both as the click listener for every button and as the countdown listener, so
 * every callback comes back to this one instance and its shared fields.
 */
public class SafeBoxDialog extends Dialog implements View.OnClickListener, Countdown.CountdownListener
{
    /**
     * Built by casting the Activity passed to the constructor, so that activity must be a
     * PhoneMajiongActivity or the cast throws. It supplies the player's coins, stamp, uid and
     * hasEnoughCoin flag, and sendBytes for every outgoing request.
     */
    PhoneMajiongActivity gameActivity;
    private Handler handler;
    private RelativeLayout rootLayout;
    private ImageButton closeButton;
    TextView coinText;
    /**
     * Holds at most one progress dialog; it is null whenever none is showing, which lets
     * dismissProgress be called repeatedly.
     */
    private ProgressDialog progressDialog = null;
    private TextView titleText;
    private RelativeLayout mainLayout, mainOpenLayout, mainSetLayout;

    private ImageButton openButton, safeMoneyButton1, getMoneyButton1, setButton, safeMoneyButton2, getMoneyButton2;
    private RelativeLayout openBoxLayout, setPwdLayout, safeMoneyLayout, getMoneyLayout;

    private TextView openPwdLabel1, openPwdLabel2, openPwdTip;
    private EditText openPwdEdit, openPwdConfirmEdit;
    private ImageButton openConfirmButton;

    private TextView oldPwdLabel, newPwdLabel, confirmPwdLabel;
    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private ImageButton setPwdConfirmButton;

    private TextView safeMoneyLabel;
    private EditText safeMoneyEdit;
    private ImageButton safeMoneyButton;

    private TextView getMoneyLabel1, getMoneyLabel2;
    private EditText getMoneyEdit, getMoneyPwdEdit;
    private ImageButton getMoneyButton;


    /**
     * True while the main panel is showing; the close button dismisses the dialog when this is
     * true and goes back to the main panel when it is false.
     */
    private boolean isOnMainPage = true;
    /**
     * Whether the box counts as opened. It picks which button group refreshView shows, and it
     * decides whether onOpenStateChanged posts message 1.
     */
    private boolean opened = false;
    /**
     * Time in milliseconds of the last accepted confirm tap, shared by all four confirm buttons
     * for a 1500 ms throttle. Starting at 0 lets the first tap through.
     */
    private long request = 0;
    /**
     * Amount shown in coinText by refreshView; it is set from the open-state value, from
     * player.stamp, or left unchanged.
     */
    long money;
    /**
     * Started after each request is sent and cancelled when any result arrives; it calls
     * onCountdownEnd if no result comes first.
     */
    private Countdown countdown;

    public SafeBoxDialog(Activity activity, Handler mHandler, int theme)
    {
        super(activity, theme);

        // Back-key and outside-touch cancel stay on for the dialog itself, unlike the progress
        // dialog, which blocks both.
        setCancelable(true);

        handler = mHandler;
        gameActivity = (PhoneMajiongActivity) activity;
        // Same limit 10 and interval 8 that resetRequest restores after each result, so every
        // request starts from identical countdown settings.
        countdown = new Countdown();
        countdown.setListener(this);
        countdown.limit = 10;
        countdown.interval = 8;

        rootLayout = (RelativeLayout) RelativeLayout.inflate(gameActivity, R.layout.safebox, null);
        setContentView(rootLayout);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();

        // The design size 753x529 is scaled per axis and truncated; for example, with SCALE_X 1.5
        // the width becomes (int) 1129.5 = 1129.
        lp.width = (int) (753 * GameConfig.SCALE_X);
        lp.height = (int) (529 * GameConfig.SCALE_Y);
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);

        // Views must be looked up and sized before the handler exists; neither step depends on the
        // other, but both must run before the dialog is shown.
        initViews();

        createHandler();
    }

    private final void createHandler()
    {
        // From here on, every message this class posts (1, 3 and 4) goes to this SafeBoxHandler,
        // which is built with this dialog.
        handler = new SafeBoxHandler(this);
    }

    private void initViews()
    {
        // Looks up every view and sets this dialog as its click listener, then rescales each one's
        // layout parameters from the dimension resources.
        closeButton = (ImageButton) rootLayout.findViewById(R.id.safebox_close);
        closeButton.setOnClickListener(this);

        titleText = (TextView) rootLayout.findViewById(R.id.safebox_title);
        coinText = (TextView) rootLayout.findViewById(R.id.safebox_title_money);

        mainLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main);
        // The main panel starts visible with the unopened group (open, deposit, withdraw) shown;
        // refreshView later picks the group that matches the real state.
        mainLayout.setVisibility(View.VISIBLE);
        mainOpenLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main_open);
        mainOpenLayout.setVisibility(View.VISIBLE);
        openButton = (ImageButton) rootLayout.findViewById(R.id.safebox_open);
        safeMoneyButton1 = (ImageButton) rootLayout.findViewById(R.id.safebox_safemoney1);
        getMoneyButton1 = (ImageButton) rootLayout.findViewById(R.id.safebox_getmoney1);
        openButton.setOnClickListener(this);
        safeMoneyButton1.setOnClickListener(this);
        getMoneyButton1.setOnClickListener(this);

        mainSetLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main_set);
        // The opened group (set, deposit, withdraw) starts hidden; it and mainOpenLayout are
        // toggled inside mainLayout, separately from the showPanel set.
        mainSetLayout.setVisibility(View.INVISIBLE);
        setButton = (ImageButton) rootLayout.findViewById(R.id.safebox_set);
        safeMoneyButton2 = (ImageButton) rootLayout.findViewById(R.id.safebox_safemoney2);
        getMoneyButton2 = (ImageButton) rootLayout.findViewById(R.id.safebox_getmoney2);
        setButton.setOnClickListener(this);
        safeMoneyButton2.setOnClickListener(this);
        getMoneyButton2.setOnClickListener(this);

        openBoxLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_openbox_main);
        // Each of the four form panels starts hidden and only appears through showPanel.
        openBoxLayout.setVisibility(View.INVISIBLE);

        openPwdLabel1 = (TextView) rootLayout.findViewById(R.id.safebox_openbox_txt1);
        openPwdEdit = (EditText) rootLayout.findViewById(R.id.safebox_openbox_edt1);
        openPwdLabel2 = (TextView) rootLayout.findViewById(R.id.safebox_openbox_txt2);
        openPwdConfirmEdit = (EditText) rootLayout.findViewById(R.id.safebox_openbox_edt2);
        openPwdTip = (TextView) rootLayout.findViewById(R.id.safebox_openbox_tip);
        openConfirmButton = (ImageButton) rootLayout.findViewById(R.id.safebox_openbox_confirm);
        openConfirmButton.setOnClickListener(this);

        setPwdLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_setpwd_main);
        setPwdLayout.setVisibility(View.INVISIBLE);

        oldPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt1);
        oldPwdEdit = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt1);
        newPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt2);
        newPwdEdit = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt2);
        confirmPwdLabel = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt3);
        confirmPwdEdit = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt3);
        setPwdConfirmButton = (ImageButton) rootLayout.findViewById(R.id.safebox_setpwd_confirm);
        setPwdConfirmButton.setOnClickListener(this);

        safeMoneyLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_safemoney_main);
        safeMoneyLayout.setVisibility(View.INVISIBLE);

        safeMoneyLabel = (TextView) rootLayout.findViewById(R.id.safebox_safemoney_txt1);
        safeMoneyEdit = (EditText) rootLayout.findViewById(R.id.safebox_safemoney_edt1);
        safeMoneyButton = (ImageButton) rootLayout.findViewById(R.id.safebox_safemoney_confirm);
        safeMoneyButton.setOnClickListener(this);

        getMoneyLayout = (RelativeLayout) rootLayout.findViewById(R.id.safebox_getmoney_main);
        getMoneyLayout.setVisibility(View.INVISIBLE);

        getMoneyLabel1 = (TextView) rootLayout.findViewById(R.id.safebox_getmoney_txt1);
        getMoneyEdit = (EditText) rootLayout.findViewById(R.id.safebox_getmoney_edt1);
        getMoneyLabel2 = (TextView) rootLayout.findViewById(R.id.safebox_getmoney_txt2);
        getMoneyPwdEdit = (EditText) rootLayout.findViewById(R.id.safebox_getmoney_edt2);
        getMoneyButton = (ImageButton) rootLayout.findViewById(R.id.safebox_getmoney_confirm);
        getMoneyButton.setOnClickListener(this);

        //布局化
        Resources res = gameActivity.getResources();
        // Each size below is a dimension resource multiplied by SCALE_X for horizontal values or
        // SCALE_Y for vertical ones, then truncated to int, so the layout follows the window's
        // scaled size.
        LayoutParams param;
        //关闭按钮
        param = (LayoutParams) closeButton.getLayoutParams();
        param.width = (int) (res.getDimension(R.dimen.btn_close_width) * GameConfig.SCALE_X);
        param.height = (int) (res.getDimension(R.dimen.btn_close_height) * GameConfig.SCALE_Y);

        //标题金额
        param = (LayoutParams) coinText.getLayoutParams();
        param.setMargins((int) (GameConfig.SCALE_X * (res.getDimension(R.dimen.txtcoin_left))),
                (int) (GameConfig.SCALE_Y * (res.getDimension(R.dimen.txtcoin_top))), 0, 0);


        //主页按钮 margin
        int w = (int) (res.getDimension(R.dimen.btn_main_width) * GameConfig.SCALE_X);
        int h = (int) (res.getDimension(R.dimen.btn_main_height) * GameConfig.SCALE_Y);
        int left = (int) (res.getDimension(R.dimen.btn_main_left) * GameConfig.SCALE_X);

        param = (LayoutParams) openButton.getLayoutParams();
        param.width = w;
        param.height = h;
        param.setMargins(left, (int) (res.getDimension(R.dimen.btn_main_top1) * GameConfig.SCALE_Y), 0, 0);
        param = (LayoutParams) safeMoneyButton1.getLayoutParams();
        param.width = w;
        param.height = h;
        param.setMargins(left, (int) (res.getDimension(R.dimen.btn_main_top2) * GameConfig.SCALE_Y), 0, 0);
        param = (LayoutParams) getMoneyButton1.getLayoutParams();
        param.width = w;
        param.height = h;
        param.setMargins(left, (int) (res.getDimension(R.dimen.btn_main_top3) * GameConfig.SCALE_Y), 0, 0);

        // In the opened group the slots are reordered: deposit takes slot 1, withdraw slot 2 and
        // the password-change button slot 3, where the unopened group puts open, deposit and
        // withdraw in slots 1 to 3.
        param = (LayoutParams) setButton.getLayoutParams();
        param.width = w;
        param.height = h;
        param.setMargins(left, (int) (res.getDimension(R.dimen.btn_main_top3) * GameConfig.SCALE_Y), 0, 0);
        param = (LayoutParams) safeMoneyButton2.getLayoutParams();
        param.width = w;
        param.height = h;
        param.setMargins(left, (int) (res.getDimension(R.dimen.btn_main_top1) * GameConfig.SCALE_Y), 0, 0);
        param = (LayoutParams) getMoneyButton2.getLayoutParams();
        param.width = w;
        param.height = h;
        param.setMargins(left, (int) (res.getDimension(R.dimen.btn_main_top2) * GameConfig.SCALE_Y), 0, 0);


        //打开保险柜
        param = (LayoutParams) openPwdLabel1.getLayoutParams();
        // Each label and its edit box share one top margin, so they sit in the same row; labels
        // start at txt_left1 and edit boxes at txt_left2.
        int margin_row1_left = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.SCALE_X);
        int margin_row1_top = (int) (res.getDimension(R.dimen.txt_open_top1) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row1_top, 0, 0);

        param = (LayoutParams) openPwdEdit.getLayoutParams();
        int edtWidth = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.SCALE_X),
                edtHeight = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.SCALE_Y);
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row1_top, 0, 0);

        param = (LayoutParams) openPwdLabel2.getLayoutParams();
        int margin_row2_top = (int) (res.getDimension(R.dimen.txt_open_top2) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row2_top, 0, 0);

        param = (LayoutParams) openPwdConfirmEdit.getLayoutParams();
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row2_top, 0, 0);

        param = (LayoutParams) openPwdTip.getLayoutParams();
        // The tip row gets only a top margin, with left 0.
        int margin1 = (int) (res.getDimension(R.dimen.txt_open_top3) * GameConfig.SCALE_Y);

        param.setMargins(0, margin1, 0, 0);

        // Both password panels put their confirm button at btn_confirm_top1, and both money panels
        // use btn_confirm_top2.
        param = (LayoutParams) openConfirmButton.getLayoutParams();
        w = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.SCALE_X);
        h = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.SCALE_Y);
        param.width = w;
        param.height = h;
        left = (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.SCALE_X);
        margin1 = (int) (res.getDimension(R.dimen.btn_confirm_top1) * GameConfig.SCALE_Y);
        param.setMargins(left, margin1, 0, 0);

        //设置密码
        param = (LayoutParams) oldPwdLabel.getLayoutParams();


        // The password-change panel has three rows (old, new, confirm) at txt_set_top1 to top3,
        // using the same column offsets as the open panel.
        margin_row1_left = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.SCALE_X);
        margin_row1_top = (int) (res.getDimension(R.dimen.txt_set_top1) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row1_top, 0, 0);

        param = (LayoutParams) oldPwdEdit.getLayoutParams();
        edtWidth = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.SCALE_X);
        edtHeight = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.SCALE_Y);
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row1_top, 0, 0);

        param = (LayoutParams) newPwdLabel.getLayoutParams();
        margin_row2_top = (int) (res.getDimension(R.dimen.txt_set_top2) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row2_top, 0, 0);

        param = (LayoutParams) newPwdEdit.getLayoutParams();
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row2_top, 0, 0);

        param = (LayoutParams) confirmPwdLabel.getLayoutParams();
        int margin_row3_top = (int) (res.getDimension(R.dimen.txt_set_top3) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row3_top, 0, 0);

        param = (LayoutParams) confirmPwdEdit.getLayoutParams();
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row3_top, 0, 0);

        param = (LayoutParams) setPwdConfirmButton.getLayoutParams();
        w = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.SCALE_X);
        h = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.SCALE_Y);
        param.width = w;
        param.height = h;
        left = (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.SCALE_X);
        margin1 = (int) (res.getDimension(R.dimen.btn_confirm_top1) * GameConfig.SCALE_Y);
        param.setMargins(left, margin1, 0, 0);

        //保险柜存款
        param = (LayoutParams) safeMoneyLabel.getLayoutParams();
        margin_row1_left = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.SCALE_X);
        // The deposit panel has a single amount row, so its confirm button uses the lower top2
        // slot like the withdraw panel.
        int margin_row1_topside = (int) (res.getDimension(R.dimen.txt_safe_top) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row1_topside, 0, 0);
        param = (LayoutParams) safeMoneyEdit.getLayoutParams();
        int safeMoneyEditWidth = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.SCALE_X),
                safeMoneyEditHeight = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.SCALE_Y);
        param.width = safeMoneyEditWidth;
        param.height = safeMoneyEditHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row1_topside, 0, 0);

        param = (LayoutParams) safeMoneyButton.getLayoutParams();
        w = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.SCALE_X);
        h = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.SCALE_Y);
        param.width = w;
        param.height = h;
        left = (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.SCALE_X);
        margin1 = (int) (res.getDimension(R.dimen.btn_confirm_top2) * GameConfig.SCALE_Y);
        param.setMargins(left, margin1, 0, 0);

        //保险柜取款
        param = (LayoutParams) getMoneyLabel1.getLayoutParams();
        // The withdraw panel has two rows, the amount and then the password, at txt_get_top1 and
        // top2.
        margin_row1_left = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.SCALE_X);
        margin_row1_top = (int) (res.getDimension(R.dimen.txt_get_top1) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row1_top, 0, 0);

        param = (LayoutParams) getMoneyEdit.getLayoutParams();
        edtWidth = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.SCALE_X);
        edtHeight = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.SCALE_Y);
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row1_top, 0, 0);

        param = (LayoutParams) getMoneyLabel2.getLayoutParams();
        margin_row2_top = (int) (res.getDimension(R.dimen.txt_get_top2) * GameConfig.SCALE_Y);
        param.setMargins(margin_row1_left, margin_row2_top, 0, 0);

        param = (LayoutParams) getMoneyPwdEdit.getLayoutParams();
        param.width = edtWidth;
        param.height = edtHeight;
        param.setMargins((int) (res.getDimension(R.dimen.txt_left2) * GameConfig.SCALE_X), margin_row2_top, 0, 0);

        param = (LayoutParams) getMoneyButton.getLayoutParams();
        w = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.SCALE_X);
        h = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.SCALE_Y);
        param.width = w;
        param.height = h;
        left = (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.SCALE_X);
        margin1 = (int) (res.getDimension(R.dimen.btn_confirm_top2) * GameConfig.SCALE_Y);
        param.setMargins(left, margin1, 0, 0);
    }

    /**
     * Hides the main panel and all four form panels, then shows only the one given, so exactly one
     * of these five is visible afterwards.
     */
    public void showPanel(RelativeLayout what)
    {
        mainLayout.setVisibility(View.INVISIBLE);
        openBoxLayout.setVisibility(View.INVISIBLE);
        setPwdLayout.setVisibility(View.INVISIBLE);
        safeMoneyLayout.setVisibility(View.INVISIBLE);
        getMoneyLayout.setVisibility(View.INVISIBLE);
        what.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        // Each button id maps to one action; ids without a case fall to default and do nothing.
        switch (view.getId())
        {
            case R.id.safebox_close:
                // Acts as close on the main page and as back on a form page, where it restores the
                // close icon, the main title and the amount.
                if (isOnMainPage)
                    dismiss();
                else
                {
                    isOnMainPage = true;

                    closeButton.setBackgroundResource(R.drawable.safe_close);
                    titleText.setText("保险柜");
                    coinText.setVisibility(View.VISIBLE);
                    showPanel(mainLayout);
                }
                break;
            case R.id.safebox_open:
                // Opening a panel swaps the close icon for a back icon, clears the panel's edit
                // boxes and changes the title; the amount is hidden only on the two password
                // panels.
                isOnMainPage = false;

                closeButton.setBackgroundResource(R.drawable.safe_back);
                coinText.setVisibility(View.INVISIBLE);
                openPwdEdit.setText("");
                openPwdConfirmEdit.setText("");
                titleText.setText("设置保险柜密码");
                showPanel(openBoxLayout);
                break;
            // These deposit and withdraw buttons belong to the unopened group, so they only show a
            // toast saying the box must be opened first.
            case R.id.safebox_safemoney1:
            case R.id.safebox_getmoney1:
                GameUtils.showToast(gameActivity, "您还没有开通保险柜,请先开通!", Toast.LENGTH_SHORT, false);
                break;
            case R.id.safebox_set:
                isOnMainPage = false;

                closeButton.setBackgroundResource(R.drawable.safe_back);
                coinText.setVisibility(View.INVISIBLE);
                oldPwdEdit.setText("");
                newPwdEdit.setText("");
                confirmPwdEdit.setText("");
                titleText.setText("修改保险柜密码");
                showPanel(setPwdLayout);
                break;
            case R.id.safebox_safemoney2:
                // A deposit must leave 10000 coins in hand, so the panel opens only at 10001 or
                // more; for example, at 10000 coins the toast shows and the method returns.
                if (gameActivity.player.coins < 10001)
                {
                    GameUtils.showToast(gameActivity, "多余10000的金币方可存入保险柜!您现在没有多余的金币可以存!", Toast.LENGTH_SHORT, false);
                    return;
                }
                // The amount stays visible on the money panels, unlike the password panels.
                coinText.setVisibility(View.VISIBLE);
                safeMoneyEdit.setText("");
                isOnMainPage = false;
                closeButton.setBackgroundResource(R.drawable.safe_back);
                titleText.setText("保险柜存款");
                showPanel(safeMoneyLayout);
                break;
            case R.id.safebox_getmoney2:
                // The withdraw panel opens only when player.stamp is at least 1.
                if (gameActivity.player.stamp < 1)
                {
                    GameUtils.showToast(gameActivity, "您当前没有存款!", Toast.LENGTH_SHORT, false);
                    return;
                }
                coinText.setVisibility(View.VISIBLE);
                getMoneyEdit.setText("");
                getMoneyPwdEdit.setText("");
                isOnMainPage = false;

                closeButton.setBackgroundResource(R.drawable.safe_back);

                titleText.setText("保险柜取款");
                showPanel(getMoneyLayout);
                break;
            case R.id.safebox_openbox_confirm:
            {
                // Throttle: with the last accepted tap at t=1000, a tap at 2000 (gap 1000) is
                // dropped and one at 2600 (gap 1600) passes. The time is stored before validation,
                // so a rejected form also starts the window.
                if ((System.currentTimeMillis() - request) < 1500)
                    return;
                request = System.currentTimeMillis();
                String pwd1 = openPwdEdit.getText().toString().trim();
                String pwd2 = openPwdConfirmEdit.getText().toString().trim();

                // Checks run in order: empty, shorter than 6, longer than 20, confirmation
                // invalid, mismatch, too simple. The first failure shows its toast, clears both
                // boxes and returns.
                if (pwd1.compareTo("") == 0)
                {
                    GameUtils.showToast(gameActivity, "请先输入密码!", Toast.LENGTH_SHORT, true);
                    openPwdEdit.setText("");
                    openPwdConfirmEdit.setText("");
                    return;
                }
                if (pwd1.length() < 6)
                {
                    GameUtils.showToast(gameActivity, "密码不能少于6个字符!", Toast.LENGTH_SHORT, false);
                    openPwdEdit.setText("");
                    openPwdConfirmEdit.setText("");
                    return;
                }
                if (pwd1.length() > 20)
                {
                    GameUtils.showToast(gameActivity, "密码不能超过20个字符!", Toast.LENGTH_SHORT, false);
                    openPwdEdit.setText("");
                    openPwdConfirmEdit.setText("");
                    return;
                }
                // A confirmation that is empty or out of the 6 to 20 range gets the same mismatch
                // message as one that differs.
                if (pwd2.compareTo("") == 0 || pwd2.length() < 6 || pwd2.length() > 20)
                {
                    GameUtils.showToast(gameActivity, "两次输入密码不相同,请重新输入!", Toast.LENGTH_SHORT, false);
                    openPwdEdit.setText("");
                    openPwdConfirmEdit.setText("");
                    return;
                }
                if (pwd1.compareTo(pwd2) != 0)
                {
                    GameUtils.showToast(gameActivity, "两次输入密码不相同,请重新输入!", Toast.LENGTH_SHORT, false);

                    openPwdEdit.setText("");
                    openPwdConfirmEdit.setText("");
                    return;
                }
                // Lengths 6 to 20 have already passed here, so this only rejects passwords made of
                // one repeated character, such as "aaaaaa".
                if (isSimplePassword(pwd1))
                {
                    GameUtils.showToast(gameActivity, "密码过于简单,请重新输入!", Toast.LENGTH_SHORT, false);


                    openPwdEdit.setText("");
                    openPwdConfirmEdit.setText("");
                    return;
                }
                // The password is hashed twice and only that result goes into the open request;
                // the plain text is never sent.
                byte[] data = DeskInfo.buildOpen(CryptUtil.hash(CryptUtil.hash(pwd1)));
                gameActivity.sendBytes(data);

                // The progress dialog blocks further input until a result or the countdown end
                // arrives. The countdown starts after the send so a lost reply still ends the
                // wait.
                showProgress("开通中,请稍候");
                countdown.start();
            }
            break;

            case R.id.safebox_setpwd_confirm:
                if ((System.currentTimeMillis() - request) < 1500)
                    return;
                request = System.currentTimeMillis();
                String oldPwd = oldPwdEdit.getText().toString().trim();
                String newPwd = newPwdEdit.getText().toString().trim();
                String pwd2 = confirmPwdEdit.getText().toString().trim();

                // The old password is checked only for emptiness; the length and simplicity rules
                // apply only to the new one. An empty old password clears all three boxes, while
                // later failures clear only the two new-password boxes.
                if (oldPwd.compareTo("") == 0)
                {
                    GameUtils.showToast(gameActivity, "请输入旧密码!", Toast.LENGTH_SHORT, true);
                    oldPwdEdit.setText("");
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }
                if (newPwd.compareTo("") == 0)
                {
                    GameUtils.showToast(gameActivity, "请输入新密码!", Toast.LENGTH_SHORT, true);
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }
                if (newPwd.length() < 6)
                {
                    GameUtils.showToast(gameActivity, "新密码不能少于6个字符!", Toast.LENGTH_SHORT, false);
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }
                if (newPwd.length() > 20)
                {
                    GameUtils.showToast(gameActivity, "新密码不能超过20个字符!", Toast.LENGTH_SHORT, false);
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }
                if (pwd2.compareTo("") == 0 || pwd2.length() < 6 || pwd2.length() > 20)
                {
                    GameUtils.showToast(gameActivity, "两次输入密码不相等,请重新输入!", Toast.LENGTH_SHORT, false);
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }
                if (pwd2.compareTo(newPwd) != 0)
                {
                    GameUtils.showToast(gameActivity, "两次输入密码不相等,请重新输入!", Toast.LENGTH_SHORT, false);
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }

                // pwd2 equals newPwd at this point, so testing it checks the new password.
                if (isSimplePassword(pwd2))
                {
                    GameUtils.showToast(gameActivity, "密码过于简单,请重新输入!", Toast.LENGTH_SHORT, false);

                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                }

                // Both the old and new passwords are double-hashed the same way as when opening,
                // so the two hashed values can be compared.
                byte[] data = DeskInfo.buildChangePassword(CryptUtil.hash(CryptUtil.hash(oldPwd)), CryptUtil.hash(CryptUtil.hash(newPwd)));
                gameActivity.sendBytes(data);

                showProgress("修改中,请稍候");
                countdown.start();
                break;
            case R.id.safebox_safemoney_confirm:
                if ((System.currentTimeMillis() - request) < 1500)
                    return;
                request = System.currentTimeMillis();
                String number = safeMoneyEdit.getText().toString().trim();

                if (number.compareTo("") == 0)
                {
                    GameUtils.showToast(gameActivity, "请输入存款金额!", Toast.LENGTH_SHORT, false);
                    safeMoneyEdit.setText("");
                    return;
                }
                // The amount must be at least 1 and at most coins minus 10000.
                long num = Long.parseLong(number);
                if (num < 1)
                {
                    GameUtils.showToast(gameActivity, "请输入正确的存款金额!", Toast.LENGTH_SHORT, false);
                    safeMoneyEdit.setText("");
                    return;
                }
                // Example: with 15000 coins the limit is 5000, so 5000 passes and 5001 is
                // rejected.
                if (num > gameActivity.player.coins - 10000)
                {
                    GameUtils.showToast(gameActivity, "存款金额已超出允许的额度(现金须留至少1万)!", Toast.LENGTH_SHORT, false);
                    safeMoneyEdit.setText("");
                    return;
                }

                data = DeskInfo.buildDeposit(num);
                gameActivity.sendBytes(data);

                showProgress("存款中,请稍候");
                countdown.start();
                break;
            case R.id.safebox_getmoney_confirm:
                if ((System.currentTimeMillis() - request) < 1500)
                    return;
                request = System.currentTimeMillis();
                String money = getMoneyEdit.getText().toString().trim();
                String pwd = getMoneyPwdEdit.getText().toString().trim();

                // Withdraw checks only that the amount and password are non-empty before sending.
                // An empty amount clears both boxes, and an empty password clears only itself.
                if (money.compareTo("") == 0)
                {
                    GameUtils.showToast(gameActivity, "请输入取款金额!", Toast.LENGTH_SHORT, false);
                    getMoneyEdit.setText("");
                    getMoneyPwdEdit.setText("");
                    return;
                }
                if (pwd.compareTo("") == 0)
                {
                    GameUtils.showToast(gameActivity, "请输入密码!", Toast.LENGTH_SHORT, false);
                    getMoneyPwdEdit.setText("");
                    return;
                }

                // The password is double-hashed like the others, and the amount goes as a long.
                data = DeskInfo.buildWithdraw(CryptUtil.hash(CryptUtil.hash(pwd)), Long.parseLong(money));
                gameActivity.sendBytes(data);

                showProgress("取款中,请稍候");
                countdown.start();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for an empty string or one where every character equals the next, so a single
     * character counts as simple. "aaaaab" returns false once the loop reaches index 4.
     */
    private boolean isSimplePassword(String pwd)
    {
        int size = pwd.length();
        if (size == 0)
            return true;
        for (int i = 0; i < size - 1; i++)
        {
            if (pwd.charAt(i) != pwd.charAt(i + 1))
                return false;
        }
        return true;
    }

    /**
     * type 0x01 marks the box opened and takes v as the shown amount. Any other type keeps an
     * opened box opened and shows player.stamp; an unopened box stays unopened. Message 1 is
     * posted only when the box ends up opened.
     */
    public void onOpenStateChanged(byte type, long v)
    {
        Logger.log("setOpenOrSetState type = " + type);
        if (type == 0x01)
        {
            opened = true;
            money = v;

            handler.sendEmptyMessage(1);
        } else if (opened == true)
        {

            // The value v is ignored here; the shown amount is refreshed from player.stamp
            // instead.
            money = gameActivity.player.stamp;
            handler.sendEmptyMessage(1);
        } else
            opened = false;
    }

    /**
     * Resets the dialog to the main page, picks the button group for the current state, writes the
     * amount and clears the form boxes.
     */
    public void refreshView()
    {
        isOnMainPage = true;

        closeButton.setBackgroundResource(R.drawable.safe_close);

        showPanel(mainLayout);

        Logger.log("setOpenOrSetState isOpenOrSet = " + opened + " context.safeFlag=" + gameActivity.hasEnoughCoin);
        // Opened shows the set group. Otherwise hasEnoughCoin from the activity also counts as
        // opened and sets money from player.stamp. Otherwise the unopened group stays.
        if (opened)
        {
            coinText.setText(gameActivity.player.stamp + "");
            mainSetLayout.setVisibility(View.VISIBLE);
            mainOpenLayout.setVisibility(View.INVISIBLE);

        } else if (gameActivity.hasEnoughCoin)
        {
            // This branch marks the box opened locally, based only on the activity's flag.
            opened = true;
            money = gameActivity.player.stamp;

            mainSetLayout.setVisibility(View.VISIBLE);
            mainOpenLayout.setVisibility(View.INVISIBLE);

        } else
        {

            mainSetLayout.setVisibility(View.INVISIBLE);
            mainOpenLayout.setVisibility(View.VISIBLE);
        }

        titleText.setText("保险柜");

        coinText.setVisibility(View.VISIBLE);
        // This runs after every branch, so the shown text always comes from money, including in
        // the opened branch that wrote player.stamp just before.
        coinText.setText(money + "");

        openPwdEdit.setText("");
        openPwdConfirmEdit.setText("");

        oldPwdEdit.setText("");
        newPwdEdit.setText("");
        confirmPwdEdit.setText("");

        safeMoneyEdit.setText("");

        getMoneyEdit.setText("");
    }

    /**
     * Handles a request's result. arg1 == 2 means obj is a String, shown as a long toast before
     * the view refreshes. Any other arg1 picks the success message by arg2, asks for a token and
     * refreshes.
     */
    public void dealSafeBoxMsg(int arg1, int arg2, Object obj)
    {
        Logger.log("dealSafeBoxMsg arg1=" + arg1 + " arg2=" + arg2);
        // Message 3 is posted and the countdown cancelled before branching, so both kinds of
        // result end the pending wait the same way.
        handler.sendEmptyMessage(3);
        resetRequest();
        if (arg1 == 2)
        {
            String str = (String) obj;
            Logger.log("dealSafeBoxMsg  str=" + str);
            GameUtils.showToast(gameActivity, str, Toast.LENGTH_LONG, true);
            refreshView();
        }
        else
        {
            switch (arg2)
            {
                // A successful open is the only result that sets opened, so refreshView then shows
                // the set group.
                case 1:// 设置保险柜

                    opened = true;
                    GameUtils.showToast(gameActivity, "密码设置成功,保险柜已开通!", Toast.LENGTH_LONG, true);
                    break;
                case 2:// 取款成功
                {
                    // Withdraw and deposit results both send a value request built from 849 and
                    // the player's uid before the toast.
                    byte[] data = MessageFactory.buildValue((short) 849, gameActivity.player.uid);
                    gameActivity.sendBytes(data);

                    GameUtils.showToast(gameActivity, "取款成功!", Toast.LENGTH_LONG, true);
                }
                break;
                case 3:// 存款成功
                {
                    byte[] data = MessageFactory.buildValue((short) 849, gameActivity.player.uid);
                    gameActivity.sendBytes(data);

                    GameUtils.showToast(gameActivity, "存款成功!", Toast.LENGTH_LONG, true);
                }
                break;
                case 4:// 修改密码
                    GameUtils.showToast(gameActivity, "密码修改成功!", Toast.LENGTH_LONG, true);
                    break;
                default:
                    break;
            }
            // A token request is sent for every arg2 value, including ones not listed in the
            // switch.
            gameActivity.sendTokenRequest();

            refreshView();
        }
    }

    /**
     * Cancels the countdown and restores limit 10 and interval 8; the request timestamp is left
     * unchanged, so the 1500 ms throttle still applies.
     */
    private void resetRequest()
    {
        if (countdown != null)
        {
            countdown.cancel();
            countdown.limit = 10;
            countdown.interval = 8;
        }
    }

    /**
     * Both cancel and dismiss are called, then the field is cleared so the next showProgress
     * starts fresh. It does nothing when no progress dialog exists.
     */
    final void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Any previous progress dialog is removed first, so at most one is open. The new one cannot be
     * dismissed by touch or back, only by code.
     */
    private void showProgress(String msg)
    {
        dismissProgress();

        progressDialog = new ProgressDialog(gameActivity);

        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    /**
     * Only onCountdownEnd reacts; the tick, start and update callbacks are empty.
     */
    @Override
    public void onCountdownTick(byte code)
    {
    }

    @Override
    public void onCountdownStart()
    {
    }

    @Override
    public void onCountdownUpdate(byte code)
    {
    }

    /**
     * Called when the countdown finishes without being cancelled by a result.
     */
    @Override
    public void onCountdownEnd(byte code)
    {
        Message msg = null;
        // Only code 10 posts message 4 with an input-error text; message 3 and the reset follow
        // for every code.
        if (10 == code)
        {
            msg = new Message();
            msg.what = 4;
            msg.obj = "您的输入有误,请核实后再试";
            handler.sendMessage(msg);
        }
        resetRequest();
        handler.sendEmptyMessage(3);
    }
}
