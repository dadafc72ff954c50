/*
 * Process-wide scheduler that repeatedly calls CallManager.consumeStone for a call and reports
 * each round to a HeartbeatListener. startHeartbeat stops any running schedule before creating a
 * new executor, so a new start replaces the old rounds. onStop cancels the schedule.
 */
package app.rtc;

import calllog.CallLogger;
import app.chat.CallManager;
import app.chat.CallManager.StoneListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatScheduler {
    public ScheduledThreadPoolExecutor executor;
    public static volatile HeartbeatScheduler instance = null;

    public static HeartbeatScheduler getInstance() {
        if (null == instance) {
            synchronized (HeartbeatScheduler.class) {
                if (null == instance) {
                    instance = new HeartbeatScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * The first round runs immediately (delay 0) and then every 60000 ms, once a minute. With a
     * fixed rate, an overrunning round delays the next one instead of running alongside it.
     */
    public void startHeartbeat(long callId, String toUid, String lastInput ,HeartbeatListener listener) {
        onStop();
        executor = new ScheduledThreadPoolExecutor(2);
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Each round calls onStart, then onStatus with the failure status or onStop on
                // success; the null checks allow starting without a listener.
                if (listener != null) {
                    listener.onStart();
                }
                CallManager.getInstance().consumeStone(HeartbeatScheduler.class.getSimpleName(), HeartbeatScheduler.class.getSimpleName(), callId, toUid,lastInput,new StoneListener() {
                    @Override
                    public void onFailed(int status) {
                        if (listener != null) {
                            listener.onStatus(status);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if  (listener != null) {
                            listener.onStop();
                        }
                    }
                });
            }
        }, 0, 60000, TimeUnit.MILLISECONDS);
    }


    /**
     * shutdownNow cancels future rounds and interrupts a running one. The log line is written even
     * when nothing was scheduled.
     */
    public void onStop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        CallLogger.log(HeartbeatScheduler.class.getSimpleName());
    }

    public interface HeartbeatListener {
        void onStart();
        void onStatus(int status);
        void onStop();
    }
}
