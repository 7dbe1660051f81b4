/*
 * Tracks elapsed time with pause support and reports it to a listener at a fixed interval. start
 * spawns a Timer thread that posts a message to a Handler on each interval while running. The
 * Handler derives elapsed time (gone), active time (used = gone - idle) and remaining time
 * (checkpoint - used), then calls the listener. pause and resume switch between running and idle
 * under the locker monitor, adding paused time to idle. cancel ends the thread, and setListener
 * must be called before the first tick.
 */
package com.garvonor.android.util;

import android.os.Handler;
import android.os.Message;

public class Stopwatch {
    private static final byte STATE_STOP = 0;
    private static final byte STATE_RUNNING = 1;
    private static final byte STATE_IDLE = 2;

    // 状态控制
    private byte state = STATE_STOP;
    private long checkpoint = 0;

    // 时间数据
    private int interval = 1000;
    private long startstamp = 0;
    private long idlestamp = 0;
    private long idle = 0;
    private long used = 0;
    private long remaining = 0;
    private long gone = 0;

    // 对象环境
    private Object locker = new Object();
    private OnIntervalListener listener = null;
    private Timer timer = null;

    /**
     * Bound to the constructing thread's looper, so onInterval runs there. Example: started at 0,
     * paused from 3000 to 5000 ms, checkpoint 60000, tick at 8000: gone 8000, idle 2000, used
     * 6000, remaining 54000.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            gone =  System.currentTimeMillis() - startstamp;
            used = gone - idle;
            remaining = checkpoint - used;

            synchronized (Stopwatch.this) {
                listener.onInterval(gone, used, idle, remaining);
            }
        }
    };

    private class Timer implements Runnable {
        @Override
        public void run() {
            // Running posts a tick, then waits up to interval. Idle waits until resume or cancel
            // notifies. Stopped, or replaced by a later start, ends the thread.
            while (true) {
                synchronized (locker) {
                    try {
                        if (timer != this) {
                            break;
                        } else if (state == STATE_RUNNING) {
                            callback.sendEmptyMessage(0);
                            // The wait also ends early on notify, so a resume posts a tick at once
                            // and a cancel ends the loop without waiting out the interval.
                            locker.wait(interval);
                        } else if (state == STATE_IDLE) {
                            locker.wait();
                        } else {
                            break;
                        }
                    } catch (InterruptedException ex) {

                    }
                }
            }
        }
    }

    /**
     * interval is the tick period in milliseconds used for wait; checkpoint is the active time
     * that remaining counts down from.
     */
    public Stopwatch(int interval, long checkpoint) {
        this.interval = interval;
        this.checkpoint = checkpoint;
    }

    public void setListener(OnIntervalListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Only a stopped watch starts; each start resets idle and spawns a new Timer thread. A
        // Timer still waking from cancel then sees that it was replaced, and ends.
        synchronized (locker) {
            if (state == STATE_STOP) {
                idle = 0;
                idlestamp = 0;
                startstamp = System.currentTimeMillis();
                state = STATE_RUNNING;

                timer = new Timer();
                new Thread(timer).start();
            }
        }
    }

    public void cancel() {
        synchronized (locker) {
            state = STATE_STOP;
            locker.notify();
        }
    }

    /**
     * Only a running watch pauses; idlestamp marks when the pause began, so resume can add its
     * length to idle.
     */
    public void pause() {
        synchronized (locker) {
            if (state == STATE_RUNNING) {
                idlestamp = System.currentTimeMillis();
                state = STATE_IDLE;
            }
        }
    }

    public void resume() {
        synchronized (locker) {
            if (state == STATE_IDLE) {
                idle += System.currentTimeMillis() - idlestamp;
                state = STATE_RUNNING;
                locker.notify();
            }
        }
    }

    /**
     * gone, used and remaining hold the values from the last tick, not the current time, and stay
     * 0 until the first tick.
     */
    public synchronized long gone() {
        return gone;
    }

    public synchronized long used() {
        return used;
    }

    public synchronized long remaining() {
        return remaining;
    }

    public synchronized long idle() {
        return idle;
    }

    public static interface OnIntervalListener {
        public abstract void onInterval(long gone, long used, long idle, long remaining);
    }

    /**
     * Formats milliseconds as mm:ss and drops partial seconds. For example, 125999 gives minute 2
     * and second 5, so 02:05. Minutes of 100 or more print in full.
     */
    public static String toMinuteStyle(long timemis) {
        StringBuffer sb = new StringBuffer();
        long minute = timemis / (60 * 1000);
        long second = (timemis - (60 * 1000 * minute)) / 1000;
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }
}
