/*
 * Shows a full-screen, landscape feedback form with a content field, a phone field, a submit
 * button, a dial button and a back button. onCreate stores display-based scale factors in
 * GameConfig, inflates the layout, binds the views and then sizes them with those factors;
 * layoutViews depends on that order. Submitting starts a FeedbackSubmitThread built with this
 * activity, and a FeedbackHandler built with the activity is kept in handler. showProgress
 * replaces any open progress dialog with a new one. Pause and resume are reported to
 * MobclickAgent.
 */
package net.cyberix.pk.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import app.core.GameConfig;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    private ImageButton backButton;
    private ImageButton commitButton;
    EditText contentEdit;
    private ImageView feedbackBg;
    /**
     * Created in onCreate and null before then.
     */
    Handler handler;
    /**
     * Taken from the starting intent's "name" extra; stays null when that extra is absent.
     */
    String name;
    EditText phoneEdit;
    ProgressDialog progressDialog;
    private ImageButton servicePhoneButton;

    public FeedbackActivity() {
    }

    /**
     * Maps a 1280 by 720 design onto the real screen and stores the factors in static GameConfig
     * fields, which other screens also read. A portrait report is swapped, so 720x1280 becomes
     * width 1280 and height 720, giving 1.0 and 1.0. A 1920x1080 screen gives 1.5 and 1.5.
     */
    private void applyScreenScale() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // landscape: the longer side is treated as the width
        if (height >= width) {
            int swap = width;
            width = height;
            height = swap;
        }
        GameConfig.SCALE_X = (float) (width / 1280.0);
        GameConfig.SCALE_Y = (float) (height / 720.0);
    }

    /**
     * Must run after setContentView, because before then findViewById returns null and the
     * listener calls would throw. Only the three buttons get click handling.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.fankuiBack);
        backButton.setOnClickListener(this);
        commitButton = (ImageButton) findViewById(R.id.fankui_commitButton);
        commitButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.fankui_edit_content);
        feedbackBg = (ImageView) findViewById(R.id.feedback_bg);
        servicePhoneButton = (ImageButton) findViewById(R.id.feedback_servicePhone);
        servicePhoneButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.fankui_edit_num);
    }

    /**
     * Returns 1 when the text is empty or only whitespace and 0 otherwise; e.g. "  " gives 1 and "
     * a" gives 0. The argument must not be null.
     */
    final byte checkBlank(String s) {
    	return (byte) (s.trim().length() >= 1 ? 0 : 1);
    }

    /**
     * Each view's width, height and top-left margins are dimension resources times SCALE_X or
     * SCALE_Y, truncated to int, so applyScreenScale must run first. At scale 1.5, a 40px margin
     * becomes 60. The right and bottom margins are always 0.
     */
    public void layoutViews() {
        Resources resources = getResources();
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        int backTop = (int) (resources.getDimension(R.dimen.fankui_back_margintop) * GameConfig.SCALE_Y);
        int backLeft = (int) (resources.getDimension(R.dimen.fankui_back_marginleft) * GameConfig.SCALE_X);
        backParams.width = (int) (getResources().getDimension(R.dimen.fankui_back_width) * GameConfig.SCALE_X);
        backParams.height = (int) (getResources().getDimension(R.dimen.fankui_back_height) * GameConfig.SCALE_Y);
        backParams.setMargins(backLeft, backTop, 0, 0);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) feedbackBg.getLayoutParams();
        int bgTop = (int) (resources.getDimension(R.dimen.feedback_bg_margintop) * GameConfig.SCALE_Y);
        int bgLeft = (int) (resources.getDimension(R.dimen.feedback_bg_marginleft) * GameConfig.SCALE_X);
        bgParams.width = (int) (getResources().getDimension(R.dimen.feedback_bg_width) * GameConfig.SCALE_X);
        bgParams.height = (int) (getResources().getDimension(R.dimen.feedback_bg_height) * GameConfig.SCALE_Y);
        bgParams.setMargins(bgLeft, bgTop, 0, 0);
        RelativeLayout.LayoutParams serviceParams = (RelativeLayout.LayoutParams) servicePhoneButton.getLayoutParams();
        int serviceTop = (int) (resources.getDimension(R.dimen.fankui_servicePhone_margintop) * GameConfig.SCALE_Y);
        int serviceLeft = (int) (resources.getDimension(R.dimen.fankui_servicePhone_marginleft) * GameConfig.SCALE_X);
        serviceParams.width = (int) (getResources().getDimension(R.dimen.fankui_servicePhone_width) * GameConfig.SCALE_X);
        serviceParams.height = (int) (getResources().getDimension(R.dimen.fankui_servicePhone_height) * GameConfig.SCALE_Y);
        serviceParams.setMargins(serviceLeft, serviceTop, 0, 0);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
        int contentTop = (int) (resources.getDimension(R.dimen.fankui_content_margintop) * GameConfig.SCALE_Y);
        int contentLeft = (int) (resources.getDimension(R.dimen.fankui_content_marginleft) * GameConfig.SCALE_X);
        contentParams.width = (int) (getResources().getDimension(R.dimen.fankui_content_width) * GameConfig.SCALE_X);
        contentParams.height = (int) (getResources().getDimension(R.dimen.fankui_content_height) * GameConfig.SCALE_Y);
        contentParams.setMargins(contentLeft, contentTop, 0, 0);
        RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) phoneEdit.getLayoutParams();
        int phoneTop = (int) (resources.getDimension(R.dimen.fankui_phoneNum_margintop) * GameConfig.SCALE_Y);
        int phoneLeft = (int) (resources.getDimension(R.dimen.fankui_phoneNum_marginleft) * GameConfig.SCALE_X);
        phoneParams.width = (int) (getResources().getDimension(R.dimen.fankui_phoneNum_width) * GameConfig.SCALE_X);
        phoneParams.height = (int) (getResources().getDimension(R.dimen.fankui_phoneNum_height) * GameConfig.SCALE_Y);
        phoneParams.setMargins(phoneLeft, phoneTop, 0, 0);
        RelativeLayout.LayoutParams commitParams = (RelativeLayout.LayoutParams) commitButton.getLayoutParams();
        int commitTop = (int) (resources.getDimension(R.dimen.fankui_commit_margintop) * GameConfig.SCALE_Y);
        int commitLeft = (int) (resources.getDimension(R.dimen.fankui_commit_marginleft) * GameConfig.SCALE_X);
        commitParams.width = (int) (getResources().getDimension(R.dimen.fankui_commit_width) * GameConfig.SCALE_X);
        commitParams.height = (int) (getResources().getDimension(R.dimen.fankui_commit_height) * GameConfig.SCALE_Y);
        commitParams.setMargins(commitLeft, commitTop, 0, 0);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 drops the title bar and must be requested before setContentView. Flag 1024
        // makes the window full screen, and orientation 0 fixes it to landscape.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setRequestedOrientation(0);
        Intent intent = getIntent();
        if (intent.hasExtra("name"))
            name = intent.getStringExtra("name");
        // Must come before layoutViews, which reads the factors it sets.
        applyScreenScale();
        setContentView(R.layout.fankui);
        bindViews();
        layoutViews();
        handler = new FeedbackHandler(this);
    }

    /**
     * Ids with no matching case fall into default and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        case R.id.fankui_commitButton:
            submitFeedback();
            break;

        case R.id.feedback_servicePhone:
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call.
            Uri uri = Uri.parse("tel:4000000000");
            startActivity(new Intent("android.intent.action.DIAL", uri));
            break;

        // Closes this screen and returns to the previous activity.
        case R.id.fankuiBack:
            finish();
            break;
        }
    }

    protected void onPause() {
        super.onPause();
        // Paired with the onResume report so the analytics session covers only the time this
        // screen is visible.
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * A previous dialog is cancelled and dismissed first, so at most one is held at a time. The
     * new one ignores touches outside it but can still be cancelled with the back key.
     */
    final void showProgress(String s) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(s);
        progressDialog.show();
    }

    /**
     * The submission work runs on its own thread. Any exception while creating or starting that
     * thread is caught and ignored, which leaves the screen unchanged.
     */
    private void submitFeedback() {
        try {
            FeedbackSubmitThread feedbacksubmitthread = new FeedbackSubmitThread(this);
            feedbacksubmitthread.start();
        } catch (Exception exception) {
        }
    }
}
