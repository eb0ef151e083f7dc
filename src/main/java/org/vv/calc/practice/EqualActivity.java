/*
 * Runs a timed puzzle in which the player fills four blanks with digits 1 to 9 so that three shown
 * operators, applied strictly left to right, reach a target number. next() rebuilds a grid of
 * digit buttons and picks the operators and the target. NumberClickListener puts digits into num
 * and tvNums, TvClick takes a digit back out, and once all four blanks are filled the chain is
 * checked through calc(). A correct answer adds time to the shared TimerTool singleton and starts
 * a new round. TimerTool's timeout is posted to handler, which offers a replay or an exit, while
 * onPause and onResume pause and continue the timer through surplusTime.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

import org.vv.business.Commons;
import org.vv.business.SoundLibrary;

public class EqualActivity extends Activity {
	/**
	 * Message code that the timer callback posts to handler; handleMessage reacts only to this
	 * value.
	 */
	private static final int TIME_OUT = 0x2000;
	Button btnBack;
	TextView tvInfo, tvNums[], tvResult, tvOp1, tvOp2, tvOp3, tvLast;
	LinearLayout llNums;
	ProgressBar progressBar1;
	/**
	 * num holds the digit in each blank, with 0 meaning empty; result is the target shown in
	 * tvResult.
	 */
	int num[], operates[], result;

	int rightCount = 0;
	/**
	 * Starting and maximum time given to TimerTool, also used as the progress bar maximum; a
	 * correct answer never raises the remaining time above it.
	 */
	int timeCount = 60;
	/**
	 * Remaining time saved in onPause; 0 or less makes onResume start a full timeCount instead.
	 */
	int surplusTime = 0;
	private volatile boolean end = false;
	/**
	 * Index of the blank that the next digit button fills.
	 */
	int currentIndex = 0;

	/**
	 * Applies one operator code, and a code outside 0 to 3 yields 0. Division is integer division,
	 * so 7 ÷ 2 gives 3. It is only called once every blank holds 1 to 9, so the divisor is never
	 * zero.
	 */
	private int calc(int a, int b, int op) {
		int num = 0;
		switch (op) {
		case 0:
			num = a + b;
			break;
		case 1:
			num = a - b;
			break;
		case 2:
			num = a * b;
			break;
		case 3:
			num = a / b;
			break;
		}
		return num;
	}

	@SuppressWarnings("deprecation")
	private void next() {// 重新随机
		// 重置操作键
		llNums.removeAllViews();
		// Rebuilding the grid brings back every button hidden in the last round. Each of the four
		// rows holds 1 to 9, so a digit can be used up to four times. Tags are the row followed by
		// the column, e.g. row 2, digit 5 gets "24", and TvClick relies on each tag being unique.
		for (int i = 0; i < 4; i++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			for (int n = 0; n < 9; n++) {
				SquareButton button = new SquareButton(this);
				button.setText("" + (n + 1));
				button.setTag("" + i + n);
				button.setOnClickListener(new NumberClickListener(n + 1));
				button.setBackgroundResource(R.drawable.btn_style_alert_dialog_button);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				button.setLayoutParams(lp);
				layout.addView(button);
			}
			llNums.addView(layout);
		}
		tvNums[0].setText("");
		tvNums[1].setText("");
		tvNums[2].setText("");
		tvNums[3].setText("");

		tvNums[0].setBackgroundResource(R.drawable.chat_edit_normal);
		tvNums[1].setBackgroundResource(R.drawable.chat_edit_normal);
		tvNums[2].setBackgroundResource(R.drawable.chat_edit_normal);
		tvNums[3].setBackgroundResource(R.drawable.chat_edit_normal);

		// Zero marks a blank as empty, which both the placing logic and the answer check test for.
		num[0] = 0;// 数字1
		num[1] = 0;// 数字2
		num[2] = 0;// 数字3
		num[3] = 0;// 数字4
		Random r = new Random(System.currentTimeMillis());
		// 0加号 1减号 2乘号 3除号
		operates[0] = r.nextInt(4);// 操作符号1
		// Division can only be the first operator and is always followed by multiplication; other
		// first operators are followed by + or −, and the third operator is always + or −.
		if (operates[0] == 3) {
			operates[1] = 2;// 如果第一个是除法,则第二个是乘法
		} else {
			operates[1] = r.nextInt(2);// 操作符号2
		}
		operates[2] = r.nextInt(2);// 操作符号3
		setOperate(operates[0], tvOp1);
		setOperate(operates[1], tvOp2);
		setOperate(operates[2], tvOp3);
		int multiply = 0;// 乘的个数
		int divide = 0;// 除的个数
		int plus = 0;// 加的个数
		int reduce = 0;// 减的个数
		for (int i = 0; i < 3; i++) {
			if (operates[i] == 0)
				plus++;
			else if (operates[i] == 1)
				reduce++;
			else if (operates[i] == 2)
				multiply++;
			else if (operates[i] == 3)
				divide++;
		}
		// The target range depends on the mix of operators. With three additions it is 4 through
		// 26. With three subtractions it is 0 through 6.
		if (plus == 3) {
			result = r.nextInt(23) + 4;
		} else if (reduce == 3) {
			result = r.nextInt(7);
		} else if (plus == 2 && reduce == 1) {
			// Two additions and one subtraction draw a target from 0 through 24.
			result = r.nextInt(25);
		} else if (plus == 2 && reduce == 1) {
			result = r.nextInt(17);
		} else if (multiply == 1 && plus == 2) {
			// One multiplication with two additions can only be (a × b) + c + d, and the target is
			// drawn from 3 through 98.
			result = r.nextInt(96) + 3;
		} else if (divide == 1 && plus == 2) {
			result = r.nextInt(24) + 3;
		} else if (divide == 1 && plus == 2) {
			result = r.nextInt(7);
		} else if (multiply == 1 && plus == 1 && reduce == 1) {
			result = r.nextInt(88) + 1;
		} else if (multiply == 1 && plus == 1 && reduce == 1) {
			result = r.nextInt(78);
		} else if (divide == 1 && plus == 1 && reduce == 1) {
			result = r.nextInt(17) + 1;
		} else if (divide == 1 && multiply == 1
				&& plus == 1) {
			// Division, multiplication and addition give a ÷ b × c + d, with a target from 1
			// through 90.
			result = r.nextInt(90) + 1;
		} else if (divide == 1 && multiply == 1
				&& (reduce == 1 || plus == 1)) {
			result = r.nextInt(81);
		} else {
			// Mixes not matched above, such as one addition and two subtractions, get a fixed
			// target of 3.
			result = 3;
		}
		tvResult.setText("" + result);// 结果

		// Every caller leaves currentIndex at 0 before this point, so the first blank is
		// highlighted.
		tvNums[currentIndex].setBackgroundResource(R.drawable.chat_edit_current);
	}

	/**
	 * The symbol texts written here are also copied into tvLast after a correct answer, so their
	 * spacing shows there too.
	 */
	private void setOperate(int op, TextView tv) {
		switch (op) {
		case 0:
			tv.setText("＋");
			break;
		case 1:
			tv.setText("－");
			break;
		case 2:
			tv.setText(" × ");
			break;
		case 3:
			tv.setText(" ÷ ");
			break;
		}
	}

	/**
	 * Builds the same 4×9 button grid as next() and wires the four blanks to TvClick. It registers
	 * the timer listener that mirrors the remaining time on the progress bar and posts TIME_OUT.
	 * The timer is not started here: onResume runs next and starts it with the full timeCount,
	 * because surplusTime is still 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equal);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		tvLast = (TextView) findViewById(R.id.tv_last);
		tvInfo = (TextView) findViewById(R.id.tv_info);

		tvNums = new TextView[4];
		num = new int[4];
		operates = new int[3];
		tvNums[0] = (TextView) findViewById(R.id.tv_num_1);
		tvNums[1] = (TextView) findViewById(R.id.tv_num_2);
		tvNums[2] = (TextView) findViewById(R.id.tv_num_3);
		tvNums[3] = (TextView) findViewById(R.id.tv_num_4);
		tvNums[0].setOnClickListener(new TvClick(0));
		tvNums[1].setOnClickListener(new TvClick(1));
		tvNums[2].setOnClickListener(new TvClick(2));
		tvNums[3].setOnClickListener(new TvClick(3));

		tvOp1 = (TextView) findViewById(R.id.tv_op_1);
		tvOp2 = (TextView) findViewById(R.id.tv_op_2);
		tvOp3 = (TextView) findViewById(R.id.tv_op_3);
		tvResult = (TextView) findViewById(R.id.tv_result);

		llNums = (LinearLayout) findViewById(R.id.ll_nums);
		for (int i = 0; i < 4; i++) {

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			for (int n = 0; n < 9; n++) {
				SquareButton button = new SquareButton(this);
				button.setText("" + (n + 1));
				button.setTag("" + i + n);
				button.setOnClickListener(new NumberClickListener(n + 1));
				button.setBackgroundResource(R.drawable.btn_style_alert_dialog_button);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				button.setLayoutParams(lp);
				layout.addView(button);
			}
			llNums.addView(layout);
		}
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		TimerTool.getInstance().setTotalTime(timeCount);
		progressBar1.setMax(timeCount);
		TimerTool.getInstance().setTimeListener(new TimerTool.TimeListener() {
			@Override
			public void timePerTarget(int time) {
				progressBar1.setProgress(time);
			}

			@Override
			public void timeout() {
				handler.sendEmptyMessage(TIME_OUT);
			}
		});
		next();// 开始
	}

	/**
	 * Only the first press of the back key leaves, with the same slide animation as the back
	 * button; repeats from a held key go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Clicking a blank empties it if it holds a digit, shows again the grid button that digit came
	 * from (found by the tag copied onto the blank), and makes that blank current.
	 */
	class TvClick implements View.OnClickListener {

		private int index;

		public TvClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			if (num[index] != 0) {
				num[index] = 0;
				tvNums[index].setText("");
				llNums.findViewWithTag(tvNums[index].getTag()).setVisibility(
						View.VISIBLE);
				SoundLibrary.getInstance().play(8);
			}
			currentIndex = index;
			tvNums[0].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[1].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[2].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[3].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[currentIndex]
					.setBackgroundResource(R.drawable.chat_edit_current);

		}
	}

	/**
	 * Each grid button carries its own digit from 1 to 9.
	 */
	class NumberClickListener implements View.OnClickListener {

		private int number;

		public NumberClickListener(int number) {
			this.number = number;
		}

		@Override
		public void onClick(View v) {
			SoundLibrary.getInstance().play(8);
			System.out.println(v.getTag());
			// 当前位置
			tvNums[0].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[1].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[2].setBackgroundResource(R.drawable.chat_edit_normal);
			tvNums[3].setBackgroundResource(R.drawable.chat_edit_normal);
			// If the current blank is empty it takes the digit, and focus moves to the lowest
			// empty blank, with no highlight once all are full. Otherwise the digit goes into the
			// lowest empty blank. With all four already full no digit is placed and the same four
			// are checked again.
			if (num[currentIndex] == 0) {
				num[currentIndex] = number;
				tvNums[currentIndex].setText("" + num[currentIndex]);
				tvNums[currentIndex].setTag(v.getTag());
				v.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 4; i++) {
					if (num[i] == 0) {
						currentIndex = i;
						tvNums[i]
								.setBackgroundResource(R.drawable.chat_edit_current);
						break;
					}
				}
			} else {
				for (int i = 0; i < 4; i++) {
					if (num[i] == 0) {
						num[i] = number;
						currentIndex = i;
						tvNums[i].setText("" + num[i]);
						tvNums[currentIndex].setTag(v.getTag());
						tvNums[i]
								.setBackgroundResource(R.drawable.chat_edit_current);
						v.setVisibility(View.INVISIBLE);
						break;
					}
				}
			}
			// 验证
			if (num[0] == 0 || num[1] == 0 || num[2] == 0 || num[3] == 0) {
				return;
			}
			// Evaluation ignores usual precedence and runs left to right: 8 ÷ 2 × 3 + 1 gives 4,
			// then 12, then 13.
			int firstCalc = calc(num[0], num[1], operates[0]);
			int secondCalc = calc(firstCalc, num[2], operates[1]);
			int thirdCalc = calc(secondCalc, num[3], operates[2]);
			if (result == thirdCalc) {
				// Local variable that shadows the field. A correct answer adds 15 to the remaining
				// time, capped at timeCount: with 52 left, 67 becomes 60.
				int surplusTime = TimerTool.getInstance().getSurplusTime() + 15;
				if (surplusTime > timeCount) {
					surplusTime = timeCount;
				}
				TimerTool.getInstance().setTotalTime(surplusTime);
				rightCount++;
				// Reset before next() so the new round starts at the first blank.
				currentIndex = 0;
				tvInfo.setText("" + rightCount);
				tvLast.setText(num[0] + tvOp1.getText().toString()
						+ num[1] + tvOp2.getText().toString() + num[2]
						+ tvOp3.getText().toString() + num[3] + " = " + result);
				SoundLibrary.getInstance().play(Commons.SOUND_LEVEL);
				next();
			} else {
				// 错误
				SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
				// The blanks stay filled and marked wrong until the player taps them to take
				// digits back.
				tvNums[0].setBackgroundResource(R.drawable.chat_edit_wrong);
				tvNums[1].setBackgroundResource(R.drawable.chat_edit_wrong);
				tvNums[2].setBackgroundResource(R.drawable.chat_edit_wrong);
				tvNums[3].setBackgroundResource(R.drawable.chat_edit_wrong);
			}
		}
	}

	/**
	 * Created on the thread that constructs the activity, so the time-out dialog is built from
	 * this message rather than on whatever thread TimerTool calls timeout() on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				// Setting end keeps onResume from restarting the timer while the time-out dialog
				// is showing. Play again clears it.
				end = true;
				tvNums[0].setEnabled(false);
				tvNums[1].setEnabled(false);
				tvNums[2].setEnabled(false);
				tvNums[3].setEnabled(false);
				SoundLibrary.getInstance().play(Commons.SOUND_WIN);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EqualActivity.this);
				// Not cancelable, so the player must choose between replay and leaving.
				builder.setCancelable(false);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.time_out);
				builder.setPositiveButton(R.string.play_again,
						new DialogInterface.OnClickListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Replay restores the full time and registers a fresh listener. It
								// resets the score and the last equation, starts the timer
								// directly and builds a new round.
								end = false;
								timeCount = 60;
								TimerTool.getInstance().setTotalTime(timeCount);
								progressBar1.setMax(timeCount);
								progressBar1.setProgress(timeCount);
								TimerTool.getInstance().setTimeListener(
										new TimerTool.TimeListener() {
											@Override
											public void timePerTarget(int time) {
												progressBar1.setProgress(time);
											}

											@Override
											public void timeout() {
												handler.sendEmptyMessage(TIME_OUT);
											}
										});
								tvNums[0].setEnabled(true);
								tvNums[1].setEnabled(true);
								tvNums[2].setEnabled(true);
								tvNums[3].setEnabled(true);
								// 初始化
								rightCount = 0;
								currentIndex = 0;
								tvInfo.setText("0");
								tvLast.setText("");

								TimerTool.getInstance().startTime(timeCount);
								dialog.dismiss();

								next();// 开始 重玩
							}

						});
				builder.setNegativeButton(R.string.other_game,
						new DialogInterface.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								EqualActivity.this.finish();
								EqualActivity.this.overridePendingTransition(
										R.anim.view_move_right_show,
										R.anim.view_move_right_hide);
							}
						});
				builder.create().show();
				break;
			}

		};
	};

	protected void onPause() {
		// The remaining time is read before pausing so onResume can continue from it.
		surplusTime = TimerTool.getInstance().getSurplusTime();
		TimerTool.getInstance().pauseTime();
		super.onPause();
	}

	protected void onResume() {
		// The first resume after onCreate finds surplusTime at 0 and starts a full timeCount;
		// later resumes continue from the saved time.
		if (!end) {
			if (surplusTime <= 0)
				TimerTool.getInstance().startTime(timeCount);
			else
				TimerTool.getInstance().startTime(surplusTime);
		}
		super.onResume();
	}
}
