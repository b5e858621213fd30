/*
 * Covers the web page for a scanned site, reached either by scanning from the main screen's second
 * tab or through showSiteScanH5. pageCalls plays the page's script: it calls the bridge's native
 * method with a message, then idles the looper so the activity's response is in place. The first
 * test checks the scanned address loads with from=app added, that the user query is answered
 * without the token, and that a ProjectDetail message starts the project page and closes this one.
 * The second checks that a message without a site id shows the error view, and how the two back
 * controls behave.
 */
package com.evvilio.linkinglive.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.usercenter.QRCodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SiteScanH5ActivityTest extends ProjectsTestSupport {

    @Test
    public void theScannedPageOpensTheSitesProject() throws Exception {
        MainActivity main = logIn();
        tab(main, 1);
        tap(main.findViewById(R.id.ivScan));
        // The scanner is started for a result. receiveResult hands the address back under
        // scanResult, as a successful scan would.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("scanResult", "http://localhost/h5/#/site?code=S1001"));
        SiteScanH5Activity page = opened(SiteScanH5Activity.class);
        // The loaded address is the scanned one with from=app appended.
        assertEquals("http://localhost/h5/#/site?code=S1001&from=app", shadowOf(page.getmWebView()).getLastLoadedUrl());
        // The scanned page's origin is not WEB_HOST's (that has the backend's port): it is told no user.
        pageCalls(page, "{\"type\":\"get_userinfo\"}");
        String answer = shadowOf(page.getmWebView()).getLastEvaluatedJavascript();
        // The answer goes back through WebViewJavascriptBridge._respond and must not contain the
        // logged-in user's token.
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._respond") && !answer.contains(UserInfo.getInstance().getToken()));

        pageCalls(page, "{\"type\":\"ProjectDetail\",\"data\":{\"siteparams\":{\"id\":\"S1001\"}}}");
        // The id under siteparams is passed on as the siteParams extra, and the scan page finishes
        // once it has started the project page.
        assertEquals("S1001", started(ProductDetailActivity.class).getStringExtra("siteParams"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherMessagesShowTheErrorAndBackGoesBackInThePage() throws Exception {
        backend();
        SiteScanH5Activity.showSiteScanH5(context(), "http://localhost/h5/#/site?code=S1001");
        SiteScanH5Activity page = opened(SiteScanH5Activity.class);
        View error = page.findViewById(R.id.llError);
        assertEquals(View.GONE, error.getVisibility());
        // siteparams without an id makes the error view visible.
        pageCalls(page, "{\"type\":\"ProjectDetail\",\"data\":{\"siteparams\":{}}}");
        assertEquals(View.VISIBLE, error.getVisibility());

        WebView web = page.getmWebView();
        // The user has followed a link in the page.
        shadowOf(web).pushEntryToHistory("http://localhost/h5/#/site?code=S1001&from=app");
        shadowOf(web).pushEntryToHistory("http://localhost/h5/#/site/detail");
        // With two history entries, the screen's back button steps back once inside the WebView
        // and leaves the page open. The hardware back key then finishes it.
        tap(page.findViewById(R.id.tvBaseBack));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /** What the page's script does: window.WebViewJavascriptBridge.callHandler("submitFromWeb", data, callback). */
    private static void pageCalls(SiteScanH5Activity page, String data) throws Exception {
        // The bridge is the object registered under WebViewJavascriptBridgeNative. callNative is
        // looked up on its own class and made accessible, so it can be invoked whatever its
        // visibility.
        Object nativeSide = shadowOf(page.getmWebView()).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = nativeSide.getClass().getDeclaredMethod("callNative", String.class, String.class, String.class);
        call.setAccessible(true);
        // submitFromWeb is the handler name, and js_1 stands as the page's callback id.
        call.invoke(nativeSide, "submitFromWeb", data, "js_1");
        // idle moves the clock 600 ms and runs what the handler queued, such as evaluated script,
        // a started activity or the error view.
        idle();
    }
}
