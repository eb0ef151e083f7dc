/*
 * Builds and shows a two-button dialog on the given activity. The positive button opens the store
 * page of the package CheckWeixin names, and the negative button only closes the dialog.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.vv.business.CheckWeixin;

/**
 * Shown when the messaging app is missing: offers its store page.
 */
public class AlertNoInstall {
	/**
	 * The activity both hosts the dialog and starts the store intent, so it must still be alive
	 * when the button is tapped.
	 */
	private Activity activity;

	public AlertNoInstall(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_install_weixin_title)
				.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + CheckWeixin.PACKAGE_NAME)));
						} catch (ActivityNotFoundException e) {
							// With no app that handles market: links, startActivity throws, and a
							// short toast is shown instead of the screen crashing.
							Toast.makeText(activity, R.string.no_market, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
