/*
 * Sends follow and unfollow requests and reports each outcome to a callback registered under the
 * caller's attach key. Each request gets a fresh observer object as its listener key, and the
 * callback is looked up again when the answer arrives, so nothing is called when getListener
 * returns null. On success a RelationChangedEvent for the user goes out on the default EventBus
 * before the callback runs.
 */
package app.follow;

import app.api9.ApiRepository;
import app.event.RelationChangedEvent;
import app.model2.TitleModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import registry.CallbackRegistry;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.EventBus;

/**
 * Following and unfollowing users (the relation endpoints that take the user's id as a TitleModel);
 * the callbacks are kept per caller key, so a caller that is gone (cancel) hears nothing.
 */
public class FollowManager extends CallbackRegistry<FollowManager.FollowCallback> {

    /** The outcome of one follow or unfollow. */
    public interface FollowCallback {
        void onSuccess();

        void onFailure(int errCode, String msg);
    }

    private static final FollowManager INSTANCE = new FollowManager();

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    /**
     * The posted event carries action FOLLOW.
     */
    public void follow(String attach, String userId, FollowCallback callback) {
        send(attach, ApiRepository.getInstance().getService().followUser(new TitleModel(userId)), userId,
                RelationChangedEvent.FOLLOW, callback);
    }

    /**
     * Action 0 is not FOLLOW, so listeners of RelationChangedEvent read it as an unfollow.
     */
    public void unfollow(String attach, String userId, FollowCallback callback) {
        send(attach, ApiRepository.getInstance().getService().unfollowUser(new TitleModel(userId)), userId,
                0, callback);
    }

    private void send(final String attach, Flowable<ResponseWrapper> request, final String userId, final int action,
                      FollowCallback callback) {
        // A new object per call, so two requests from the same attach key each have their own
        // observer key.
        final Object observer = new Object();
        // Registered before subscribing, so the callback is in place even if the answer comes at
        // once.
        addListener(attach, observer, callback);
        request.subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int errorCode, String message) {
                        // A failure posts no event, only the callback hears of it.
                        FollowCallback listener = getListener(attach, observer);
                        if (listener != null) {
                            listener.onFailure(errorCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        // The event is posted even when the caller's callback is gone, so other
                        // listeners still learn of the change.
                        RelationChangedEvent event = new RelationChangedEvent();
                        event.name = userId;
                        event.action = action;
                        EventBus.getDefault().post(event);
                        FollowCallback listener = getListener(attach, observer);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
    }
}
