/*
 * Forwards an RxJava stream's events to a SubscriberOnNextListener while showing a progress dialog
 * between subscribe and the stream's end. The dialog's dismissal disposes the subscription, so
 * closing it cancels the request; errors are translated by ExceptionHandle before reaching the
 * listener.
 */
package com.evvilio.linkinglive.request.retrofit.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.evvilio.linkinglive.request.exception.ApiException;
import com.evvilio.linkinglive.request.exception.ExceptionHandle;
import com.evvilio.linkinglive.request.progress.ProgressCancelListener;
import com.evvilio.linkinglive.widget.CusProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @describe 带进度框的请求回调，结果交给SubscriberOnNextListener
 */
public class ProgressSubscriber<T> implements Observer<T>, ProgressCancelListener {

    private final SubscriberOnNextListener<T> mListener;
    private final Context mContext;
    //true：不显示进度框
    private final boolean removeProgress;
    private CusProgressDialog mProgressDialog;
    private Disposable mDisposable;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        // Defaults to showing the dialog.
        this(listener, context, false);
    }

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean removeProgress) {
        this.mListener = listener;
        this.mContext = context;
        this.removeProgress = removeProgress;
    }

    /**
     * Runs on the subscribing thread, i.e. the caller's (the main thread).
     */
    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        // The dialog needs an Activity context; with any other context, or removeProgress true,
        // the request runs with no dialog and cannot be cancelled from the UI.
        if (!removeProgress && mContext instanceof Activity) {
            mProgressDialog = new CusProgressDialog(mContext);
            // The back key dismisses the dialog; that cancels the request.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // dismissProgressDialog also triggers this after onError or onComplete, when
                    // the stream has already ended.
                    onCancelProgress();
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // A null listener silently drops results.
        if (mListener != null) {
            mListener.onNext(t);
        }
    }

    /**
     * Maps the error through ExceptionHandle, then reports (status, code, message). Status is the
     * HTTP status for a server answer, otherwise the local code.
     */
    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        ExceptionHandle.ResponeThrowable ex = ExceptionHandle.handleException(e);
        // e.g. ApiException(500, 1001, msg) reports status 500 with ExceptionHandle's code and
        // message; for any other error the status equals ex.code.
        int status = e instanceof ApiException ? ((ApiException) e).getStatus() : ex.code;
        if (mListener != null) {
            mListener.onError(status, ex.code, ex.message);
        }
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
        if (mListener != null) {
            mListener.onComplete();
        }
    }

    @Override
    public void onCancelProgress() {
        // Guarded so a second dismissal after cancel does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared so a repeat call finds nothing to dismiss.
        mProgressDialog = null;
    }
}
