package com.evvilio.linkinglive.request.retrofit;

import com.evvilio.linkinglive.request.base.NetworkConstant;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.request.exception.ApiException;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * @describe 请求的订阅：后台线程请求，主线程回调
 */
public class BaseRequestBusiness {

    /**
     * Unwraps the envelope: a success status gives {@code data} (a null data just completes, as
     * RxJava 2 cannot emit null); any other status raises ApiException(status, code, message).
     */
    public <T> void toSubscribe(Observable<BaseResponse<T>> observable, ProgressSubscriber<T> subscriber) {
        observable.flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(BaseResponse<T> response) {
                if (response.getStatus() != NetworkConstant.SUCCESS_CODE) {
                    return Observable.error(new ApiException(response.getStatus(), response.getCode(), response.getMessage()));
                }
                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Subscribes to an observable that yields the value itself, without the envelope.
     */
    public <T> void toSubscribeHeader(Observable<T> observable, ProgressSubscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
