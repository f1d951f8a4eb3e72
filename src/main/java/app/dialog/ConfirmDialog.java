/*
 * Builder preset with a title, a message and an OK button. Back cannot dismiss the dialog, and a
 * cancel button appears only when a cancel listener is given.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ConfirmDialog extends AlertDialog.Builder {

	public ConfirmDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		super(context);
		setTitle(title);
		setMessage(msg);
		setCancelable(false);
		setPositiveButton("确定", okListener);
		if (cancelListener != null) {
			setNegativeButton("取消", cancelListener);
		}
	}

}
