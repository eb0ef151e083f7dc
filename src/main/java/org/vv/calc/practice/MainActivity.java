/*
 * Builds the main menu. It loads the shared sounds, turns each CATALOGUE row into a Unit, fills in
 * the saved scores and lists the units. A tapped row starts GameActivity for a result, passing the
 * row's Calc class name, rules asset and score key. Only a GAME_OVER result makes the menu reread
 * the scores and redraw the list. The other buttons open their screens directly, and the sound
 * library is closed when the menu is destroyed.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.vv.business.SoundLibrary;
import org.vv.data.Unit;

/**
 * Main menu: the catalogue of timed quizzes and the buttons of the other games.
 */
public class MainActivity extends Activity {
	/** Result that GameActivity sets when a finished round is left through "other game". */
	private static final int GAME_OVER = 8192;

	/** In the order of Commons: right, wrong, win, fail, count down, count down end, level, game over, key. */
	private static final String[] SOUNDS = { "sound/right.ogg", "sound/wrong.ogg",
			"sound/win.ogg", "sound/fail.ogg", "sound/count_down.ogg", "sound/count_down_end.ogg",
			"sound/level.ogg", "sound/game_over.ogg", "sound/key.ogg" };

	/** One row each: Calc class in org.vv.calc.support, logo drawable, intro string, rules asset. */
	private static final String[][] CATALOGUE = {
			{ "Add0Calc", "add1", "game0", "rules/add.txt" },
			{ "Add1Calc", "add1", "game1", "rules/add.txt" },
			{ "Add2Calc", "add2", "game2", "rules/add.txt" },
			{ "Sub0Calc", "sub1", "game3", "rules/sub.txt" },
			{ "Sub1Calc", "sub1", "game4", "rules/sub.txt" },
			{ "Sub2Calc", "sub2", "game5", "rules/sub.txt" },
			{ "Mul1Calc", "mul1", "game6", "rules/mul.txt" },
			{ "Mul2Calc", "mul2", "game7", "rules/mul.txt" },
			{ "Mul3Calc", "mul3", "game8", "rules/mul.txt" },
			{ "Mul4Calc", "mul4", "game9", "rules/mul.txt" },
			{ "Mul5Calc", "mul5", "game10", "rules/mul.txt" },
			{ "Mul6Calc", "mul6", "game11", "rules/mul.txt" },
			{ "Mul7Calc", "mul7", "game12", "rules/mul.txt" },
			{ "Mul8Calc", "mul8", "game13", "rules/mul.txt" },
			{ "Mul9Calc", "mul9", "game14", "rules/mul.txt" },
			{ "Mul10Calc", "mul10", "game15", "rules/mul.txt" },
			{ "Div1Calc", "div1", "game16", "rules/div.txt" },
			{ "Div2Calc", "div2", "game17", "rules/div.txt" },
			{ "Div3Calc", "div3", "game18", "rules/div.txt" },
			{ "Div4Calc", "div4", "game19", "rules/div.txt" },
			{ "Binary0Calc", "add2", "game20", "rules/add.txt" },
			{ "Mix0Calc", "mix1", "game50", "rules/mix.txt" },
			{ "Mix1Calc", "mix1", "game51", "rules/mix.txt" },
			{ "Mix2Calc", "mix2", "game52", "rules/mix.txt" },
			{ "Mix3Calc", "mix3", "game53", "rules/mix.txt" },
			{ "EqualAdd10Calc", "equal_add_10", "game54", "rules/equal.txt" },
			{ "EqualSub10Calc", "equal_sub_10", "game55", "rules/equal.txt" },
			{ "EqualAddSub10Calc", "equal_add_sub_10", "game56", "rules/equal.txt" },
			{ "TuiMixEasyCalc", "tui_easy5", "game57", "rules/tui.txt" },
			{ "TuiHardCalc4", "tui_easy5", "game80", "rules/tui.txt" },
			{ "TuiHardCalc5", "tui_easy5", "game81", "rules/tui.txt" },
			{ "TuiEasyCalc1", "tui_easy1", "game100", "rules/tui.txt" },
			{ "TuiEasyCalc2", "tui_easy2", "game101", "rules/tui.txt" },
			{ "TuiEasyCalc3", "tui_easy3", "game102", "rules/tui.txt" },
			{ "TuiEasyCalc4", "tui_easy4", "game103", "rules/tui.txt" },
			{ "TuiEasyCalc5", "tui_easy4", "game104", "rules/tui.txt" },
			{ "TuiEasyCalc6", "tui_easy4", "game105", "rules/tui.txt" },
			{ "TuiEasyCalc7", "tui_easy4", "game106", "rules/tui.txt" } };

	List<Unit> units = new ArrayList<>();
	ImageAndTextListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Loads the sounds once for the whole app, which is why the tests create the menu before
		// any game screen.
		SoundLibrary.getInstance().init(Arrays.asList(SOUNDS), this, null);

		for (String[] row : CATALOGUE) {
			// Prefixing the package gives the full class name, and Unit takes the score key from
			// its last part: "org.vv.calc.support.Add0Calc" gives "Add0Calc". Two rows that name
			// the same class would therefore share one score.
			units.add(new Unit("org.vv.calc.support." + row[0], row[1], row[2], row[3]));
		}
		// Scores are read before the adapter is built, so the list shows them the first time it is
		// drawn.
		loadScores();
		ListView listView = (ListView) findViewById(R.id.lv_catelog);
		adapter = new ImageAndTextListAdapter(this, units, listView, R.layout.main_lv_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes units directly because the adapter was given this same list
				// in this order.
				Unit unit = units.get(position);
				Intent intent = new Intent(MainActivity.this, GameActivity.class);
				intent.putExtra("className", unit.getClassName());
				intent.putExtra("descFileName", unit.getDescFileName());
				intent.putExtra("type", unit.getType());
				// Request code 0 is the only one used, and onActivityResult looks only at the
				// result code.
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});

		// These screens are started without asking for a result; only a catalogue row is started
		// with startActivityForResult.
		open(R.id.iv_about, AboutActivity.class);
		open(R.id.iv_mul_turn_table, TurnTableActivity.class);
		open(R.id.btn_equal, EqualActivity.class);
		open(R.id.btn_operator, OperatorActivity.class);
		open(R.id.btn_24, TwentyFourActivity.class);
		open(R.id.btn_challenge, ChallengeActivity.class);
	}

	/** A tap on the view opens the screen, moving forward to the left. */
	private void open(int viewId, final Class<? extends Activity> screen) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});
	}

	/** Each row's score, as Calc.saveScore stores it under the row's key. */
	private void loadScores() {
		// A row that has never been played gets "", the same value Unit starts with, so it shows
		// no score.
		SharedPreferences preferences = getSharedPreferences("score0", MODE_PRIVATE);
		for (Unit unit : units) {
			// The lookup key is the simple class name that Unit derived, and the game writes its
			// score under that same key.
			unit.setScore(preferences.getString(unit.getType(), ""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the scores as they were last loaded.
		if (resultCode == GAME_OVER) {
			loadScores();
			// The units were updated in place, so the adapter only needs to redraw its rows.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the sounds that onCreate loaded before the activity goes away.
		SoundLibrary.getInstance().close();
		super.onDestroy();
	}
}
