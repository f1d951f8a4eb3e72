/*
 * Stand-in for the ad SDK's helper that launches or installs the companion hall app. It opens the
 * app when installed and otherwise its store page; nothing is downloaded here.
 */
package ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.core.Logger;

public class AdHelper {
	private final Activity activity;
	private String packageName;

	public AdHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean isInstalled(String packageName) {
		this.packageName = packageName;
		return activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	public void launch(String packageName) {
		activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
	}

	/** 安装: 打开上次查询的应用在应用市场的页面 */
	public void retry() {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			Logger.log("AdHelper.retry: " + e);
		}
	}
}
