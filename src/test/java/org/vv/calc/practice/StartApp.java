/*
 * Launches whichever activity the manifest marks as launcher, lets it settle, draws its window
 * into a PNG and prints one "intro | score" line per catalogue row. It asserts nothing; the
 * picture and the printed lines are its output.
 */
package org.vv.calc.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: the launcher activity that the manifest names. Saves the screen as
 * target/screen.png and prints the catalogue rows. Run by `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launcher is looked up from the package name rather than named, so this keeps working
		// if the manifest points elsewhere.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Ten rounds of a 100 ms sleep followed by idling the main looper give background work
		// about a second to post its results and get them handled before the screen is drawn.
		for (int i = 0; i < 10; i++) { // the logos arrive from the loader's threads
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		// Sized from the decor view, so it depends on setup() having laid the window out; NATIVE
		// graphics mode is what makes draw() produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the "target" folder must already
		// exist or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ListView list = activity.findViewById(R.id.lv_catelog);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are made through the adapter with no view to reuse, so rows past the visible
			// screen are printed too, not just the list's current children.
			View row = adapter.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.tv_intro)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tv_score)).getText());
		}
		System.out.println("screen: target/screen.png");
	}
}
