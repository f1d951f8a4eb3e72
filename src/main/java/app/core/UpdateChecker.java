package app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version: "update" downloads the package to the app folder on the SD card with a
 * progress dialog and opens the installer; "cancel", or a failed download, hands back to the
 * login screen through onCloseLogin.
 */
public class UpdateChecker {

	public interface UpdateCallback {
		/** The update was declined or could not be fetched. */
		void onCloseLogin();

		/** The download has started. */
		void setStateUpdating();

		/** The package is on the SD card and must be installed. */
		void setStateNeedUpdate();
	}

	static final String APK_URL = "http://download.example/down/game.apk";

	private final Context context;
	private final String notes;
	private final String latestVersion;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private UpdateCallback callback;
	private AlertDialog updateDialog;
	private ProgressDialog progressDialog;

	public UpdateChecker(Context context, String notes, String latestVersion) {
		this.context = context;
		this.notes = notes;
		this.latestVersion = latestVersion;
	}

	public void setListener(UpdateCallback callback) {
		this.callback = callback;
	}

	public void start() {
		showUpdateDialog();
	}

	public void showUpdateDialog() {
		if (updateDialog == null) {
			updateDialog = new AlertDialog.Builder(context)
					.setTitle("版本更新")
					.setMessage("发现新版本" + latestVersion + "\n" + notes)
					.setCancelable(false)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.setStateUpdating();
							download();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onCloseLogin();
						}
					}).create();
		}
		updateDialog.show();
	}

	public void showDownloadProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	private void download() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新...");
		progressDialog.setMax(100);
		progressDialog.show();
		new Thread() {
			public void run() {
				final File apk = new File(GameConfig.USER_NAME, "game.apk");
				boolean ok = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					apk.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(APK_URL).openConnection();
					int total = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buf = new byte[4096];
					int done = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							final int percent = (int) (done * 100L / total);
							handler.post(new Runnable() {
								public void run() {
									progressDialog.setProgress(percent);
								}
							});
						}
					}
					ok = done > 0;
				} catch (Exception e) {
					Logger.log("UpdateChecker download err:" + e.toString());
				} finally {
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
				final boolean success = ok;
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (success) {
							callback.setStateNeedUpdate();
							install(apk);
						} else {
							GameUtils.showToast(context, "下载更新失败!", Toast.LENGTH_LONG, true);
							callback.onCloseLogin();
						}
					}
				});
			}
		}.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void install(File apk) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.log("UpdateChecker install err:" + e.toString());
		}
	}
}
