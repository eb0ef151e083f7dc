/*
 * A timed arithmetic practice screen: next() builds a problem whose first operator is hidden as
 * "?", and the player picks it with one of four operator buttons. clickListener rebuilds the
 * expression with the tapped operator and compares it with result: a match scores and moves to the
 * next problem, while a miss marks the operator box. The TimerTool singleton counts down from
 * timeCount, feeding ticks to the progress bar. Its timeout is posted through handler to
 * MyHandlerCallback, which sets end, disables the buttons and offers a restart. The difficulty
 * dialog, onPause and onResume pause the timer into surplusTime and restart it from that value
 * unless end is set.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

import org.vv.business.Commons;
import org.vv.business.SoundLibrary;

public class OperatorActivity extends Activity {

	TextView tvAppTitle;
	ImageView ivDifficult;

	TextView tvNum0;
	TextView tvNum1;
	TextView tvNum2;
	TextView tvOp0;
	TextView tvOp1;
	TextView tvResult;
	TextView tvLast;
	TextView tvInfo;

	Button btnAdd;
	Button btnSub;
	Button btnMul;
	Button btnDiv;

	ProgressBar progressBar1;

	/**
	 * Operands and expected value of the current problem; next() writes them and clickListener
	 * reads them, so they must stay consistent until the next call to next().
	 */
	private int num0;
	private int num1;
	private int num2;
	private int result;
	private static final int ADD = 0;
	private static final int SUB = 1;
	private static final int MUL = 2;
	private static final int DIV = 3;
	/**
	 * Only compared against difficult, so the two values just need to differ.
	 */
	private static final int EASY = 0x100;	// 简单
	private static final int HARD = 0x101;	// 困难
	int difficult = EASY;
	int rightCount = 0;
	/**
	 * Round length handed to TimerTool and used as the progress bar maximum; it is also the
	 * fallback start value when no remaining time was saved.
	 */
	int timeCount = 60;
	// 剩余时间(在不使用重新开始播放时)
	int surplusTime = 0;

	// 定时器发送的超时消息
	private static final int TIME_OUT = 0x2000;
	// 标志游戏结束，防止在游戏结束后又变回到正常状态
	private volatile boolean end = false;
	/**
	 * Built when the activity is constructed, so TIME_OUT messages are handled on the looper of
	 * the thread that created the activity.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	//计算时，初始获得计算数目（如：100内加减法）
	private void next()
	{
		// A new Random seeded with the clock is made on every call.
		Random rand = new Random(System.currentTimeMillis());
		if(difficult == EASY)
		{
			//简单
			tvNum2.setVisibility(View.GONE);
			tvOp1.setVisibility(View.GONE);
			// Easy mode shows two operands; every branch guarantees num0 ? num1 = result with a
			// non-negative integer result.
			switch(rand.nextInt(4))
			{
			case 0:	// 两位以内加法
				// 获得两个随机数
				num0 = rand.nextInt(100) + 1;
				num1 = rand.nextInt(100) + 1;
				// 计算结果
				result = num0 + num1;
				break;

			case 1:	// 两位以内减法
				// 获得两个随机数
				num0 = rand.nextInt(100) + 1;
				num1 = rand.nextInt(100) + 1;
				// 将小的放到右侧，避出现负数
				if(num0 < num1)
				{
					// Swaps num0 and num1 without a temporary, e.g. 3 and 8 become 11, 3, then 8,
					// so num0 >= num1 and result >= 0.
					num0 += num1;
					num1 = num0 - num1;
					num0 -= num1;
				}
				// 计算结果
				result = num0 - num1;
				break;

			case 2:	// 两位内整数乘法
				num0 = rand.nextInt(100) + 1;
				// The second factor is 1 to 10, so products stay at or below 1000.
				num1 = rand.nextInt(10) + 1;
				// 计算结果
				result = num0 * num1;
				break;

			case 3:	// 两位内整数除法(能除尽)
				// 获得两个随机数
				num0 = rand.nextInt(100) + 1;
				num1 = rand.nextInt(10) + 1;
				// 凑出一个除数和被除数
				result = num0 * num1;
				// 互换12值
				num0 += result;
				// With result = a*b, these lines swap num0 and result: a=7, b=4 gives result 28,
				// num0 35, result 7, num0 28, so the problem is 28 ÷ 4 = 7 and divides exactly.
				result = num0 - result;
				num0 -= result;
				break;

			default:
				break;
			}



		}
		else if(difficult == HARD)
		{
			tvNum2.setVisibility(View.VISIBLE);
			tvOp1.setVisibility(View.VISIBLE);
			// 首先设定两个数字
			int first = rand.nextInt(4);
			// first picks the hidden operator; branches 0 to 2 only choose operands, while branch
			// 3 leaves num0 an exact multiple of num1 for the later division.
			switch(first)
			{
			case 0:	// 两位以内加法
				// 获得两个随机数
				num0 = rand.nextInt(100) + 1;
				num1 = rand.nextInt(100) + 1;
				break;

			case 1:	// 两位以内减法
				// 获得两个随机数
				num0  = rand.nextInt(100) + 1;
				num1 = rand.nextInt(100) + 1;
				// 将小的放到右侧，避出现负数
				if(num0 < num1)
				{
					num0 += num1;
					num1 = num0 - num1;
					num0 -= num1;
				}
				break;
			case 2:	// 两位内整数乘法
				num0 = rand.nextInt(100) + 1;
				num1 = rand.nextInt(10) + 1;
				break;
			case 3:	// 两位内整数除法(能除尽)
				// 获得两个随机数
				num0 = rand.nextInt(100) + 1;
				num1 = rand.nextInt(10) + 1;
				// 凑出一个除数和被除数
				result = num0 * num1;
				// 互换12值
				num0 += result;
				result = num0 - result;
				num0 -= result;
				break;

			default:
				break;
			}

			// 再设定一个操作数
			secondOP = rand.nextInt(4);
			// secondOP is kept in a field because clickListener needs it to rebuild the
			// expression; this operator stays visible in tvOp1.
			switch (secondOP)
			{
			case 0:	// 加法
				// 获得第3个随机数
				num2 = rand.nextInt(100) + 1;
				// 计算结果
				if(first == 0)
				{
					result = num0 + num1 + num2;
				}
				else if(first == 1)
				{
					result = num0 - num1 + num2;
				}
				else if(first == 2)
				{
					result = num0 * num1 + num2;
				}
				else if(first == 3)
				{
					// Exact because branch 3 of first made num0 a multiple of num1.
					result = num0 / num1 + num2;
				}
				// 将第3个显示出来
				tvNum2.setText(num2 + "");
				tvOp1.setText("+");

				break;
			case 1:	// 减法
				// 获得第3个随机数
				num2 = rand.nextInt(100) + 1;
				// 将位置调整大小，让结果为正数！
				if(first == 0)	// 如果是加法，则需要调整第2个数的位置
				{
					// 加法：第3个数要比前两个数和还小，否则要交换位置
					if(num0 + num1 < num2)
					{
						// Swaps num0 and num2 so the larger one leads, e.g. 5, 10, 40 becomes 40 +
						// 10 - 5 = 45 instead of a negative value.
						num0 += num2;
						num2 = num0 - num2;
						num0 -= num2;
					}
					// 计算结果
					result = num0 + num1 - num2;
				}
				if(first == 1)	// 减法
				{
					// 将小的放到右侧，避免出现负数
					if(num0 - num1 < num2)	// 需要调整
					{
						// Raising num0 by num1 + num2 makes the result equal the old num0, e.g. 20
						// - 15 < 30 gives num0 = 65 and 65 - 15 - 30 = 20.
						num0 = num0 + num1 + num2;
					}
					result = num0 - num1 - num2;	// 计算结果
				}
				if(first == 0x02)	// 乘法
				{
					// 同加法
					if(num0 * num1 < num2)
					{
						// After the swap, the new num0 times num1 is at least the old num2, which
						// exceeds the new num2, e.g. 3 × 2 - 50 becomes 50 × 2 - 3 = 97.
						num0 += num2;
						num2 = num0 - num2;
						num0 -= num2;
					}
					// 计算结果
					result = num0 * num1 - num2;
				}
				if(first == 0x03)	// 除法
				{
					if(num0 / num1 < num2)
					{
						// Keeps num0 a multiple of num1 with a quotient of num2 + 1, so the result
						// is 1, e.g. num1 4, num2 30 gives 124 ÷ 4 - 30 = 1.
						num0 = num1 * (num2 + 1);	// +1 防止被除数为0
					}
					// 计算结果
					result = num0 / num1 - num2;
				}

				// 将第3个显示出来
				tvNum2.setText(num2 + "");
				tvOp1.setText("-");

				break;
			case 2:	// 乘法
				// 获得第3个随机数
				num2 = rand.nextInt(10) + 1;
				// 计算结果
				if(first == 0)
				{
					result = num0 + num1 * num2;
				}
				else if(first == 1)
				{
					if(num0 - num1 * num2 < 0)
					{
						// Sets num0 to the product plus 0 to 49, so the result lies between 0 and
						// 49.
						num0 = rand.nextInt(50) + num1 * num2;
					}
					result = num0 - num1 * num2;
				}
				else if(first == 2)
				{
					result = num0 * num1 * num2;
				}
				else if(first == 3)
				{
					// Left-to-right integer evaluation is exact here because num0 is a multiple of
					// num1.
					result = num0 / num1 * num2;
				}

				// 将第3个显示出来
				tvNum2.setText(num2 + "");
				tvOp1.setText("×");
				break;
			case 3:	// 除法
				// 获得第3个随机数
				num2 = rand.nextInt(10) + 1;
				// Making num1 a multiple of num2 keeps every later num1 / num2 exact, e.g. 6 and 3
				// become 18 ÷ 3 = 6.
				num1 *= num2;
				// 计算结果
				if(first == 0)
				{
					result = num0 + num1 / num2;
				}
				else if(first == 1)
				{
					int quotient = num1 / num2;
					if(num0 - quotient < 0)
					{
						num0 = quotient + rand.nextInt(50);
					}
					result = num0 - num1 / num2;
				}
				else if(first == 2)
				{
					// Evaluated left to right, and num1 is a multiple of num2, so the division is
					// exact.
					result = num0 * num1 / num2;
				}
				else if(first == 3)
				{
					result = num1 * num2;
					// num0 becomes 1 or 2 times num1 * num2, so the result is 1 or 2, e.g. num1
					// 12, num2 3 gives 36 or 72, then 36 ÷ 12 ÷ 3 = 1.
					num0 = result * (rand.nextInt(2) + 1);
					result = num0 / num1 / num2;
				}

				// 将第3个显示出来
				tvNum2.setText(num2 + "");
				tvOp1.setText("÷");
				break;
			default:
				break;
			}
		}

		// 把行列式显示出来
		tvNum0.setText(num0 + "");
		tvNum1.setText(num1 + "");
		tvResult.setText(result + "");
		// The hidden first operator is the question; resetting both backgrounds clears the
		// wrong-answer mark left by clickListener.
		tvOp0.setText("?");
		tvOp0.setBackgroundResource(R.drawable.chat_edit_normal);
		tvOp1.setBackgroundResource(R.drawable.chat_edit_normal);
	}

	/**
	 * Any operator that reproduces result counts as right, e.g. 2 ? 2 = 4 accepts both + and ×;
	 * divisions truncate as Java ints.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			int answer = 0;
			String equation = "";
			if(difficult == EASY)
			{
				switch (v.getId())
				{
				case R.id.btn_add:
					answer = num0 + num1;
					equation = num0 + " + " + num1 + " = " + answer;
					break;
				case R.id.btn_sub:
					answer = num0 - num1;
					equation = num0 + " - " + num1 + " = " + answer;
					break;
				case R.id.btn_mul:
					answer = num0 * num1;
					equation = num0 + " × " + num1 + " = " + answer;
					break;
				case R.id.btn_div:
					answer = num0 / num1;
					equation = num0 + " ÷ " + num1 + " = " + answer;
					break;

				default:
					break;
				}
			}
			else if(difficult == HARD)
			{
				switch (v.getId())
				{
				case R.id.btn_add:
					if(secondOP == ADD)
					{
						answer = (num0 + num1) + num2;
						equation = num0 + " + " + num1 + " + " + num2 + " = " + answer;
					}
					else if(secondOP == SUB)
					{
						answer = (num0 + num1) - num2;
						equation = num0 + " + " + num1 + " - " + num2 + " = " + answer;
					}
					else if(secondOP == MUL)
					{
						answer = num0 + num1 * num2;
						equation = num0 + " + " + num1 + " × " + num2 + " = " + answer;
					}
					else if(secondOP == DIV)
					{
						answer = num0 + num1 / num2;
						equation = num0 + " + " + num1 + " ÷ " + num2 + " = " + answer;
					}
					break;
				case R.id.btn_sub:
					if(secondOP == ADD)
					{
						answer = (num0 - num1) + num2;
						equation = num0 + " - " + num1 + " + " + num2 + " = " + answer;
					}
					else if(secondOP == SUB)
					{
						answer = num0 - num1 - num2;
						equation = num0 + " - " + num1 + " - " + num2 + " = " + answer;
					}
					else if(secondOP == MUL)
					{
						answer = num0 - num1 * num2;
						equation = num0 + " - " + num1 + " × " + num2 + " = " + answer;
					}
					else if(secondOP == DIV)
					{
						answer = num0 - num1 / num2;
						equation = num0 + " - " + num1 + " ÷ " + num2 + " = " + answer;
					}
					break;
				case R.id.btn_mul:
					if(secondOP == ADD)
					{
						answer = (num0 * num1) + num2;
						equation = num0 + " × " + num1 + " + " + num2 + " = " + answer;
					}
					else if(secondOP == SUB)
					{
						answer = (num0 * num1) - num2;
						equation = num0 + " × " + num1 + " - " + num2 + " = " + answer;
					}
					else if(secondOP == MUL)
					{
						answer = (num0 * num1) * num2;
						equation = num0 + " × " + num1 + " × " + num2 + " = " + answer;
					}
					else if(secondOP == DIV)
					{
						answer = (num0 * num1) / num2;
						equation = num0 + " × " + num1 + " ÷ " + num2 + " = " + answer;
					}

					break;
				case R.id.btn_div:
					if(secondOP == ADD)
					{
						answer = (num0 / num1) + num2;
						equation = num0 + " ÷ " + num1 + " + " + num2 + " = " + answer;
					}
					else if(secondOP == SUB)
					{
						answer = (num0 / num1) - num2;
						equation = num0 + " ÷ " + num1 + " - " + num2 + " = " + answer;
					}
					else if(secondOP == MUL)
					{
						answer = (num0 / num1) * num2;
						equation = num0 + " ÷ " + num1 + " × " + num2 + " = " + answer;
					}
					else if(secondOP == DIV)
					{
						answer = (num0 / num1) / num2;
						equation = num0 + " ÷ " + num1 + " ÷ " + num2 + " = " + answer;
					}
					break;
				default:
					break;
				}
			}

			// A correct answer shows the solved equation and calls next() right away, while a
			// wrong one leaves the problem in place for another try.
			if(answer == result)
			{
				rightCount++;
				tvInfo.setText(rightCount + "");
				tvLast.setText(equation);
				SoundLibrary.getInstance().play(Commons.SOUND_LEVEL);
				next();
			}
			else
			{
				SoundLibrary.getInstance().play(Commons.SOUND_WRONG);
				tvOp0.setBackgroundResource(R.drawable.chat_edit_wrong);
			}
		}
	};

	// 标志计算方式（第二次）
	private int secondOP = ADD;

	/**
	 * end is cleared first so that onResume and the dialog's cancel button resume the timer again;
	 * the listener and total time are set before startTime, and the buttons disabled by TIME_OUT
	 * are re-enabled.
	 */
	private void restartGame()
	{
		end = false;
		timeCount = 60;
		TimerTool.getInstance().setTotalTime(timeCount);
		progressBar1.setMax(timeCount);
		progressBar1.setProgress(timeCount);
		TimerTool.getInstance().setTimeListener(new TimerTool.TimeListener() {

			@Override
			public void timePerTarget(int time) {
				progressBar1.setProgress(time);
			}

			@Override
			public void timeout()
			{
				handler.sendEmptyMessage(TIME_OUT);
			}
		});

		btnAdd.setEnabled(true);
		btnSub.setEnabled(true);
		btnMul.setEnabled(true);
		btnDiv.setEnabled(true);

		rightCount = 0;
		tvInfo.setText("0");
		tvLast.setText("");
		TimerTool.getInstance().startTime(timeCount);

		next();
	}

	/**
	 * Wires the views and the timer listener without starting the countdown; onResume, which
	 * follows, starts it from timeCount because surplusTime is still 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operator);

		tvAppTitle = (TextView) findViewById(R.id.tv_app_title);
		tvAppTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		ivDifficult = (ImageView) findViewById(R.id.iv_difficult);
		ivDifficult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The remaining time is saved before pausing so that cancelling can continue from
				// it; choosing a difficulty instead restarts a full round.
				surplusTime = TimerTool.getInstance().getSurplusTime();
				TimerTool.getInstance().pauseTime();
				// 弹出选择提示框,让用户选择计算难度
				AlertDialog.Builder builder = new AlertDialog.Builder(OperatorActivity.this);
				builder.setCancelable(false);
				builder.setTitle(R.string.alert_difficult_mode_title);
				// 取消(返回游戏)
				builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// After a timeout, cancelling leaves the timer stopped.
						if(!end)
						{
							if(surplusTime <= 0)
								TimerTool.getInstance().startTime(timeCount);
							else
								TimerTool.getInstance().startTime(surplusTime);
						}
					}
				});
				// 简单
				builder.setNegativeButton(R.string.easy, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						difficult = EASY;
						restartGame();
					}
				});
				// 困难
				builder.setNeutralButton(R.string.hard, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						difficult = HARD;
						restartGame();
					}
				});

				builder.create().show();
			}
		});

		tvLast = (TextView) findViewById(R.id.tv_last);
		tvInfo = (TextView) findViewById(R.id.tv_info);

		tvNum0 = (TextView) findViewById(R.id.tv_num_0);
		tvNum1 = (TextView) findViewById(R.id.tv_num_1);
		tvNum2 = (TextView) findViewById(R.id.tv_num_2);
		tvOp0 = (TextView) findViewById(R.id.tv_operator_0);
		tvOp1 = (TextView) findViewById(R.id.tv_operator_1);
		tvResult = (TextView) findViewById(R.id.tv_result);

		btnAdd = (Button) findViewById(R.id.btn_add);
		btnSub = (Button) findViewById(R.id.btn_sub);
		btnMul = (Button) findViewById(R.id.btn_mul);
		btnDiv = (Button) findViewById(R.id.btn_div);
		btnAdd.setOnClickListener(clickListener);
		btnSub.setOnClickListener(clickListener);
		btnMul.setOnClickListener(clickListener);
		btnDiv.setOnClickListener(clickListener);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// Only the maximum is set here; the bar value comes from timePerTarget ticks.
		TimerTool.getInstance().setTotalTime(timeCount);
		progressBar1.setMax(timeCount);
		TimerTool.getInstance().setTimeListener(new TimerTool.TimeListener() {

			@Override
			public void timePerTarget(int time) {
				progressBar1.setProgress(time);
			}

			@Override
			public void timeout()
			{
				handler.sendEmptyMessage(TIME_OUT);
			}
		});

		// 随机获得一个题目
		next();
	}

	class MyHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// Ends the round: end stops onResume and the dialog from restarting the timer, and the
			// buttons stay disabled until restartGame().
			case TIME_OUT:
				// 标志游戏结束
				end = true;
				// 禁用操作按钮
				btnAdd.setEnabled(false);
				btnSub.setEnabled(false);
				btnMul.setEnabled(false);
				btnDiv.setEnabled(false);
				// 弹出超时提示框
				SoundLibrary.getInstance().play(Commons.SOUND_WIN);
				AlertDialog.Builder builder = new AlertDialog.Builder(OperatorActivity.this);
				builder.setCancelable(false);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.time_out);
				// 再来一局(重新开始)!
				builder.setPositiveButton(R.string.play_again, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						restartGame();
						dialog.dismiss();
					}
				});
				// 结束游戏(返回主菜单)
				builder.setNegativeButton(R.string.other_game,
						new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								finish();
							}
				});
				builder.create().show();
				break;

			default:
				break;
			}

			// Every message is reported as handled, including unknown ones.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A first back press closes the screen, and held-key repeats are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			// 结束游戏
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause()
	{
		// Saves the remaining time before pausing so onResume can continue from it.
		surplusTime = TimerTool.getInstance().getSurplusTime();
		TimerTool.getInstance().pauseTime();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// A saved value of 0 or less restarts a full round length, and nothing restarts once the
		// round has ended.
		if(!end)
		{
			if(surplusTime <= 0)
				TimerTool.getInstance().startTime(timeCount);
			else
				TimerTool.getInstance().startTime(surplusTime);
		}
		super.onResume();
	}
}
