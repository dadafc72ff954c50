/*
 * Asks the chat API for a call token for a channel and reports the outcome to the SessionCallback
 * as either success or failure. The request starts at once. Its lifetime can be tied to an
 * optional LifecycleOwner: when the owner reaches ON_DESTROY, the subscription is disposed and the
 * observer removes itself.
 */
package com.milero.olim.android.chat;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;
import app.rtc.SessionCallback;
import app.rtc.SignalCallback;
import app.net.LoadingSubscriber;
import app.token.CallInfo;
import app.model.dto.NameBody;
import app.model3.ResponseWrapper;

/**
 * Fetches a token for the channel and reports either the call info or a failure.
 */
public class AgoraTokenImpl implements SignalCallback {

    @Override
    public void requestToken(String channelName, LifecycleOwner owner, SessionCallback callback) {
        Disposable subscription = ChatApiHolder.getInstance().getChatApi().fetchCallToken(new NameBody(channelName))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<CallInfo>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // A failed request takes the same path as an empty token: the caller
                        // hears of a failure.
                        callback.onFailed();
                    }

                    @Override
                    public void onData(ResponseWrapper<CallInfo> data) {
                        // Success needs both a non-null payload and a non-empty audioVideoToken; a
                        // response with null data or an empty token is reported as a failure.
                        if (data.data != null && !TextUtils.isEmpty(data.data.audioVideoToken)) {
                            callback.onSuccess(data.data);
                        } else {
                            callback.onFailed();
                        }
                    }
                });

        // Without an owner, nothing here disposes the subscription, so it runs until it completes
        // on its own.
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        subscription.dispose();
                        // Removing the observer after disposal stops it from reacting to later
                        // events on the same lifecycle.
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

}
