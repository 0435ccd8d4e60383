/*
 * Shows an indeterminate progress dialog and returns it; the caller must dismiss it.
 */
package com.dalderen.tenant.utils.other;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	public static ProgressDialog getNetDialog(Context mActivity,String title,String info) {
		return ProgressDialog.show(mActivity, title, info, true);
	};
}
