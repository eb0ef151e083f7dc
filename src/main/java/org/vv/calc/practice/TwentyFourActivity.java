/*
 * Runs a timed 24-point puzzle: four random numbers are dealt onto keypad buttons, and the player
 * builds an expression in four number slots, three operator slots and optional bracket slots,
 * which verifyAnswer joins in a fixed order and evaluates. The tvs array holds the thirteen slots,
 * types gives each slot's kind, and currentIndex marks the slot the keypad writes into. TvClick,
 * KeyClick, lock/unlock and the highlight methods all read and move that shared state. A singleton
 * TimerTool drives the progress bar and reports timeout, which reaches the UI as a Handler
 * message. The help dialog can run a solver on a worker thread; CALC_START pauses the clock and
 * CALC_END resumes it.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.vv.business.Commons;
import org.vv.business.SoundLibrary;
import org.vv.calc.practice.TimerTool.TimeListener;
import org.vv.calc.twentyfour.Calc24;
import org.vv.calc.twentyfour.Calc24Fast;
import org.vv.calc.twentyfour.Calculator;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class TwentyFourActivity extends Activity {
	private static final String TAG = "TwentyFourActivity";

	/**
	 * Message codes for handler; they only need to differ from each other.
	 */
	private static final int TIME_OUT = 8192;
	private static final int CALC_START = 8193;
	private static final int CALC_END = 8194;

	/**
	 * Slot kinds stored in types. KeyClick also uses them to say which kind of slot a key serves.
	 */
	private static final int TEXTVIEW_TYPE_NUM = 0;
	private static final int TEXTVIEW_TYPE_OP = 1;
	private static final int TEXTVIEW_TYPE_KUOHAO_LEFT = 2;
	private static final int TEXTVIEW_TYPE_KUOHAO_RIGHT = 3;


	/**
	 * True while the left or right bracket slots are shown for picking. Each press that sets one
	 * of them clears the other.
	 */
	boolean isShowLeftKH = false;
	boolean isShowRightKH = false;
	/**
	 * Slot order of the expression without brackets: number, operator, number, and so on. After
	 * each entry the cursor jumps to the first empty slot in this list, so with slots 0 and 4
	 * filled the next one is 1.
	 */
	int[] fillOrder = new int[] {0, 4, 1, 5, 2, 6, 3};
	/**
	 * Written by calc()'s worker thread and read on CALC_END. Null skips the puzzle with a
	 * no-answer note, an empty string keeps the puzzle, and any other text is shown as the answer.
	 */
	String result = null;
	/**
	 * The four dealt values, replaced by next(); also fed to the solvers and to the share text.
	 */
	int[] nums = new int[4];
	int currentIndex = 0;
	/**
	 * Indexes 0-3 are numbers and 4-6 operators. 7-9 are left brackets before the first, second
	 * and third numbers, and 10-12 are right brackets after the second, third and fourth numbers,
	 * as the join order in verifyAnswer shows.
	 */
	TextView[] tvs = new TextView[13];
	int[] types = new int[13];
	{
		types[0] = TEXTVIEW_TYPE_NUM;
		types[1] = TEXTVIEW_TYPE_NUM;
		types[2] = TEXTVIEW_TYPE_NUM;
		types[3] = TEXTVIEW_TYPE_NUM;
		types[4] = TEXTVIEW_TYPE_OP;
		types[5] = TEXTVIEW_TYPE_OP;
		types[6] = TEXTVIEW_TYPE_OP;
		types[7] = TEXTVIEW_TYPE_KUOHAO_LEFT;
		types[8] = TEXTVIEW_TYPE_KUOHAO_LEFT;
		types[9] = TEXTVIEW_TYPE_KUOHAO_LEFT;
		types[10] = TEXTVIEW_TYPE_KUOHAO_RIGHT;
		types[11] = TEXTVIEW_TYPE_KUOHAO_RIGHT;
		types[12] = TEXTVIEW_TYPE_KUOHAO_RIGHT;
	}
	/**
	 * Puzzles solved this round, shown in tvInfo; Play again resets it.
	 */
	int rightCount = 0;
	TableLayout tlNums;
	TableRow trOP;

	TextView tvAppTitle;
	TextView tvInfo;
	TextView tvLast;
	Button btnNext;
	Button btnSubmit;
	Button btnNum0;
	Button btnNum1;
	Button btnNum2;
	Button btnNum3;
	Button btnAdd;
	Button btnSub;
	Button btnMul;
	Button btnDiv;
	Button btnLeft;
	Button btnRight;
	Button btnClear;
	Button btnHelp;
	LinearLayout llNums;

	Calc24 calc24;
	Calc24Fast calc24Fast;

	ProgressBar progressBar1;
	/**
	 * Both start at 300 TimerTool units. timeCount is also the cap for time bonuses and the start
	 * value when no remaining time was saved.
	 */
	int totalTime = 300;
	int timeCount = 300;
	/**
	 * Checked before each startTime call in onResume, CALC_END and the help dialog's dismiss
	 * listener.
	 */
	private volatile boolean end = false;


	/**
	 * Spinner shown while the slow solver runs. Cancelling it calls calc24.cancel().
	 */
	ProgressDialog progressDialog;

	/**
	 * handler is built with the activity on the UI thread, so the timer callback and the solver
	 * thread touch views only through these messages.
	 */
	class MyHandlerCallback implements Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				// Set first so that onResume, CALC_END and the help dialog no longer restart the
				// clock once it has run out. Play again clears it.
				end = true;
				SoundLibrary.getInstance().play(Commons.SOUND_WIN);
				AlertDialog.Builder ab = new Builder(TwentyFourActivity.this);
				ab.setCancelable(false);
				ab.setIcon(android.R.drawable.ic_dialog_info);
				ab.setTitle(R.string.time_out);
				ab.setPositiveButton(R.string.play_again, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 再来一局
						end = false;
						// Restores the full clock and re-registers the listener. It then resets
						// the score and the last-answer line, restarts the timer and deals a new
						// puzzle.
						timeCount = totalTime;
						TimerTool.getInstance().setTotalTime(timeCount);
						progressBar1.setMax(timeCount);
						progressBar1.setProgress(timeCount);
						TimerTool.getInstance().setTimeListener(new TimeListener() {
							@Override
							public void timePerTarget(int target) {
								progressBar1.setProgress(target);
							}
							@Override
							public void timeout() {
								handler.sendEmptyMessage(TIME_OUT);
							}
						});
						rightCount = 0;
						currentIndex = 0;
						tvInfo.setText(rightCount + "");
						tvLast.setBackgroundColor(getResources().getColor(R.color.transparent));
						tvLast.setText("");

						TimerTool.getInstance().startTime(timeCount);

						dialog.dismiss();
						next();
					}
				});
				// Leaves the game, sliding the activity out to the right.
				ab.setNegativeButton(R.string.other_game, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
					}
				});
				ab.create().show();
				break;

			// Restarts the clock from the time saved by CALC_START or by the help dialog. A saved
			// value of zero or less falls back to the full timeCount.
			case CALC_END:
				//计算结束
				if (result != null) {
					if ("".equals(result)) {
						SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
						tvLast.setText("? = 24");
						tvLast.setBackgroundColor(getResources().getColor(R.color.transparent));
					} else {
						tvLast.setText(result + " = 24");
						tvLast.setBackgroundColor(getResources().getColor(R.color.light_green));
						SoundLibrary.getInstance().play(Commons.SOUND_LEVEL);
						next();
					}
				} else {
					tvLast.setText(nums[0] + "," + nums[1] + "," + nums[2] + "," + nums[3] + " " + getText(R.string.no_24_answer));
					tvLast.setBackgroundColor(getResources().getColor(R.color.transparent));
					SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
					next();
				}
				if (!end) {
					if (surplusTime <=0) {
						TimerTool.getInstance().startTime(timeCount);
					} else {
						TimerTool.getInstance().startTime(surplusTime);
					}
				}

				// The fast path in calc() never shows the spinner, so this check keeps the dismiss
				// to the case where it is up.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;

			// Sent only when the fast solver finds nothing, before the slow search. The remaining
			// time is saved and the clock paused so the search does not use up the player's time.
			case CALC_START:
				//开始计算
				surplusTime = TimerTool.getInstance().getSurplusTime();
				TimerTool.getInstance().pauseTime();
				if (progressDialog != null) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
				break;
			}
			return true;
		}
	}
	Handler handler = new Handler(new MyHandlerCallback());

	/**
	 * Remaining time saved at each pause (onPause, help dialog shown, CALC_START) and read when
	 * the clock restarts. Zero means nothing was saved.
	 */
	int surplusTime = 0;


	/**
	 * Click on one slot: index is its place in tvs and textViewType its kind.
	 */
	class TvClick implements OnClickListener {
		int index = 0;
		int textViewType = TEXTVIEW_TYPE_NUM;

		public TvClick(int index, int type) {
			this.index = index;
			this.textViewType = type;
		}

		public void onClick(View v) {
			// Set first so highLight and later key presses target this slot. For bracket slots
			// highLight clears the shading.
			currentIndex = index;
			if (textViewType == TEXTVIEW_TYPE_NUM) {
				//只有把数字框里加了数字的情况下才能回收数字按钮
				if (v.getTag() != null) {
					// The slot's tag is the tag (0-3) of the number button that filled it, so
					// findViewWithTag finds that button in llNums and shows it again. A slot with
					// no tag holds no number, and nothing is returned.
					llNums.findViewWithTag(v.getTag()).setVisibility(View.VISIBLE);
					((TextView) v).setText("");
					v.setTag(null);
					SoundLibrary.getInstance().play(8);
				}
				unlock();
				v.setBackgroundResource(R.drawable.chat_edit_current);
				highLight();
			} else if (textViewType == TEXTVIEW_TYPE_OP) {
				// Clearing an operator slot gives nothing back, because operator keys are never
				// used up.
				if (!"".equals(((TextView) v).getText().toString())) {
					SoundLibrary.getInstance().play(8);
					((TextView) v).setText("");
				}
				unlock();
				v.setBackgroundResource(R.drawable.chat_edit_current);
				highLight();
			} else if (textViewType == TEXTVIEW_TYPE_KUOHAO_LEFT) {
				SoundLibrary.getInstance().play(8);
				// A bracket before the third number can only close after the fourth, so slots 9
				// and 12 are filled together. Empty bracket slots are then hidden and the cursor
				// moves on. A second click empties slot 9.
				if (index == 9) {
					if ("".equals(tvs[9].getText().toString())) {
						tvs[9].setText("(");
						tvs[12].setText(")");
						tvs[12].setVisibility(View.VISIBLE);
						isShowLeftKH = false;
						isShowRightKH = false;
						unlock();
						hideLeftKuohao();
						hideRightKuohao();
						moveToNextEmptyTxt();
					} else {
						tvs[9].setText("");
						hideLeftKuohao();
						unlock();
						isShowLeftKH = false;
						moveToNextEmptyTxt();
					}
				} else if (index == 8) {
					if ("".equals(tvs[8].getText().toString())) {
						tvs[8].setText("(");
						tvs[11].setVisibility(View.VISIBLE);
						tvs[12].setVisibility(View.VISIBLE);
						isShowRightKH = true;
						hideLeftKuohao();
						isShowLeftKH = false;
					} else {
						tvs[8].setText("");
						hideLeftKuohao();
						isShowLeftKH = false;
						unlock();
						moveToNextEmptyTxt();
					}
				} else if (index == 7) {
					if ("".equals(tvs[7].getText().toString())) {
						tvs[7].setText("(");
						tvs[10].setVisibility(View.VISIBLE);
						tvs[11].setVisibility(View.VISIBLE);
						tvs[12].setVisibility(View.VISIBLE);
						isShowRightKH = true;
						hideLeftKuohao();
						isShowLeftKH = false;
					} else {
						tvs[7].setText("");
						hideLeftKuohao();
						unlock();
						isShowLeftKH = false;
						moveToNextEmptyTxt();
					}
				}
			} else if (textViewType == TEXTVIEW_TYPE_KUOHAO_RIGHT) {
				// Toggles ")" in this slot, hides the empty bracket slots and moves the cursor on.
				if ("".equals(tvs[index].getText())) {
					tvs[index].setText(")");
					unlock();
				} else {
					tvs[index].setText("");
				}
				SoundLibrary.getInstance().play(8);
				isShowRightKH = false;
				hideLeftKuohao();
				hideRightKuohao();
				// A bracket closed at 10 sits after the second number and can only match one
				// before the first. Slot 7 is therefore filled and shown as well.
				if (index == 10 && !"".equals(tvs[10].getText().toString())) {
					tvs[7].setText("(");
					tvs[7].setVisibility(View.VISIBLE);
				}
				moveToNextEmptyTxt();
			}
			// Runs after each edit so the submit button follows the current fill state.
			verifyComplete();
		}
	}




	/**
	 * Selects the first empty slot in fillOrder. When all number and operator slots are filled,
	 * nothing is highlighted.
	 */
	private void moveToNextEmptyTxt() {
		for (int i=0; i<fillOrder.length; i++) {
			if ("".equals(tvs[fillOrder[i]].getText().toString())) {
				currentIndex = fillOrder[i];
				unlock();
				tvs[currentIndex].setBackgroundResource(R.drawable.chat_edit_current);
				highLight();
				return;
			}
		}
		highLightCancel();
	}

	/**
	 * Keypad handler: type is the kind of slot the key serves, a number, an operator, or the left-
	 * or right-paren toggle. Numbers and operators only land when the current slot is of the
	 * matching kind.
	 */
	class KeyClick implements OnClickListener {
		/**
		 * One of the TEXTVIEW_TYPE_ values; it selects the branch in onClick.
		 */
		int type = 0;

		public KeyClick(int type) {
			this.type = type;
		}

		public void onClick(View v) {
			if (type == TEXTVIEW_TYPE_NUM &&types[currentIndex] ==  TEXTVIEW_TYPE_NUM) {
				if (tvs[currentIndex].getTag() == null) {//只能放置一次
					// The button's tag (0-3) is copied to the slot so TvClick can return that
					// button. The button becomes INVISIBLE, not GONE, which keeps its place in the
					// row and is the state verifyComplete checks.
					tvs[currentIndex].setTag(v.getTag());
					tvs[currentIndex].setText(((Button)v).getText());
					v.setVisibility(View.INVISIBLE);
					SoundLibrary.getInstance().play(8);
					// Moves to the first empty slot in fillOrder. If none is left, currentIndex
					// and the shading stay as they were.
					for (int i=0; i<fillOrder.length; i++) {
						if ("".equals(tvs[fillOrder[i]].getText().toString())) {
							currentIndex = fillOrder[i];
							tvs[0].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[1].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[2].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[3].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[4].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[5].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[6].setBackgroundResource(R.drawable.chat_edit_normal);
							tvs[fillOrder[i]].setBackgroundResource(R.drawable.chat_edit_current);
							highLight();
							break;
						}
					}
				}
			} else if (type == TEXTVIEW_TYPE_OP && types[currentIndex] == TEXTVIEW_TYPE_OP) {
				tvs[currentIndex].setText(((Button)v).getText());
				SoundLibrary.getInstance().play(8);

				for (int i=0; i<fillOrder.length; i++) {
					if ("".equals(tvs[fillOrder[i]].getText().toString())) {
						currentIndex = fillOrder[i];
						tvs[0].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[1].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[2].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[3].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[4].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[5].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[6].setBackgroundResource(R.drawable.chat_edit_normal);
						tvs[fillOrder[i]].setBackgroundResource(R.drawable.chat_edit_current);
						highLight();
						break;
					}
				}
			} else if (type == TEXTVIEW_TYPE_KUOHAO_LEFT) {
				// The second press of the left-bracket key hides the empty left slots and unlocks.
				// The first press shows all three left slots, hides the empty right ones, and
				// locks the number and operator slots so only a bracket slot can be tapped.
				if (isShowLeftKH) {
					isShowLeftKH = false;
					if ("".equals(tvs[7].getText().toString())) {
						tvs[7].setVisibility(View.GONE);
					}
					if ("".equals(tvs[8].getText().toString())) {
						tvs[8].setVisibility(View.GONE);
					}
					if ("".equals(tvs[9].getText().toString())) {
						tvs[9].setVisibility(View.GONE);
					}
					unlock();
				} else {
					isShowLeftKH = true;
					isShowRightKH = false;
					tvs[7].setVisibility(View.VISIBLE);
					tvs[8].setVisibility(View.VISIBLE);
					tvs[9].setVisibility(View.VISIBLE);
					if ("".equals(tvs[10].getText().toString())) {
						tvs[10].setVisibility(View.GONE);
					}
					if ("".equals(tvs[11].getText().toString())) {
						tvs[11].setVisibility(View.GONE);
					}
					if ("".equals(tvs[12].getText().toString())) {
						tvs[12].setVisibility(View.GONE);
					}
					lock();
				}
			} else if (type == TEXTVIEW_TYPE_KUOHAO_RIGHT) {
				// Mirrors the left-bracket branch for the right slots 10-12.
				if (isShowRightKH) {
					isShowRightKH = false;
					if ("".equals(tvs[10].getText().toString())) {
						tvs[10].setVisibility(View.GONE);
					}
					if ("".equals(tvs[11].getText().toString())) {
						tvs[11].setVisibility(View.GONE);
					}
					if ("".equals(tvs[12].getText().toString())) {
						tvs[12].setVisibility(View.GONE);
					}
					unlock();
				} else {
					isShowRightKH = true;
					isShowLeftKH = false;

					tvs[10].setVisibility(View.VISIBLE);
					tvs[11].setVisibility(View.VISIBLE);
					tvs[12].setVisibility(View.VISIBLE);
					if ("".equals(tvs[7].getText().toString())) {
						tvs[7].setVisibility(View.GONE);
					}
					if ("".equals(tvs[8].getText().toString())) {
						tvs[8].setVisibility(View.GONE);
					}
					if ("".equals(tvs[9].getText().toString())) {
						tvs[9].setVisibility(View.GONE);
					}
					lock();
				}
			}
			verifyComplete();
		}
	}

	/**
	 * Shades the number table for slots 0-3 and the operator row for 4-6, with no shading for
	 * bracket slots.
	 */
	private void highLight() {
		if (currentIndex < 4) {
			tlNums.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			trOP.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else if (currentIndex >= 4 && currentIndex <= 6) {
			trOP.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			tlNums.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			highLightCancel();
		}
	}

	private void highLightCancel() {
		tlNums.setBackgroundColor(getResources().getColor(R.color.transparent));
		trOP.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	/**
	 * Finds the views, wires the listeners, builds the solvers, sets up the timer and deals the
	 * first puzzle. The clock is not started here: onResume follows, and because surplusTime is
	 * still 0 it starts at the full timeCount.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_24);

		tvAppTitle = (TextView) findViewById(R.id.tv_app_title);
		tvAppTitle.setOnClickListener(new OnClickListener ()  {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getText(R.string.calc_waiting));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Backing out of the spinner stops the slow search and shows a short notice in fl_view.
		progressDialog.setOnCancelListener(new OnCancelListener () {
			@Override
			public void onCancel(DialogInterface dialog) {
				calc24.cancel();
				Crouton.makeText(TwentyFourActivity.this, R.string.cancel_calc, Style.INFO, R.id.fl_view).show();
			}
		});

		tlNums = (TableLayout) findViewById(R.id.tl_nums);
		trOP = (TableRow) findViewById(R.id.tableRow3);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvLast = (TextView) findViewById(R.id.tv_last);

		tvs[0] = (TextView) findViewById(R.id.tv_num_1);
		tvs[1] = (TextView) findViewById(R.id.tv_num_2);
		tvs[2] = (TextView) findViewById(R.id.tv_num_3);
		tvs[3] = (TextView) findViewById(R.id.tv_num_4);
		tvs[4] = (TextView) findViewById(R.id.tv_op_1);
		tvs[5] = (TextView) findViewById(R.id.tv_op_2);
		tvs[6] = (TextView) findViewById(R.id.tv_op_3);
		tvs[7] = (TextView) findViewById(R.id.tv_left_0);
		tvs[8] = (TextView) findViewById(R.id.tv_left_1);
		tvs[9] = (TextView) findViewById(R.id.tv_left_2);
		tvs[10] = (TextView) findViewById(R.id.tv_right_0);
		tvs[11] = (TextView) findViewById(R.id.tv_right_1);
		tvs[12] = (TextView) findViewById(R.id.tv_right_2);

		btnNext = (Button) findViewById(R.id.next);
		btnSubmit = (Button) findViewById(R.id.submit);
		// Hidden until verifyComplete finds every number and operator slot filled.
		btnSubmit.setVisibility(View.GONE);
		btnNum0 = (Button) findViewById(R.id.num0);
		btnNum1 = (Button) findViewById(R.id.num1);
		btnNum2 = (Button) findViewById(R.id.num2);
		btnNum3 = (Button) findViewById(R.id.num3);
		// These tags tie each number button to the slot it fills; TvClick uses them to find the
		// button again.
		btnNum0.setTag(0);
		btnNum1.setTag(1);
		btnNum2.setTag(2);
		btnNum3.setTag(3);

		btnNum0.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_NUM));
		btnNum1.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_NUM));
		btnNum2.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_NUM));
		btnNum3.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_NUM));

		btnAdd = (Button) findViewById(R.id.add);
		btnSub = (Button) findViewById(R.id.sub);
		btnMul = (Button) findViewById(R.id.mul);
		btnDiv = (Button) findViewById(R.id.div);
		btnLeft = (Button) findViewById(R.id.left_parenthesis);
		btnRight = (Button) findViewById(R.id.right_parenthesis);
		btnClear = (Button) findViewById(R.id.clear);
		btnHelp = (Button) findViewById(R.id.help);
		llNums = (LinearLayout) findViewById(R.id.ll_nums);



		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);



		tvs[0].setOnClickListener(new TvClick(0, TEXTVIEW_TYPE_NUM));
		tvs[1].setOnClickListener(new TvClick(1, TEXTVIEW_TYPE_NUM));
		tvs[2].setOnClickListener(new TvClick(2, TEXTVIEW_TYPE_NUM));
		tvs[3].setOnClickListener(new TvClick(3, TEXTVIEW_TYPE_NUM));
		tvs[4].setOnClickListener(new TvClick(4, TEXTVIEW_TYPE_OP));
		tvs[5].setOnClickListener(new TvClick(5, TEXTVIEW_TYPE_OP));
		tvs[6].setOnClickListener(new TvClick(6, TEXTVIEW_TYPE_OP));
		tvs[7].setOnClickListener(new TvClick(7, TEXTVIEW_TYPE_KUOHAO_LEFT));
		tvs[8].setOnClickListener(new TvClick(8, TEXTVIEW_TYPE_KUOHAO_LEFT));
		tvs[9].setOnClickListener(new TvClick(9, TEXTVIEW_TYPE_KUOHAO_LEFT));
		tvs[10].setOnClickListener(new TvClick(10, TEXTVIEW_TYPE_KUOHAO_RIGHT));
		tvs[11].setOnClickListener(new TvClick(11, TEXTVIEW_TYPE_KUOHAO_RIGHT));
		tvs[12].setOnClickListener(new TvClick(12, TEXTVIEW_TYPE_KUOHAO_RIGHT));

		btnAdd.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_OP));
		btnSub.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_OP));
		btnMul.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_OP));
		btnDiv.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_OP));
		btnLeft.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_KUOHAO_LEFT));
		btnRight.setOnClickListener(new KeyClick(TEXTVIEW_TYPE_KUOHAO_RIGHT));
		// Skips to a new puzzle without changing the score or the clock.
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
				tvLast.setText(" ? = 24");
				tvLast.setBackgroundColor(getResources().getColor(R.color.transparent));
				SoundLibrary.getInstance().play(Commons.SOUND_LEVEL);
			}



		});
		btnClear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clear();
			}
		});
		// While the help dialog is up the clock is paused. Dismissing it by either button restarts
		// the clock unless the round has ended. For "solve" that happens before calc() runs, and
		// CALC_START may pause the clock again.
		btnHelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog help = new Builder(TwentyFourActivity.this).setTitle(R.string.help)
				.setPositiveButton(R.string.help_24_calc, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						calc();
					}
				})
				.setNegativeButton(R.string.help_24_share, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the four numbers as plain text through the system chooser.
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "数学计算大挑战");
						i.putExtra(Intent.EXTRA_TEXT, "《数学计算大挑战》24点计算求助：" + nums[0] + "," + nums[1] + "," + nums[2] + "," + nums[3]);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(Intent.createChooser(i, "分享"));

						dialog.dismiss();
					}
				}).create();
				help.setOnShowListener(new OnShowListener () {
					@Override
					public void onShow(DialogInterface dialog) {
						// Saved so the dismiss listener can resume from the same point.
						surplusTime = TimerTool.getInstance().getSurplusTime();
						TimerTool.getInstance().pauseTime();
					}
				});
				help.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!end) {
							if (surplusTime <=0) {
								TimerTool.getInstance().startTime(timeCount);
							} else {
								TimerTool.getInstance().startTime(surplusTime);
							}
						}
					}
				});
				help.show();
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				verifyAnswer();
			}
		});

		// calc24 deals the numbers and runs the slow search; calc24Fast is tried first by calc().
		calc24 = new Calc24();
		calc24Fast = new Calc24Fast();

		// The timer total and the progress bar maximum both use timeCount, so the bar starts full.
		TimerTool.getInstance().setTotalTime(timeCount);
		progressBar1.setMax(timeCount);
		TimerTool.getInstance().setTimeListener(new TimeListener() {
			@Override
			public void timePerTarget(int target) {
				progressBar1.setProgress(target);
			}
			@Override
			public void timeout() {
				handler.sendEmptyMessage(TIME_OUT);
			}
		});
		next();
	}

	/**
	 * Adds 20 to the remaining time, capped at timeCount, and makes the result the new total. With
	 * 290 left this gives 310, cut to 300.
	 */
	private void addTime() {
		int time = 20+TimerTool.getInstance().getSurplusTime();
		if (time > timeCount) {
			time = timeCount;
		}
		TimerTool.getInstance().setTotalTime(time);
	}


	/**
	 * Runs the solvers off the UI thread. The first fast result is used if there is one. Otherwise
	 * CALC_START shows the spinner and pauses the clock, calc24.calculate runs, and its getExpr
	 * becomes result. Both paths end with CALC_END.
	 */
	private void calc() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				calc24Fast.return24(nums[0], nums[1], nums[2], nums[3]);
				if (calc24Fast.results.size() > 0) {
					//success
					result = calc24Fast.results.get(0);
					handler.sendEmptyMessage(CALC_END);
				} else {
					handler.sendEmptyMessage(CALC_START);
					calc24.calculate(nums[0], nums[1],
								nums[2], nums[3]);
					result = calc24.getExpr();
					handler.sendEmptyMessage(CALC_END);
				}
			}
		}).start();
	}
	/**
	 * Clears the slots first, then deals new numbers onto the four buttons.
	 */
	private void next() {
		clear();
		nums = calc24.getRandomNums();
		btnNum0.setText("" + nums[0]);
		btnNum1.setText("" + nums[1]);
		btnNum2.setText("" + nums[2]);
		btnNum3.setText("" + nums[3]);
		highLight();
	}

	/**
	 * The submit button is shown only when all four number buttons are used (INVISIBLE) and all
	 * three operators are set; brackets are optional. The animations run only on a change of
	 * state, so repeated calls don't replay them.
	 */
	private void verifyComplete() {
		if (btnNum0.getVisibility() == View.INVISIBLE
				&& btnNum1.getVisibility() == View.INVISIBLE
				&& btnNum2.getVisibility() == View.INVISIBLE
				&& btnNum3.getVisibility() == View.INVISIBLE
				&& !"".equals(tvs[4].getText().toString())
				&& !"".equals(tvs[5].getText().toString())
				&& !"".equals(tvs[6].getText().toString())) {
			if (btnSubmit.getVisibility() == View.GONE) {
				btnSubmit.setVisibility(View.VISIBLE);
				highLightCancel();
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.btn_show);
				btnSubmit.startAnimation(anim);
			}
		} else {
			if (btnSubmit.getVisibility() == View.VISIBLE) {
				btnSubmit.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.btn_hide);
				btnSubmit.startAnimation(anim);
			}
		}
	}


	/**
	 * Joins the slot texts in reading order 7,0,4,8,1,10,5,9,2,11,6,3,12, where empty slots add
	 * nothing. For example, 8 / ( 3 - 8 / 3 ) in slots 0,4,8,1,5,2,6,3,12 gives "8/(3-8/3)".
	 */
	private void verifyAnswer() {
		StringBuffer s = new StringBuffer();
		s.append(tvs[7].getText().toString());
		s.append(tvs[0].getText().toString());
		s.append(tvs[4].getText().toString());
		s.append(tvs[8].getText().toString());
		s.append(tvs[1].getText().toString());

		s.append(tvs[10].getText().toString());

		s.append(tvs[5].getText().toString());
		s.append(tvs[9].getText().toString());
		s.append(tvs[2].getText().toString());
		s.append(tvs[11].getText().toString());

		s.append(tvs[6].getText().toString());
		s.append(tvs[3].getText().toString());
		s.append(tvs[12].getText().toString());

		Log.d(TAG, s.toString());

		Calculator ca = new Calculator();
		Double answer = ca.calculate(s.toString());

		// Calculator returns null when the text cannot be evaluated, which is reported as a
		// bracket error.
		if (answer == null) {
			SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
			tvLast.setText(R.string.kuohao_error);
			tvLast.setBackgroundColor(getResources().getColor(R.color.light_red));
		} else if (Math.abs(answer - 24) > 1e-6) {
			SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
			tvLast.setText(s.toString() + " != 24");
			tvLast.setBackgroundColor(getResources().getColor(R.color.light_red));
		} else {
			// 答对加 60，不超过上限
			int time = 60+TimerTool.getInstance().getSurplusTime();
			// With 270 left this gives 330, cut to 300 by the default timeCount.
			if (time > timeCount) {
				time = timeCount;
			}
			TimerTool.getInstance().setTotalTime(time);
			rightCount ++;
			currentIndex = 0;
			tvInfo.setText(rightCount + "");
			tvLast.setText(s.toString() + " = 24");
			tvLast.setBackgroundColor(getResources().getColor(R.color.light_green));
			SoundLibrary.getInstance().play(Commons.SOUND_LEVEL);
			next();
		}
	}

	/**
	 * Disables the number and operator slots, gives them the ic_num_bg background and clears the
	 * shading, so only bracket slots react while brackets are being picked.
	 */
	private void lock() {
		tvs[0].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[1].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[2].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[3].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[4].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[5].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[6].setBackgroundResource(R.drawable.ic_num_bg);
		tvs[0].setEnabled(false);
		tvs[1].setEnabled(false);
		tvs[2].setEnabled(false);
		tvs[3].setEnabled(false);
		tvs[4].setEnabled(false);
		tvs[5].setEnabled(false);
		tvs[6].setEnabled(false);
		tlNums.setBackgroundColor(getResources().getColor(R.color.transparent));
		trOP.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	/**
	 * Restores the normal background and enables the slots. Callers then mark the current slot
	 * themselves.
	 */
	private void unlock() {
		tvs[0].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[1].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[2].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[3].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[4].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[5].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[6].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[0].setEnabled(true);
		tvs[1].setEnabled(true);
		tvs[2].setEnabled(true);
		tvs[3].setEnabled(true);
		tvs[4].setEnabled(true);
		tvs[5].setEnabled(true);
		tvs[6].setEnabled(true);
	}

	/**
	 * Empties all thirteen slots, drops the number tags and hides the bracket slots. It also shows
	 * the number buttons again, hides submit and selects slot 0. The score and the clock are left
	 * alone.
	 */
	private void clear() {
		btnSubmit.setVisibility(View.GONE);
		tvs[0].setText("");
		tvs[1].setText("");
		tvs[2].setText("");
		tvs[3].setText("");
		tvs[0].setTag(null);
		tvs[1].setTag(null);
		tvs[2].setTag(null);
		tvs[3].setTag(null);
		tvs[4].setText("");
		tvs[5].setText("");
		tvs[6].setText("");
		tvs[7].setText("");
		tvs[8].setText("");
		tvs[9].setText("");
		tvs[10].setText("");
		tvs[11].setText("");
		tvs[12].setText("");
		tvs[7].setVisibility(View.GONE);
		tvs[8].setVisibility(View.GONE);
		tvs[9].setVisibility(View.GONE);
		tvs[10].setVisibility(View.GONE);
		tvs[11].setVisibility(View.GONE);
		tvs[12].setVisibility(View.GONE);
		tvs[0].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[1].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[2].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[3].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[4].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[5].setBackgroundResource(R.drawable.chat_edit_normal);
		tvs[6].setBackgroundResource(R.drawable.chat_edit_normal);
		btnNum0.setVisibility(View.VISIBLE);
		btnNum1.setVisibility(View.VISIBLE);
		btnNum2.setVisibility(View.VISIBLE);
		btnNum3.setVisibility(View.VISIBLE);
		currentIndex = 0;
		tvs[currentIndex].setBackgroundResource(R.drawable.chat_edit_current);
		highLight();
	}
	/**
	 * Hides only empty left slots, so brackets already placed stay visible.
	 */
	private void hideLeftKuohao() {
		if ("".equals(tvs[7].getText().toString()))
			tvs[7].setVisibility(View.GONE);
		if ("".equals(tvs[8].getText().toString()))
			tvs[8].setVisibility(View.GONE);
		if ("".equals(tvs[9].getText().toString()))
			tvs[9].setVisibility(View.GONE);
	}
	/**
	 * Same as hideLeftKuohao for the right slots 10-12.
	 */
	private void hideRightKuohao() {
		if ("".equals(tvs[10].getText().toString()))
			tvs[10].setVisibility(View.GONE);
		if ("".equals(tvs[11].getText().toString()))
			tvs[11].setVisibility(View.GONE);
		if ("".equals(tvs[12].getText().toString()))
			tvs[12].setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		// The remaining time is read before pausing so onResume can continue from it.
		surplusTime = TimerTool.getInstance().getSurplusTime();
		TimerTool.getInstance().pauseTime();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restarts the clock unless the round ended. A saved time of zero or less, as on first
		// launch, starts the full timeCount.
		if (!end) {
			if (surplusTime <=0) {
				TimerTool.getInstance().startTime(timeCount);
			} else {
				TimerTool.getInstance().startTime(surplusTime);
			}
		}
		super.onResume();
	}
}
