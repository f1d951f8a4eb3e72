/*
 * A singleton Android popup window that shows the backpack grid: a title image, a close button and
 * a GridView filled by a PackListAdapter. The constructor inflates the pack layout, wraps it in a
 * PopupWindow sized from a 780 by 450 base scaled by GameConfig.SCALE_X and SCALE_Y, then calls
 * layoutViews to scale each child's offsets the same way. Callers get the window through
 * getPopupWindow to show it, refresh to rebuild the grid contents, and dismiss or the close button
 * to hide it.
 */
package app.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.core.GameConfig;
import net.cyberix.pk.game.R;

public class PackPopup implements View.OnClickListener {
	private View rootView = null;
	private PopupWindow popupWindow;// 背包
	private ImageView titleView;
	/**
	 * Holds the one popup, tied to the first Activity passed to getInstance; later calls ignore
	 * their activity argument.
	 */
	private static PackPopup instance = null;
	private ImageButton closeButton;
	private Context context;

	private GridView gridView;

	private PackListAdapter adapter;

	private PackPopup(Activity activity) {
		// Only the application context is kept, so the adapter and resource lookups do not hold on
		// to the Activity after inflation.
		this.context = activity.getApplicationContext();
		rootView = activity.getLayoutInflater().inflate(R.layout.pack, null);
		// Window size is the base size times the scale factors, e.g. with SCALE_X 1.5 the width is
		// (int)(780 * 1.5) = 1170.
		popupWindow = new PopupWindow(rootView, (int) (780 * GameConfig.SCALE_X), (int) (450 * GameConfig.SCALE_Y));
		layoutViews();
	}

	/**
	 * Synchronized so two threads asking at once cannot each build and inflate a separate popup.
	 */
	public static synchronized PackPopup getInstance(Activity activity) {
		if (instance == null) {
			instance = new PackPopup(activity);
		}
		return instance;
	}

	/**
	 * Clears only the static reference, so the next getInstance inflates a fresh popup; it does
	 * not dismiss a window that is still showing.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * The old adapter is released before a new one is built and attached, so the grid reloads its
	 * items from scratch.
	 */
	public void refresh() {
		adapter.release();
		adapter = new PackListAdapter(this.context);
		gridView.setAdapter(adapter);
	}

	public void dismiss() {
		// The isShowing check makes repeated dismiss calls harmless when the window is already
		// hidden.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 布局排放
	 */
	private void layoutViews() {
		// Each horizontal resource dimension is multiplied by SCALE_X and each vertical one by
		// SCALE_Y, matching how the window itself was sized.
		Resources res = context.getResources();
		titleView = (ImageView) rootView.findViewById(R.id.pack_title);
		closeButton = (ImageButton) rootView.findViewById(R.id.packclose);
		closeButton.setOnClickListener(this);

		gridView = (GridView) rootView.findViewById(R.id.packList);
		adapter = new PackListAdapter(this.context);
		gridView.setAdapter(adapter);

		// The LayoutParams objects are edited in place without a setLayoutParams call, so the
		// scaled values take effect when the inflated tree is next laid out.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		int left = (int) (res.getDimension(R.dimen.packtitle_left) * GameConfig.SCALE_X);
		int top = (int) (res.getDimension(R.dimen.packtitle_top) * GameConfig.SCALE_Y);
		params.width = (int) (res.getDimension(R.dimen.packtitle_width) * GameConfig.SCALE_X);
		params.height = (int) (res.getDimension(R.dimen.packtitle_height) * GameConfig.SCALE_Y);
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		left = (int) (res.getDimension(R.dimen.closePack_left) * GameConfig.SCALE_X);
		top = (int) (res.getDimension(R.dimen.closePack_top) * GameConfig.SCALE_Y);
		params.width = (int) (res.getDimension(R.dimen.closePack_width) * GameConfig.SCALE_X);
		params.height = (int) (res.getDimension(R.dimen.closePack_height) * GameConfig.SCALE_Y);
		params.setMargins(left, top, 0, 0);

		// The grid gets only margins, no width or height, so its size comes from the layout with
		// these four scaled insets.
		params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		params.topMargin = (int) (res.getDimension(R.dimen.packgridView_top) * GameConfig.SCALE_Y);
		params.leftMargin = (int) (res.getDimension(R.dimen.packgridView_left) * GameConfig.SCALE_X);
		params.bottomMargin = (int) (res.getDimension(R.dimen.packgridView_bottom) * GameConfig.SCALE_Y);
		params.rightMargin = (int) (res.getDimension(R.dimen.packgridView_right) * GameConfig.SCALE_X);

	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Only the close button is registered with this listener, so any other id falls through to
		// the no-op default.
		switch (v.getId()) {
		case R.id.packclose:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}

	}

}
