/*
 * Opens the About screen from the menu and taps its follow button in three states: app missing and
 * no store, app missing with a store, and app installed. It then checks that both back and the
 * back button close the screen.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void followButtonWithoutAndWithTheMessagingApp() {
		MainActivity main = Host.menu();
		Intent intent = Host.tap(main, R.id.iv_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

		Host.click(about.findViewById(R.id.btn_attention));
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(about.getString(R.string.alert_install_weixin_title), shadowOf(alert).getTitle().toString());
		// With activity checks on, an intent that nothing handles throws, so the store link fails
		// and the dialog shows its toast instead.
		shadowOf(about.getApplication()).checkActivities(true);
		Host.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.idle();
		assertNull(shadowOf(about).getNextStartedActivity());
		assertEquals(about.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
		// With checks off, any intent counts as started, so the store link is recorded with the
		// package in its data.
		shadowOf(about.getApplication()).checkActivities(false);
		Host.click(about.findViewById(R.id.btn_attention));
		Host.click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		Host.idle();
		assertEquals("market://details?id=com.tencent.mm", shadowOf(about).getNextStartedActivity().getDataString());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Once the package manager knows the package, the same button skips the dialog and starts
		// the app's QR code screen directly.
		shadowOf(about.getPackageManager()).installPackage(weixin);
		Host.click(about.findViewById(R.id.btn_attention));
		Intent qr = shadowOf(about).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", qr.getComponent().getClassName());
		assertTrue(qr.getDataString().startsWith("weixin://qr/"));

		// The activity handles back itself, since dispatch returns true, and finishes. A fresh
		// instance then checks the on-screen back button as well.
		assertTrue(about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(about.isFinishing());
		AboutActivity again = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		Host.click(again.findViewById(R.id.btn_back));
		assertTrue(again.isFinishing());
	}
}
