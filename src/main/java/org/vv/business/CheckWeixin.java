/*
 * Asks the package manager for PACKAGE_NAME's info and reports the app installed exactly when that
 * lookup doesn't throw NameNotFoundException.
 */
package org.vv.business;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the messaging app whose QR code screen the About screen opens is installed.
 */
public class CheckWeixin {
	public static final String PACKAGE_NAME = "com.tencent.mm";

	public boolean isInstalled(Context context) {
		try {
			// Flags 0 asks for no extra details, because only whether the lookup throws matters
			// here.
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
