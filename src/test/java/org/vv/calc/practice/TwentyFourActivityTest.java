/*
 * Plays the 24 game screen through its own keys: numbers and operators fill the expression,
 * parenthesis taps on the slots place brackets, submit scores it, clear and next reset it, and
 * help either asks the solver or shares the numbers. The number keys are relabelled and the nums
 * field overwritten, so each step works on known numbers rather than a random deal. Later steps
 * cover cancelling the solver, the time-out dialog and key heights on a tall screen.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TwentyFourActivityTest {
	private TwentyFourActivity game;

	@Test
	public void buildSubmitClearAndHelpFromTheMenu() throws Exception {
		Intent intent = Host.tap(Host.menu(), R.id.btn_24);
		ActivityController<TwentyFourActivity> controller = Robolectric.buildActivity(TwentyFourActivity.class, intent).setup();
		game = controller.get();

		// Relabels the four number keys directly, so the expression is built from these digits
		// whatever was dealt.
		keys("3", "5", "2", "1"); // (3+5)×(2+1)
		tap(R.id.left_parenthesis, R.id.tv_left_0, R.id.tv_right_0, R.id.left_parenthesis, R.id.tv_left_2);
		tap(R.id.num0, R.id.add, R.id.num1, R.id.mul, R.id.num2, R.id.add, R.id.num3);
		// Submit is only expected to be shown once all four numbers are in.
		assertTrue(Host.shown(game.btnSubmit));
		tap(R.id.submit);
		assertEquals("1", text(R.id.tv_info));
		assertEquals("(3+5)×(2+1) = 24", text(R.id.tv_last));
		assertEquals(game.getColor(R.color.light_green), ((ColorDrawable) game.tvLast.getBackground()).getColor());

		keys("1", "1", "1", "1");
		tap(R.id.num0, R.id.add, R.id.num1, R.id.add, R.id.num2, R.id.add, R.id.num3, R.id.submit);
		assertEquals("1+1+1+1 != 24", text(R.id.tv_last));
		assertEquals(game.getColor(R.color.light_red), ((ColorDrawable) game.tvLast.getBackground()).getColor());
		// Only an opening bracket is placed, so submit reports the bracket error instead of a
		// value.
		tap(R.id.left_parenthesis, R.id.tv_left_1, R.id.right_parenthesis, R.id.submit);
		assertEquals(game.getString(R.string.kuohao_error), text(R.id.tv_last));

		tap(R.id.clear);
		assertEquals("", text(R.id.tv_num_1));
		// After clear the first number key is shown again for reuse.
		assertTrue(Host.shown(game.btnNum0));
		tap(R.id.num0);
		assertEquals(game.btnNum0.getText().toString(), text(R.id.tv_num_1));
		tap(R.id.next);
		assertEquals(" ? = 24", text(R.id.tv_last));
		assertEquals("", text(R.id.tv_num_1));

		// help() reads nums, so the keys' labels from earlier do not matter here.
		game.nums = new int[] { 3, 5, 2, 1 };
		help(DialogInterface.BUTTON_POSITIVE);
		// The solver answers from another thread, so the text is polled instead of checked at
		// once.
		Host.waitUntil(() -> text(R.id.tv_last).matches("\\(.*\\) = 24")); // a solution, not " ? = 24"
		game.nums = new int[] { 1, 1, 1, 1 };
		help(DialogInterface.BUTTON_POSITIVE);
		Host.waitUntil(() -> text(R.id.tv_last).equals("1,1,1,1 " + game.getString(R.string.no_24_answer)));
		game.nums = new int[] { 7, 7, 3, 3 };
		help(DialogInterface.BUTTON_NEGATIVE);
		// The negative button starts a chooser; the share intent it wraps is read from
		// EXTRA_INTENT.
		Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("7,7,3,3"));

		// Cancelling the progress dialog must leave exactly one message with the cancel text in
		// fl_view once the main looper has run.
		game.progressDialog.show();
		game.progressDialog.cancel();
		Host.idle();
		ArrayList<View> crouton = new ArrayList<>();
		game.findViewById(R.id.fl_view).findViewsWithText(crouton, game.getString(R.string.cancel_calc), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, crouton.size());

		Host.timeOut(game);
		Host.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(R.id.tv_info));
		// A pause and resume between two time-outs shows the new round's timer still firing after
		// the user returns.
		controller.pause().resume(); // the new round's clock goes on after the user comes back
		Host.timeOut(game);
		controller.pause();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void keysStayAsTallAsOptionsOnATallScreen() {
		game = Robolectric.buildActivity(TwentyFourActivity.class, Host.tap(Host.menu(), R.id.btn_24)).setup().get();
		Host.idle();
		float density = game.getResources().getDisplayMetrics().density;
		// Pixel heights are divided by density so the check is in dp whatever the screen density.
		for (int id : new int[] { R.id.num0, R.id.add, R.id.help })
			assertEquals(72, game.findViewById(id).getHeight() / density, 0.5);
	}

	private void keys(String... numbers) {
		Button[] keys = { game.btnNum0, game.btnNum1, game.btnNum2, game.btnNum3 };
		for (int i = 0; i < 4; i++) {
			keys[i].setText(numbers[i]);
		}
	}

	private void tap(int... ids) {
		for (int id : ids) {
			// A disabled key fails the test here instead of being clicked with no effect.
			assertTrue(game.findViewById(id).isEnabled());
			Host.click(game.findViewById(id));
		}
	}

	private void help(int button) {
		tap(R.id.help);
		Host.clickDialog(button);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
