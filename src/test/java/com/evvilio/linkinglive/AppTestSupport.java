package com.evvilio.linkinglive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.module.login.SplashActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.RetrofitRequestManager;
import com.evvilio.linkinglive.util.DownloadUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.SharedUtils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.util.update.VersionUpdateUtil;
import com.evvilio.linkinglive.widget.WarningDialog;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.State;

/**
 * What the tests share: the app's singletons (and EventBus's, and the tap guards) cleared
 * before each test (Robolectric keeps static state between tests, while each test gets a new
 * application), the requests of a test let finish after it, one backend stand-in per JVM,
 * waiting for the main thread, and a user's steps: logging in, the main screen's tabs, taps.
 */
public abstract class AppTestSupport {

    /** The account seeded in stubs/backend/seed/accounts.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "a123456";

    private static BackendServer backend;

    @Before
    public void clearSingletons() throws Exception {
        for (Class<?> cls : new Class<?>[]{SharedUtils.class, UserInfo.class, ActivityManager.class,
                WarningDialog.class, RequestBusiness.class, RetrofitRequestManager.class, EventBus.class,
                VersionUpdateUtil.class, DownloadUtils.class, MerchantHelper.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The last tap was long ago: each test's clock starts anew. ButterKnife's tap guard opens
        // again only when the main looper runs after a tap.
        Field lastClick = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps the folders of the first test it served; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * A request still running when the test ends would reach the backend after the next test's
     * log-in, with a token that is no longer valid, and log that test out: the calls the test
     * made (if any) are let finish.
     */
    @After
    public void letRequestsFinish() throws Exception {
        Field instance = RetrofitRequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            OkHttpClient client = (OkHttpClient) RetrofitRequestManager.getInstance().getRetrofit().callFactory();
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        }
    }

    /**
     * The backend stand-in, started once; the app reads its address when it first makes a request.
     */
    protected static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = new BackendServer();
            int port = backend.start(0);
            System.setProperty("linkinglive.host", "http://localhost:" + port);
        }
        return backend;
    }

    /** The backend's in-memory state. */
    protected static State state() {
        try {
            return backend().state();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's account with this phone number. */
    protected static JSONObject account(String mobile) {
        return state().accountByMobile(mobile);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the app as the launcher does: the activity the manifest names for MAIN/LAUNCHER.
     */
    protected static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The login screen from the app's start, with the statement agreed before. */
    protected static LoginActivity openLogin() throws Exception {
        backend();
        SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, LoginActivity.class);
    }

    /** From the app's start: the seeded account logs in and lands on the main screen. */
    protected static MainActivity logIn() throws Exception {
        return logInAs(PHONE);
    }

    /** As logIn, with another account of the same password. */
    protected static MainActivity logInAs(String mobile) throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.cetPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.cetPwd)).setText(PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }

    /**
     * Runs the main looper until the condition holds; requests and timers finish on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Starts the screen the activity last asked for, as Android would.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", next != null);
        assertTrue("opened " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * A tap as a user makes it: the clock first moves past NoFastClickUtils' 500 ms interval,
     * then the main thread runs what the tap posted (ButterKnife's click debounce re-arms itself
     * in a posted task, and its flag is static: a task left behind would drop the next click).
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("nothing takes the tap", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView under root showing exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the view, "" while there is no such view. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Taps the main screen's bottom tab at this position (0 to 3) as a user does: the tabs of the
     * EasyNavigationBar stand-in are the children of its second child.
     */
    protected static void tab(MainActivity main, int position) {
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        tap(((ViewGroup) bar.getChildAt(1)).getChildAt(position));
    }

    /** The main screen's page of this class. */
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Opens the personal tab (the fourth), taps the view and follows to the screen it opens. */
    protected static <T extends Activity> T openFromPersonal(MainActivity main, int viewId, Class<T> screen) {
        tab(main, 3);
        tap(main.findViewById(viewId));
        return follow(main, screen);
    }

    /** Saves the picture as a PNG file, as a photo the camera or the album gives. */
    protected static File pictureFile(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("picture", ".png", context().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
