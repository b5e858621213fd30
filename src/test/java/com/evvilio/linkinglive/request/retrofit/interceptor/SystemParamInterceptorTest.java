/*
 * Checks what SystemParamInterceptor adds to a request: the base headers, the token, and the sign
 * over the sorted parameters. send runs one request through a client whose second interceptor
 * captures the request as the first one left it and answers with the code and body held in the
 * fields. Each test therefore sets those fields before sending and reads sent and received
 * afterwards.
 */
package com.evvilio.linkinglive.request.retrofit.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.model.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The sign the app puts on each request: MD5 (upper-case hex) of token + the parameters in ASCII
 * order of their names as k=v joined by & (base headers, query, form fields, minus the
 * no_sign_field ones) + token. The backend stand-in checks the same.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemParamInterceptorTest extends AppTestSupport {

    /**
     * The request as it left SystemParamInterceptor, captured by the last interceptor.
     */
    private Request sent;
    /**
     * Status and body of the faked answer; a test changes them before calling send.
     */
    private int code = 200;
    private String body = "{}";
    private Response received;

    private Request send(Request request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SystemParamInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
                }).build();
        received = client.newCall(request).execute();
        // Closed at once; only its code is read later.
        received.close();
        return sent;
    }

    private static String md5Upper(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032X pads to 32 upper-case hex digits, keeping leading zeros that the BigInteger drops;
        // signum 1 keeps the digest positive.
        return String.format("%032X", new BigInteger(1, digest));
    }

    @Test
    public void signsTheSortedParametersBetweenTheToken() throws Exception {
        UserInfo.getInstance().setToken("tk");
        Request request = send(new Request.Builder().url("http://localhost/api/x?per-page=10&page=2")
                .addHeader("no_sign_field", "attach[]")
                .post(new FormBody.Builder().add("name", "张 三+1").add("attach[]", "a").add("attach[]", "b").build()).build());
        String timestamp = request.header("timestamp");
        // Ten digits: the timestamp is in seconds.
        assertEquals(10, timestamp.length());
        assertEquals("android", request.header("client"));
        assertEquals("tk", request.header("token"));
        // The no_sign_field header is removed from the sent request, and the attach[] fields it
        // names are left out of the sign.
        assertNull(request.header("no_sign_field"));
        // Names are in ASCII order: client comes before client-version because it is a prefix, and
        // page comes before per-page because a sorts before e; the name value is signed as given,
        // with its space and plus, not URL-encoded.
        String params = "client=android&client-version=v2.1.4-release&language=" + request.header("language")
                + "&name=张 三+1&page=2&per-page=10&timestamp=" + timestamp + "&token=tk";
        assertEquals(md5Upper("tk" + params + "tk"), request.header("sign"));
        // No log line under the HTTP tag may contain the token.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(G.TAG_HTTP)) {
            assertFalse(log.msg, log.msg.contains("tk"));
        }
    }

    @Test
    public void anErrorPageThatIsNoJsonKeepsItsStatus() throws Exception {
        code = 502;
        // An empty body and an HTML page both keep 502 after passing through the interceptor.
        for (String page : new String[]{"", "<html>Bad Gateway</html>"}) {
            body = page;
            send(new Request.Builder().url("http://localhost/api/x").post(new FormBody.Builder().build()).build());
            assertEquals(502, received.code());
        }
    }

    @Test
    public void withoutATokenTheSecretIsEmpty() throws Exception {
        Request request = send(new Request.Builder().url("http://localhost/api/login/login")
                .post(new FormBody.Builder().add("login_name", "13800000000").build()).build());
        // With no token set, the header is empty and nothing surrounds the sorted parameters in
        // the signed string.
        assertEquals("", request.header("token"));
        assertTrue(request.header("language").length() > 0);
        assertEquals(md5Upper("client=android&client-version=v2.1.4-release&language=" + request.header("language")
                + "&login_name=13800000000&timestamp=" + request.header("timestamp") + "&token="), request.header("sign"));
    }
}
