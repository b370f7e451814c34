/*
 * Countdown that calls onTick at a fixed interval and onFinish when time runs out, driven by
 * Handler messages on the thread that constructs it. start fixes a stop time on the monotonic
 * elapsedRealtime clock and posts the first message; each handled message recomputes the time
 * left, ticks and reschedules itself, and cancel breaks the chain. start, cancel and the handler
 * body share the instance monitor.
 */
package Utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    /**
     * Static, so one flag is shared by every instance; start sets it and nothing here clears it.
     */
    private static  boolean started=false;
    private final long millisInFuture;
    private final long countdownInterval;
    private boolean cancelled=false;
    private long stopTimeMillis;


    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    /**
     * Holding the instance monitor makes cancel wait for a tick in progress, and the flag makes
     * any message already dequeued return without a callback.
     */
    public final synchronized void cancel()
    {
        this.cancelled = true;
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(MSG);
    }

    public final synchronized CountdownTimer start()
    {

        cancelled = false;
        // A zero or negative duration finishes synchronously inside start, with no tick.
        if (millisInFuture <= 0)
        {
            onFinish();
            return this;
        }
       started=true;
        this.stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        // Sent immediately, so the first onTick arrives with nearly the full duration left.
        this.handler.sendMessage(this.handler.obtainMessage(MSG));
        return this;
    }


    private static final int MSG = 1;


    // handles counting down
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // With interval 1000, an onTick taking 300 ms gives delay 700; one taking 2500
                    // ms gives -1500, then -500, then 500, skipping the missed ticks.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
