/*
 * Starts the e-sign page through showSignUp and builds the result screen directly, then records
 * each SignUpResultEvent posted on the default EventBus through the Events subscriber. The first
 * test checks that an ordinary address loads inside the page's own WebView and leaves it open,
 * while either callback form finishes the page and posts one event whose success follows the
 * callback's parameter. The second checks that the result screen's back button posts a success
 * event and starts the project page. Each test registers its listener before acting and
 * unregisters it afterwards.
 */
package com.evvilio.linkinglive.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.event.SignUpResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The e-sign page and the result screen, which nothing in the app starts: started with their extras. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends ProjectsTestSupport {

    @Test
    public void theSignPageLoadsInPlaceAndClosesOnItsCallbacks() throws Exception {
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        SignUpActivity page = open("https://esign.example/sign?flow=1");
        // The page's WebView is found as the first child of web_layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("https://esign.example/sign?flow=1", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the app took the address itself: it loads it into the same WebView,
        // the page stays open and no event is posted yet.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://esign.example/sign/step2"));
        assertEquals("https://esign.example/sign/step2", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        assertTrue(listener.events.isEmpty());
        assertTrue(client.shouldOverrideUrlLoading(web, "js://signCallback?signResult=true"));
        assertTrue(page.isFinishing());
        assertTrue(listener.events.get(0).isSuccess());

        SignUpActivity other = open("https://esign.example/sign?flow=2");
        WebView otherWeb = (WebView) ((ViewGroup) other.findViewById(R.id.web_layout)).getChildAt(0);
        // The other callback form, signBack with tsignCode=0, also finishes the page and counts as
        // success. The third page's tsignCode=1 counts as failure.
        assertTrue(shadowOf(otherWeb).getWebViewClient().shouldOverrideUrlLoading(otherWeb, "esign://demo/signBack?tsignCode=0"));
        assertTrue(other.isFinishing());
        SignUpActivity failed = open("https://esign.example/sign?flow=3");
        WebView failedWeb = (WebView) ((ViewGroup) failed.findViewById(R.id.web_layout)).getChildAt(0);
        shadowOf(failedWeb).getWebViewClient().shouldOverrideUrlLoading(failedWeb, "esign://demo/signBack?tsignCode=1");
        EventBus.getDefault().unregister(listener);
        // Three pages with one callback each give three events in posting order: success, success,
        // failure.
        assertEquals(3, listener.events.size());
        assertTrue(listener.events.get(1).isSuccess());
        assertFalse(listener.events.get(2).isSuccess());
    }

    @Test
    public void theResultScreenGoesBackToTheProject() throws Exception {
        backend();
        Events listener = new Events();
        List<SignUpResultEvent> events = listener.events;
        EventBus.getDefault().register(listener);
        try {
            // Built without extras, as nothing in the app starts it.
            SignUpResultActivity result = Robolectric.buildActivity(SignUpResultActivity.class).setup().get();
            tap(result.findViewById(R.id.tvBack));
            assertTrue(events.get(0).isSuccess());
            // started drains the application's queue of started intents until it reaches the
            // project page.
            started(ProductDetailActivity.class);
            // Started without extras, it brings the open project page back (which the event reloads).
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(context(), ProductDetailActivity.class), 0);
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        } finally {
            // In finally, so a failed assertion does not leave this listener on the default bus
            // for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * EventBus calls onEvent for each SignUpResultEvent posted while it is registered, and the
     * list keeps them in arrival order.
     */
    public static class Events {
        final List<SignUpResultEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(SignUpResultEvent event) {
            events.add(event);
        }
    }

    /**
     * showSignUp starts the page from the application context, and opened takes that intent off
     * the application's queue and builds the activity with it, so the address reaches the page as
     * its start extra.
     */
    private static SignUpActivity open(String url) throws Exception {
        SignUpActivity.showSignUp(context(), url);
        return opened(SignUpActivity.class);
    }
}
