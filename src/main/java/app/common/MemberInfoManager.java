/*
 * Keeps the current member state in a static TimedFlag shared by all callers and refreshes it on
 * demand or on a timer. requestMemberInfo registers its callback with the inherited registry under
 * an attach key and a fresh observer, then fetches the state. On a valid response it overwrites
 * the cache and hands the new value to the callback it looks up again. requestMemberInfo and the
 * polling task post a VipRechargeEvent on EventBus when they see membership go from enabled to not
 * enabled. startPolling and stopPolling own the timer.
 */
package app.common;

import android.annotation.SuppressLint;

import java.util.Timer;
import java.util.TimerTask;

import app.model3.ResponseWrapper;
import app.model3.TimedFlag;

import app.net.ApiRepository;
import app.net.LoadingSubscriber;

import app.crypto.UserManager;

import org.greenrobot.eventbus.EventBus;

import callback.ResultCallback;

import event.VipRechargeEvent;

import log.Logger;

import registry.CallbackRegistry;

public class MemberInfoManager extends CallbackRegistry<ResultCallback> {

    public static MemberInfoManager instance;

    /**
     * Static, so getMemberInfo can read it without a request. It is null until the first
     * successful fetch, after clearMemberInfo, and after a failed poll.
     */
    public static TimedFlag memberInfo;

    /**
     * Both are null while polling is off; startPolling sets them and stopPolling clears them
     * together.
     */
    public TimerTask timerTask;
    public Timer timer;

    public synchronized static MemberInfoManager getInstance() {
        if (instance == null) {
            instance = new MemberInfoManager();
        }
        return instance;
    }

    public static TimedFlag getMemberInfo() {
        return memberInfo;
    }

    public static void setMemberInfo(TimedFlag memberInfo) {
        MemberInfoManager.memberInfo = memberInfo;
    }

    @SuppressLint("CheckResult")
    public void requestMemberInfo(String attach, final ResultCallback<TimedFlag> listener) {

        final Object observer = new Object();
        addListener(attach, observer, listener);

        ApiRepository.getInstance()
                .requestData()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                    @Override
                    public void onFailed(int code, String error) {
                        ResultCallback callback = getListener(attach, observer);
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<TimedFlag> data) {
                        // A response with no body or no data counts as a failure with code -1, and
                        // the cache keeps its previous value.
                        if (data == null || data.data == null) {
                            ResultCallback callback = getListener(attach, observer);
                            if (callback != null) {
                                callback.onFailure(-1, "data == null || data.record == null");
                            }
                            return;
                        }
                        // Fires only on a transition, where the cached value has enabled=true and
                        // the fetched one has enabled=false. A first fetch, with the cache still
                        // null, never posts.
                        if (memberInfo != null && memberInfo.enabled && !data.data.enabled) {
                            EventBus.getDefault().post(new VipRechargeEvent());
                        }
                        memberInfo = data.data;
                        ResultCallback callback = getListener(attach, observer);
                        if (callback != null) {
                            callback.onSuccess(memberInfo);
                        }
                    }
                });
    }

    @Deprecated
    @SuppressLint("CheckResult")
    public void requestMemberInfoCached(final ResultCallback<TimedFlag> listener) {
        // Returns the cached state without a network call whenever one exists, so the result can
        // be stale; only a null cache triggers a fetch.
        if (memberInfo != null) {
            if (listener != null) {
                listener.onSuccess(memberInfo);
            }
        } else {
            ApiRepository.getInstance()
                    .requestData()
                    .subscribeWith(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                        @Override
                        public void onFailed(int code, String error) {
                            if (listener != null) {
                                listener.onFailure(code, error);
                            }
                        }

                        @Override
                        public void onData(ResponseWrapper<TimedFlag> data) {
                            if (data == null || data.data == null) {
                                if (listener != null) {
                                    listener.onFailure(-1, "data == null || data.record == null");
                                }
                                return;
                            }
                            // Unlike requestMemberInfo, this posts whenever the fetched state is
                            // not enabled, without comparing it to the previous value.
                            if (!data.data.enabled) {
                                EventBus.getDefault().post(new VipRechargeEvent());
                            }
                            memberInfo = data.data;
                            if (listener != null) {
                                listener.onSuccess(memberInfo);
                            }
                        }
                    });
        }
    }

    /**
     * Refreshes the member state every five minutes while a user is logged in.
     */
    public void startPolling() {
        // Stopping any existing timer first keeps a single polling task alive across repeated
        // calls.
        if (timerTask != null || timer != null) {
            stopPolling();
        }
        // true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                // The login check runs on every tick, so the task keeps firing while logged out
                // and just skips the request.
                if (UserManager.getInstance().isLoggedIn()) {
                    ApiRepository.getInstance()
                            .requestData()
                            .subscribeWith(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                                @Override
                                public void onFailed(int code, String error) {
                                    // A failed poll drops the cache to null, so getMemberInfo
                                    // returns null until a later fetch succeeds.
                                    memberInfo = null;
                                    Logger.log("isMember", "error");
                                }

                                @Override
                                public void onData(ResponseWrapper<TimedFlag> data) {
                                    if (data == null || data.data == null) {
                                        return;
                                    }
                                    if (memberInfo != null && memberInfo.enabled && !data.data.enabled) {
                                        EventBus.getDefault().post(new VipRechargeEvent());
                                    }
                                    memberInfo = data.data;
                                }
                            });
                }
            }
        };
        // The first run happens immediately (delay 0), then again every 1000 × 60 × 5 = 300,000
        // ms.
        timer.schedule(timerTask, 0, 1000 * 60 * 5);
    }

    public void refreshMemberInfo() {
        // Uses this object's toString() as the attach key and passes an empty callback; the effect
        // is the cache refresh and the possible event post.
        requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag data) {
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    public void clearMemberInfo() {
        memberInfo = null;
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both references are nulled and
     * startPolling builds new ones.
     */
    public void stopPolling() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }
}
