/*
 * Runs a timed four-choice quiz. Its question source is a Calc subclass named by the launching
 * intent's className extra. onCreate wires the views and registers a TimerTool listener that moves
 * the progress bar and posts TIME_OUT to the handler. When a description asset is named, a rules
 * dialog holds the game until Start is pressed. Each option tap asks calc to verify the text,
 * updates the score line and loads the next question, and a wrong answer also cuts the timer. On
 * TIME_OUT the handler locks the options, saves the score and offers a restart or an exit, while
 * the end flag and surplusTime keep the timer consistent across pause and resume.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.vv.business.Commons;
import org.vv.business.SoundLibrary;
import org.vv.calc.practice.TimerTool.TimeListener;
import org.vv.calc.support.Calc;

public class GameActivity extends Activity {

	Button btnBack; // 返回
	TextView tvOption0, tvOption1, tvOption2, tvOption3, tvInfo;

	TextView tvQuestion;

	ProgressBar progressBar1;

	// 时间倒计时
	private static final int UPDATE_SCORE_VIEW = 0x00002000;
	/**
	 * Message code the handler treats as the end of a round, 8 * 1024 = 8192; it is also passed to
	 * setResult when the player leaves for another game.
	 */
	private static final int TIME_OUT = 8 * 1024;

	// 屏幕密度
	float scale;

	/**
	 * Created by reflection in onCreate; every game step goes through this instance.
	 */
	Calc calc;

	/** 游戏时间 单位秒 */
	int timeCount = 60;

	/**
	 * Timer value captured in onPause; onResume restarts from it, or from the full timeCount when
	 * it is zero or below.
	 */
	int surplusTime = 0;

	/** 游戏控制 */
	private volatile boolean end = false;

	/**
	 * Extra from the launching intent, passed through to calc.saveScore when a round ends.
	 */
	String type;

	/**
	 * Clears end, asks calc for a new question and copies its first four options into the four
	 * option views, so calc.getOptions() must hold at least four entries.
	 */
	private void nextQuestion() {
		end = false;
		calc.next();
		tvQuestion.setText(calc.getQuestion());
		tvOption0.setText(String.valueOf(calc.getOptions()[0]));
		tvOption1.setText(String.valueOf(calc.getOptions()[1]));
		tvOption2.setText(String.valueOf(calc.getOptions()[2]));
		tvOption3.setText(String.valueOf(calc.getOptions()[3]));
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity; timer callbacks
	 * post here and the dialog and view work runs on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				// Setting end keeps onResume from restarting the timer while the result dialog is
				// up, and disabled options stop further answers from being counted.
				end = true;
				tvOption0.setEnabled(false);
				tvOption1.setEnabled(false);
				tvOption2.setEnabled(false);
				tvOption3.setEnabled(false);
				calc.saveScore(GameActivity.this, type);
				SoundLibrary.getInstance().play(Commons.SOUND_WIN);
				Builder builder = new Builder(GameActivity.this);
				builder.setCancelable(false);
				int w = calc.getWrongCount();
				int r = calc.getRightCount();
				// Picks one of six result texts by score band, each filled with the right and
				// wrong counts: below 50, 50–149, 150–219, 220–299, 300–349 and 350 up. For
				// example, a score of 180 fails the first two tests and matches the 150–220 band,
				// giving result2.
				builder.setMessage(calc.getScore() < 50 ? getString(R.string.result0, r, w) :
						(calc.getScore() >= 50 && calc.getScore() < 150 ? getString(R.string.result1, r, w) :
							(calc.getScore() >= 150 && calc.getScore() < 220 ? getString(R.string.result2, r, w) :
								(calc.getScore() >= 220 && calc.getScore() < 300 ? getString(R.string.result3, r, w) : 
									(calc.getScore() >= 300 && calc.getScore() < 350 ? getString(R.string.result4, r, w) :
										getString(R.string.result5, r, w))))));
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.result_title);
				builder.setPositiveButton(R.string.play_again,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Restart repeats onCreate's timer setup: it resets calc, restores
								// the 60-second total and a full progress bar, and registers a
								// fresh listener before re-enabling the options and starting the
								// timer.
								calc.reset();
								timeCount = 60;
								tvInfo.setText(getString(R.string.score_tip, "0", "0"));
								tvInfo.setBackgroundColor(Color.TRANSPARENT);
								TimerTool.getInstance().setTotalTime(timeCount);
								progressBar1.setMax(timeCount);
								progressBar1.setProgress(timeCount);
								TimerTool.getInstance().setTimeListener(
										new TimeListener() {
											public void timePerTarget(
													int currentTime) {
												progressBar1
														.setProgress(currentTime);
											}

											public void timeout() {
												handler.sendEmptyMessage(TIME_OUT);
											}

										});
								tvOption0.setEnabled(true);
								tvOption1.setEnabled(true);
								tvOption2.setEnabled(true);
								tvOption3.setEnabled(true);
								nextQuestion();
								TimerTool.getInstance().startTime(timeCount);
								dialog.dismiss();
							}

						});
				builder.setNegativeButton(R.string.other_game,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Leaves with TIME_OUT as the result code; the back button and
								// back key finish without setting one.
								GameActivity.this.setResult(TIME_OUT);
								GameActivity.this.finish();
								overridePendingTransition(
										R.anim.view_move_right_show,
										R.anim.view_move_right_hide);
							}

						});
				builder.create().show();
			}
		}
	};

	// dp转px
	public int dip2px(float dpValue) {
		// Rounds to the nearest pixel: with a density of 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		scale = this.getResources().getDisplayMetrics().density;
		Intent intent = getIntent();
		String descFileName = intent.getStringExtra("descFileName");
		type = intent.getStringExtra("type");
		String className = intent.getStringExtra("className");
		try {
			// The extra must name a Calc subclass with a public no-argument constructor; the three
			// caught exceptions are only printed.
			this.calc = (Calc) Class.forName(className).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		this.btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GameActivity.this.finish();
				overridePendingTransition(R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}

		});
		tvOption0 = (TextView) findViewById(R.id.tv_option0);
		tvOption1 = (TextView) findViewById(R.id.tv_option1);
		tvOption2 = (TextView) findViewById(R.id.tv_option2);
		tvOption3 = (TextView) findViewById(R.id.tv_option3);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1); // 游戏剩余时间
		// Total time and progress maximum both equal timeCount, so the bar starts full and follows
		// each currentTime the timer reports.
		TimerTool.getInstance().setTotalTime(timeCount);
		progressBar1.setMax(timeCount);
		progressBar1.setProgress(timeCount);
		TimerTool.getInstance().setTimeListener(new TimeListener() {
			public void timePerTarget(int currentTime) {
				progressBar1.setProgress(currentTime);
			}

			public void timeout() {
				// Posting to the handler runs the round-end work on the handler's thread rather
				// than inside the timer callback.
				handler.sendEmptyMessage(TIME_OUT);
			}
		});
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvInfo.setText(getString(R.string.score_tip, "0", "0"));
		tvQuestion = (TextView) findViewById(R.id.tv_question);

		tvOption0.setOnClickListener(new OptionClickListener());
		tvOption1.setOnClickListener(new OptionClickListener());
		tvOption2.setOnClickListener(new OptionClickListener());
		tvOption3.setOnClickListener(new OptionClickListener());

		// With an empty descFileName there is no rules dialog and the first question shows at
		// once; onResume then starts the timer because end is false and surplusTime is 0.
		if (!"".equals(descFileName)) {
			// 玩法说明
			end = true;
			StringBuffer sb = new StringBuffer();
			BufferedReader br = null;
			try {
				br = new BufferedReader(
						new InputStreamReader(getResources().getAssets()
								.open(descFileName)));
				String line;
				// Reads the asset line by line, adding back the newline that readLine strips.
				while ((line = br.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			ScrollView sv = new ScrollView(this);
			TextView tv = new TextView(this);
			sv.addView(tv);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			int padding = this.getResources().getDimensionPixelSize(
					R.dimen.padding);
			tv.setText(sb.toString());
			tv.setPadding(padding, padding, padding, padding);
			Builder builder = new Builder(this)
					.setPositiveButton(R.string.start,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Start clears end and launches the timer with the full time,
									// because onResume skipped it.
									end = false;
									nextQuestion();
									TimerTool.getInstance().startTime(timeCount);
								}

							}).setView(sv);
			builder.setCancelable(false);
			builder.create().show();
		} else {
			nextQuestion();
		}
	}

	/**
	 * Shared by all four option views; the clicked view's own text is the answer handed to
	 * calc.verify.
	 */
	class OptionClickListener implements View.OnClickListener {

		public void onClick(View v) {
			String selectedValue = ((TextView) v).getText().toString();
			if (calc.verify(selectedValue)) {
				// A right answer gets a green flash, and a wrong one gets red plus a shake.
				tvInfo.setBackgroundColor(0xFFA8FF80);
				// 答对音效
				SoundLibrary.getInstance().play(Commons.SOUND_RIGHT);
			} else {
				tvInfo.setBackgroundColor(0xFFFF5755);
				SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
				// A wrong answer passes -5 to addTime, shortening the running timer.
				TimerTool.getInstance().addTime(-5);
				Animation shakeAnim = AnimationUtils.loadAnimation(
						GameActivity.this, R.anim.vv_shake);
				tvInfo.startAnimation(shakeAnim);
			}
			// Counts are read from calc after verify, and then nextQuestion replaces the option
			// texts.
			tvInfo.setText(getString(R.string.score_tip, calc.getRightCount(), calc.getWrongCount()));
			nextQuestion();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press finishes, so holding the back key does not repeat it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			GameActivity.this.finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The remaining time is read before pauseTime so onResume can continue from it.
		surplusTime = TimerTool.getInstance().getSurplusTime();
		TimerTool.getInstance().pauseTime();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// No restart while end is true, that is during the rules dialog or after a timeout.
		if (!end) {
			if (surplusTime <= 0) {
				TimerTool.getInstance().startTime(timeCount);
			} else {
				TimerTool.getInstance().startTime(surplusTime);
			}
		}
		super.onResume();
	}

}
