/*
 * Base Flowable subscriber that can show a progress dialog from subscription until the first item
 * or an error, then routes each result by its ResponseWrapper code. Subclasses implement onData
 * for success and onFailed for failures, with onSuccess and onApiError as override points in
 * between. Stream errors pass through ErrorMapper, so they also reach onFailed with a code and
 * message.
 */
package app.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.milero.olim.android.R;
import com.milero.olim.android.base.App;

import app.common.SessionManager;
import app.model3.ResponseWrapper;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class LoadingSubscriber<T> extends DisposableSubscriber<T> {
    public Dialog dialog;
    public boolean showLoading = false;
    public Activity activity;
    /**
     * When false, hideLoading leaves the dialog on screen but still drops the reference to it.
     */
    public boolean autoDismiss = true;
    public LoadingSubscriber() {
        super();
    }

    public LoadingSubscriber(Activity activity, boolean showLoading) {
        this.showLoading = showLoading;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog appears only when showLoading is set and an activity was supplied; the
        // no-argument constructor never shows one.
        if(showLoading&&activity!=null){
            dialog = new ProgressDialog(activity);
            dialog.show();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T data) {

        // hideLoading clears activity and dialog on the first item, so later items cannot dismiss
        // or reopen a dialog.
        hideLoading(true);
        if (data instanceof ResponseWrapper) {
            int code = ((ResponseWrapper) data).code;
            // Code 0 goes to onSuccess. Code 1 posts a sign-out event and runs no subclass
            // callback. Any other code, such as 2 with message "x", becomes onFailed(2, "x").
            switch (code) {
                case 0:
                    onSuccess(data);
                    break;
                case 1://退出登录
                    SessionManager.getInstance().postSignOutEvent();
                    break;

                default:
                    onApiError(code, ((ResponseWrapper) data).message);
                    break;
            }
        } else {//数据可能会传输失败
            String netError = App.getInstance().getResources().getString(R.string.net_error);
            // An item that is not a ResponseWrapper is reported as code -1 with the localized
            // net_error text.
            onApiError(-1, netError);
        }
    }

    public abstract void onFailed(int errorCode, String message);


    public void onApiError(int errorCode, String message) {
        onFailed(errorCode, message);
    }

    public void onSuccess(T data) {
        onData(data);
    }

    public abstract void onData(T data);


    public void hideLoading(boolean isComplete) {
        if (autoDismiss) {
            dismissDialog();
        }

        activity = null;
        dialog = null;
    }

    public final void handleError(ErrorMapper.ApiException2 exception) {
        onApiError(exception.code, exception.message);
    }

    public final void dismissDialog() {
        // Exceptions from dismiss are caught and printed, so they never reach the stream.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading(false);
        // A Throwable that is not an Exception skips ErrorMapper and arrives as code 1000 with a
        // null message, because the message field is never set on that path.
        if (!(e instanceof Exception)) {
            handleError(new ErrorMapper.ApiException2(e, ErrorMapper.ErrorCodes.UNKNOWN));
        } else {
            handleError(ErrorMapper.toApiException(e));
        }
    }

}
