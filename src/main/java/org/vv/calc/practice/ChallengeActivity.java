/*
 * Runs a timed arithmetic quiz in which the player types digit answers against a shared clock held
 * by the TimerTool singleton. Pressing start shows a three-second countdown, then startGame loads
 * the question generator for the current level by class name and starts a timeCount-second clock.
 * Each digit press is graded once the typed answer is as long as the right answer. A right answer
 * adds seconds back, capped at timeCount, and a net of updateLevelRightCount right answers moves
 * to the next generator. Timer callbacks reach the views through the handler, and the end flag
 * with surplusTime lets onPause and onResume stop and restart the clock.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.vv.business.Commons;
import org.vv.business.SoundLibrary;
import org.vv.calc.support.Calc;

public class ChallengeActivity extends Activity {
	Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnClear,
			btnBack, btnShare, btnStart;
	LinearLayout llStart, llGame;
	TextView tvScore, tvResult, tvQuestion, tvHistory, tvLevel, tvIntro,
			tvCountDown;

	/**
	 * Seconds on a fresh clock, the cap for every time bonus, and the progress bar's maximum.
	 */
	int timeCount = 15;
	/**
	 * Digits typed so far for the current question; the clear button and nextQuestion empty it.
	 */
	String result = "";
	Calc calc;
	ProgressBar pbTime;
	float scale;

	/**
	 * Net score (right answers minus wrong ones on the current generator) that triggers a
	 * level-up.
	 */
	int updateLevelRightCount = 12;
	int level = 1;
	/**
	 * Generators in level order: level n uses entry n - 1. With 17 entries, a level of 18 means
	 * every level has been cleared.
	 */
	String[] classNames = { "org.vv.calc.support.Add0Calc",
			"org.vv.calc.support.Sub0Calc", "org.vv.calc.support.Mul1Calc",
			"org.vv.calc.support.Div1Calc", "org.vv.calc.support.Add1Calc",
			"org.vv.calc.support.Sub1Calc", "org.vv.calc.support.Mix1Calc",
			"org.vv.calc.support.Mul2Calc", "org.vv.calc.support.Div2Calc",
			"org.vv.calc.support.Mul3Calc", "org.vv.calc.support.Div3Calc",
			"org.vv.calc.support.Add2Calc", "org.vv.calc.support.Sub2Calc",
			"org.vv.calc.support.Mix2Calc", "org.vv.calc.support.Mul4Calc",
			"org.vv.calc.support.Div4Calc", "org.vv.calc.support.Mix3Calc" };

	/**
	 * Clock seconds left when the activity was paused. onResume restarts from this value, or from
	 * timeCount when it is zero or less.
	 */
	int surplusTime = 0;
	/**
	 * Message codes handled by the handler below.
	 */
	private final static int TIME_OUT = 0x2000;
	private final static int TIME_UPDATE = 0x2001;
	private final static int START_GAME = 0X2003;
	private final static int COUNT_DOWN = 0X2004;

	/**
	 * True whenever neither a round nor its countdown is running. onResume restarts the timer only
	 * while this is false, so a finished or unstarted game stays stopped.
	 */
	private volatile boolean end = true;

	/**
	 * Starts the three-second pre-round countdown. Each tick posts COUNT_DOWN with its number. On
	 * timeout a final 0 is shown and START_GAME is posted one second later, so the round opens
	 * only after the zero has been on screen.
	 */
	private void countDown() {
		end = false;
		TimerTool.getInstance().setTotalTime(3);
		TimerTool.getInstance().setTimeListener(new TimerTool.TimeListener() {

			@Override
			public void timePerTarget(int time) {
				Message message = handler.obtainMessage();
				message.what = COUNT_DOWN;
				message.arg1 = time;
				handler.sendMessage(message);
			}

			@Override
			public void timeout() {
				end = true; // until START_GAME starts the round
				SoundLibrary.getInstance().play(Commons.SOUND_COUNT_DOWN_END);
				Message message = handler.obtainMessage();
				message.what = COUNT_DOWN;
				message.arg1 = 0;
				handler.sendMessage(message);
				handler.sendEmptyMessageDelayed(START_GAME, 1000);
			}
		});
		TimerTool.getInstance().startTime(3);
	}

	/**
	 * Built as a field while the activity is constructed, so the no-argument constructor binds it
	 * to that thread's looper. Its view changes run there, whatever thread the timer callbacks
	 * use.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The round is over, either by timeout or by clearing the last level. The start panel
			// returns with the level reached and the share button.
			case TIME_OUT:
				end = true;
				SoundLibrary.getInstance().play(Commons.SOUND_GAME_OVER);
				pbTime.setProgress(0);
				tvIntro.setVisibility(View.VISIBLE);
				llStart.setVisibility(View.VISIBLE);
				tvScore.setVisibility(View.VISIBLE);
				tvScore.setText("Level " + level + " , Good!");
				btnShare.setVisibility(View.VISIBLE);
				break;
			// Replaces the countdown number with the game panel before the first question is
			// shown.
			case START_GAME:

				tvCountDown.setVisibility(View.GONE);
				llGame.setVisibility(View.VISIBLE);
				startGame();
				break;
			case COUNT_DOWN:
				SoundLibrary.getInstance().play(Commons.SOUND_COUNT_DOWN);
				tvCountDown.setText(msg.arg1 + "");
				break;
			}
		}

	};

	/**
	 * Draws the next question from calc and clears the typed answer, so the length check starts
	 * again from zero digits.
	 */
	private void nextQuestion() {
		calc.next();

		result = "";
		tvResult.setText("");
		// The question is shown without its "?" characters.
		String question = calc.getQuestion().replace("?", "");

		tvQuestion.setText(question);
	}

	/**
	 * Called on level-up: loads the new level's generator, resets its counters and adds ten
	 * seconds to the clock. For example, 7 seconds left gives 17, which is capped at timeCount, so
	 * the bar and the clock are set to 15.
	 */
	private void setLevel(int level) {
		SoundLibrary.getInstance().play(Commons.SOUND_LEVEL);
		try {
			calc = (Calc) (Class.forName(classNames[level - 1]).newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		calc.reset();

		int time = (TimerTool.getInstance().getSurplusTime() + 10);
		if (time > timeCount) {
			time = timeCount;
		}
		pbTime.setProgress(time);
		TimerTool.getInstance().setTotalTime(time);
	}

	/**
	 * Starts a round at the current level with a full clock. The listener moves the progress bar
	 * on each tick and posts TIME_OUT when time runs out.
	 */
	private void startGame() {
		end = false;
		pbTime.setMax(timeCount);
		pbTime.setProgress(timeCount);

		TimerTool.getInstance().setTotalTime(timeCount);
		TimerTool.getInstance().setTimeListener(new TimerTool.TimeListener() {

			@Override
			public void timePerTarget(int time) {
				pbTime.setProgress(time);
			}

			@Override
			public void timeout() {
				handler.sendEmptyMessage(TIME_OUT);
			}
		});
		try {
			// Level n loads classNames[n - 1] by name. newInstance needs an accessible no-argument
			// constructor on that class.
			calc = (Calc) (Class.forName(classNames[level - 1]).newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		TimerTool.getInstance().startTime(timeCount);
		nextQuestion();
	}

	/**
	 * Converts density-independent pixels to pixels, rounding to nearest. At density 2.0, 5.3 dp
	 * gives 10.6 + 0.5 = 11.1, which truncates to 11.
	 */
	public int dip2px(float dpValue) {
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge);
		// Screen density is read once here for dip2px.
		scale = getResources().getDisplayMetrics().density;
		btn0 = (Button) findViewById(R.id.btn_0);
		btn1 = (Button) findViewById(R.id.btn_1);
		btn2 = (Button) findViewById(R.id.btn_2);
		btn3 = (Button) findViewById(R.id.btn_3);
		btn4 = (Button) findViewById(R.id.btn_4);
		btn5 = (Button) findViewById(R.id.btn_5);
		btn6 = (Button) findViewById(R.id.btn_6);
		btn7 = (Button) findViewById(R.id.btn_7);
		btn8 = (Button) findViewById(R.id.btn_8);
		btn9 = (Button) findViewById(R.id.btn_9);
		btnClear = (Button) findViewById(R.id.btn_clear);
		tvScore = (TextView) findViewById(R.id.tv_score);
		tvScore.setVisibility(View.GONE);
		tvHistory = (TextView) findViewById(R.id.tv_history);
		tvIntro = (TextView) findViewById(R.id.tv_intro);
		tvIntro.setVisibility(View.GONE);
		tvResult = (TextView) findViewById(R.id.tv_result);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		pbTime = (ProgressBar) findViewById(R.id.pb_time);

		llStart = (LinearLayout) findViewById(R.id.ll_start);
		llGame = (LinearLayout) findViewById(R.id.ll_game);
		llGame.setVisibility(View.GONE);
		tvCountDown = (TextView) findViewById(R.id.tv_count_down);

		btnStart = (Button) findViewById(R.id.btn_start);
		btnStart.setVisibility(View.VISIBLE);

		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setVisibility(View.GONE);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain"); // 纯文本
				intent.putExtra(Intent.EXTRA_SUBJECT, "数学计算大挑战");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"我在【" + getString(R.string.app_name) + "】,终极挑战中闯入第"
								+ level + "关,你也来试试吧");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every start replays from level 1. The clock for the round only runs after
				// countDown finishes.
				level = 1;
				tvLevel.setText("Level " + level);
				llGame.setVisibility(View.GONE);
				llStart.setVisibility(View.GONE);
				tvCountDown.setVisibility(View.VISIBLE);
				countDown();
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				result = "";
				tvResult.setText("");
			}
		});
		btn0.setOnClickListener(numClickListener);
		btn1.setOnClickListener(numClickListener);
		btn2.setOnClickListener(numClickListener);
		btn3.setOnClickListener(numClickListener);
		btn4.setOnClickListener(numClickListener);
		btn5.setOnClickListener(numClickListener);
		btn6.setOnClickListener(numClickListener);
		btn7.setOnClickListener(numClickListener);
		btn8.setOnClickListener(numClickListener);
		btn9.setOnClickListener(numClickListener);
	}

	/**
	 * Shared by the ten digit buttons: appends the pressed digit, then grades the answer once it
	 * has as many digits as the right one.
	 */
	View.OnClickListener numClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_0:
				result += "0";
				tvResult.setText(result);
				break;
			case R.id.btn_1:
				result += "1";
				tvResult.setText(result);
				break;
			case R.id.btn_2:
				result += "2";
				tvResult.setText(result);
				break;
			case R.id.btn_3:
				result += "3";
				tvResult.setText(result);
				break;
			case R.id.btn_4:
				result += "4";
				tvResult.setText(result);
				break;
			case R.id.btn_5:
				result += "5";
				tvResult.setText(result);
				break;
			case R.id.btn_6:
				result += "6";
				tvResult.setText(result);
				break;
			case R.id.btn_7:
				result += "7";
				tvResult.setText(result);
				break;
			case R.id.btn_8:
				result += "8";
				tvResult.setText(result);
				break;
			case R.id.btn_9:
				result += "9";
				tvResult.setText(result);
				break;
			}

			// Grading waits for the full length. For a right answer of "12", pressing 1 only shows
			// it, and pressing 2 grades "12". A wrong first digit is not rejected early, and every
			// graded answer, right or wrong, is followed by a new question.
			if (String.valueOf(calc.getRightAnswer()).length() == result
					.length()) {
				if (calc.getRightAnswer().equals(result)) {
					SoundLibrary.getInstance().play(Commons.SOUND_RIGHT);
					// A right answer adds two seconds, capped: 9 seconds left gives 11, while 14
					// left gives 16, cut to 15.
					int time = (TimerTool.getInstance().getSurplusTime() + 2);
					if (time > timeCount) {
						time = timeCount;
					}
					pbTime.setProgress(time);
					tvHistory.setTextColor(0xffe0fec4);
					TimerTool.getInstance().setTotalTime(time);
					calc.rightCount++;
				} else {
					tvHistory.setTextColor(0xffff698b);
					SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
					calc.wrongCount++;
				}

				// History shows the graded question with the typed answer, in the color set above
				// for right or wrong.
				tvHistory.setText(calc.getQuestion().replace("?", "") + result);

				// The counts belong to the current generator, so the net score restarts at each
				// level. For example, 14 right and 2 wrong reach 12 and level up.
				if (((calc.rightCount - calc.wrongCount) >= updateLevelRightCount)) {
					level++;
					// Resets the finished level's counts before the last-level check. setLevel
					// then replaces calc with a fresh generator.
					calc.reset();
					tvLevel.setText("Level " + level);
					// Once level passes classNames.length, every level has been cleared: the timer
					// is paused and the round ends as a timeout does.
					if (level > classNames.length) {
						TimerTool.getInstance().pauseTime();
						handler.sendEmptyMessage(TIME_OUT);
						return;
					} else {
						setLevel(level);
					}
				}

				nextQuestion();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSupperDown = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) { // 按下BACK，同时没有重复
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			isSupperDown = true;
		} else {
			isSupperDown = super.onKeyDown(keyCode, event);
		}
		return isSupperDown;
	}

	@Override
	protected void onPause() {
		// The remaining time is saved for onResume, then the clock is paused.
		surplusTime = TimerTool.getInstance().getSurplusTime();
		TimerTool.getInstance().pauseTime();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (!end) {
			// Resumes only a running round or countdown. A saved value of zero or less restarts a
			// full timeCount clock.
			if (surplusTime <= 0) {
				TimerTool.getInstance().startTime(timeCount);
			} else {
				TimerTool.getInstance().startTime(surplusTime);
			}

		}
		super.onResume();
	}

}
