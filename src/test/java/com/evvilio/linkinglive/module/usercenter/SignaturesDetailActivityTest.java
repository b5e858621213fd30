/*
 * Tests the web signature list screen by calling the page's JavaScript bridge from the native
 * side. pageCalls looks up the object registered as WebViewJavascriptBridgeNative and invokes its
 * callNative method by reflection, as the page's script would. The answers are read from the last
 * script the web view evaluated. The tests cover the user-info request, whose answer carries the
 * token; an alert whose confirm answers the page; the back button; and two confirm dialogs
 * answered out of order, each answer going to its own callback id.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.webview.Html5WebView;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.NetworkConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SignaturesDetailActivityTest extends UserCenterSupport {

    @Test
    public void answersThePagesBridgeMessages() throws Exception {
        MainActivity main = logIn();
        SignaturesDetailActivity.showSignaturesDetail(main);
        SignaturesDetailActivity sign = follow(main, SignaturesDetailActivity.class);
        Html5WebView web = sign.getmWebView();
        // The list page is loaded with the logged-in user's token in its query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(NetworkConstant.WEB_HOST + "/#/signList?token=" + UserInfo.getInstance().getToken()));

        // The page asks for the user through the bridge and gets the token back.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        pageCalls(web, "submitFromWeb", "{\"type\":\"get_userinfo\"}", "js_1");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The answer must be a _respond call for callback js_1 that includes the token; the whole
        // script is the failure message.
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._respond(\"js_1\"") && answer.contains(UserInfo.getInstance().getToken()));
        // The same answer must not include the account's PASSWORD.
        assertFalse(answer, answer.contains(PASSWORD));
        // The page's alert shows as a dialog, whose confirm answers the page.
        pageCalls(web, "submitFromWeb", "{\"type\":\"showDialog\",\"data\":{\"type\":\"alert\",\"content\":\"签署完成\"}}", "js_2");
        // Confirming the alert sends a _respond for js_2, the callback id the alert came with.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sign.getString(R.string.confirm)));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._respond(\"js_2\""));
        // Back on the list's first page leaves the screen.
        tap(sign.findViewById(R.id.tvBaseBack));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void answersTwoDialogsInTurn() throws Exception {
        MainActivity main = logIn();
        SignaturesDetailActivity.showSignaturesDetail(main);
        Html5WebView web = follow(main, SignaturesDetailActivity.class).getmWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String ask = "{\"type\":\"showDialog\",\"data\":{\"type\":\"confirm\",\"title\":\"%s\",\"content\":\"?\"}}";
        pageCalls(web, "submitFromWeb", String.format(ask, "A"), "js_1");
        // Kept now, because once the second dialog shows, getLatestDialog returns that one
        // instead.
        AlertDialog older = (AlertDialog) ShadowDialog.getLatestDialog();
        pageCalls(web, "submitFromWeb", String.format(ask, "B"), "js_2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The older dialog, A, is cancelled after B is confirmed; its answer must still go to A's
        // own callback.
        older.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(older.isShowing());
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The last script answers js_1 with cancel, so A's negative button answered A's callback
        // and not B's.
        assertTrue(answer, answer.contains("js_1") && answer.contains("cancel"));
    }

    /** What the page's script does: window.WebViewJavascriptBridge.callHandler(name, data, callback). */
    private static void pageCalls(Html5WebView web, String handler, String data, String callbackId) throws Exception {
        Object nativeSide = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // getMethod finds only public methods; setAccessible is still needed when the bridge
        // object's class itself is not public.
        Method call = nativeSide.getClass().getMethod("callNative", String.class, String.class, String.class);
        call.setAccessible(true);
        // Arguments in order: handler name, JSON data, callback id.
        call.invoke(nativeSide, handler, data, callbackId);
        waitFor(() -> true);
    }
}
