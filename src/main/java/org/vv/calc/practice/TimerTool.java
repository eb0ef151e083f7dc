/*
 * A single shared countdown that ticks once per second on a background thread and reports to one
 * listener. startTime launches the thread. Each second it reports the remaining seconds and then
 * decrements them, and it calls timeout when they reach zero. pauseTime stops the thread by
 * clearing the blinker field that the loop checks. A listener must be set before startTime,
 * because the thread calls it unconditionally. totalTime is shared by the ticking thread and
 * callers of addTime and setTotalTime.
 */
package org.vv.calc.practice;

public class TimerTool {
    private static TimerTool instance = null;
    /**
     * Identifies the one thread allowed to keep ticking; nulling or replacing it makes any older
     * thread exit at its next loop check.
     */
    private volatile Thread blinker;
    private TimeListener timeListener;
    private int totalTime;

    public interface TimeListener {
        void timePerTarget(int i);

        void timeout();
    }

    private TimerTool() {
    }

    public static TimerTool getInstance() {
        if (instance == null) {
            instance = new TimerTool();
        }
        return instance;
    }

    /**
     * Also works mid-countdown, extending the time the running thread sees on its next decrement.
     */
    public void addTime(int addSecond) {
        this.totalTime += addSecond;
    }

    public int getSurplusTime() {
        return this.totalTime;
    }

    public void pauseTime() {
        Thread tmpBlinker = this.blinker;
        // Cleared before interrupting, so the loop also stops if the interrupt lands outside
        // sleep.
        this.blinker = null;
        if (tmpBlinker != null) {
            tmpBlinker.interrupt();
        }
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setTotalTime(int setSecond) {
        this.totalTime = setSecond;
    }

    public void startTime(int timeUnit) {
        this.blinker = new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("新线程计时开始");
                Thread me = Thread.currentThread();
                // Counts down once per second until paused or the time runs out.
                while (TimerTool.this.blinker == me) {
                    // The value is reported before the decrement: from 3 the listener sees 3, 2
                    // and 1, and timeout follows a second after 1.
                    TimerTool.this.timeListener.timePerTarget(TimerTool.this.totalTime);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // A pause interrupt cuts the sleep short and ends the thread, so the
                        // unfinished second is not subtracted.
                        System.out.println("线程终止");
                        return;
                    }
                    TimerTool.this.totalTime--;
                    // A start value of 0 or below still reports once, then drops below zero and
                    // times out.
                    if (TimerTool.this.totalTime <= 0) {
                        TimerTool.this.timeListener.timeout();
                        // Called on the timer thread itself: it nulls blinker, so the loop
                        // condition fails and the thread ends.
                        TimerTool.this.pauseTime();
                    }
                }
            }
        });
        this.blinker.start();
    }
}
