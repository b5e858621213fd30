/*
 * Checks the callbacks a screen's listener gets through toSubscribe and ProgressSubscriber. heard
 * subscribes a recording listener and returns its events as text, with one entry ending in ';' per
 * callback. answer builds a server reply with a chosen status, code, message and data, and text
 * looks up the app string behind an expected message. Server error replies keep their own status
 * and code, while each thrown exception maps to one local number used as both status and code.
 */
package com.evvilio.linkinglive.request.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * What a screen's listener hears for each outcome of a request, through toSubscribe and
 * ProgressSubscriber: the data then onComplete, or one onError(status, code, message).
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandleTest extends AppTestSupport {

    private static String heard(Observable<BaseResponse<String>> observable) throws Exception {
        // Events are appended as they come: next with its data, complete, or the status, code and
        // message of an error.
        StringBuilder events = new StringBuilder();
        RequestBusiness.getInstance().toSubscribe(observable, new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
            @Override
            protected void onNext(String result) {
                events.append("next ").append(result).append(';');
            }

            @Override
            protected void onComplete() {
                events.append("complete;");
            }

            @Override
            protected void onError(int status, int code, String msg) {
                events.append(status).append(' ').append(code).append(' ').append(msg).append(';');
            }
        }, RuntimeEnvironment.getApplication(), true));
        // Every entry ends in ';', so the wait ends once any callback has run.
        waitFor(() -> events.toString().endsWith(";"));
        return events.toString();
    }

    private static Observable<BaseResponse<String>> answer(int status, int code, String message, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setStatus(status);
        response.setCode(code);
        response.setMessage(message);
        response.setData(data);
        // Observable.just emits the single reply and then completes.
        return Observable.just(response);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aSuccessGivesItsDataThenCompletesAndAnErrorStatusGivesTheServersMessage() throws Exception {
        assertEquals("next ok;complete;", heard(answer(200, 0, null, "ok")));
        // A success with null data skips onNext and only completes.
        assertEquals("complete;", heard(answer(200, 0, null, null)));
        // An error status passes the server's status, code 10 (CODE_UNREGISTER) and message
        // through unchanged.
        assertEquals("422 10 该手机号未注册;", heard(answer(422, ERROR.CODE_UNREGISTER, "该手机号未注册", null)));
        // A 422 other than an expired token does not log out.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachFailureOfTheConnectionOrTheAnswerHasItsMessage() throws Exception {
        // Local failures carry the same number as status and code: 1002 for a refused connection
        // and for a timeout, each with its own message, 1003 for an HTTP error status, and 1001
        // for a JSON parse failure.
        assertEquals("1002 1002 " + text(R.string.network_connection_is_not_available) + ";",
                heard(Observable.error(new ConnectException("refused"))));
        assertEquals("1002 1002 " + text(R.string.net_error) + ";", heard(Observable.error(new SocketTimeoutException())));
        assertEquals("1003 1003 " + text(R.string.http_error) + ";", heard(Observable.error(
                new HttpException(Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), ""))))));
        assertEquals("1001 1001 " + text(R.string.parse_error) + ";", heard(Observable.error(new JsonParseException("x"))));
        // An IllegalArgumentException naming an unexpected host gets the host message under 1000;
        // any other exception gets the unknown-error message under the same number.
        assertEquals("1000 1000 " + text(R.string.host_error) + ";",
                heard(Observable.error(new IllegalArgumentException("unexpected host: x"))));
        assertEquals("1000 1000 " + text(R.string.unknow_error) + ";", heard(Observable.error(new IllegalStateException())));
    }
}
