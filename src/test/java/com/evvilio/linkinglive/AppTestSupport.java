package com.evvilio.linkinglive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.module.login.SplashActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.RetrofitRequestManager;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.SharedUtils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.widget.WarningDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the tests share: the app's singletons (and EventBus's, and the tap guards) cleared
 * before each test (Robolectric keeps static state between tests, while each test gets a new
 * application), one backend stand-in per JVM, and waiting for the main thread.
 */
public abstract class AppTestSupport {

    /** The account seeded in stubs/backend/seed/accounts.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "a123456";

    private static BackendServer backend;

    @Before
    public void clearSingletons() throws Exception {
        for (Class<?> cls : new Class<?>[]{SharedUtils.class, UserInfo.class, ActivityManager.class,
                WarningDialog.class, RequestBusiness.class, RetrofitRequestManager.class, EventBus.class}) {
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

    /**
     * From the app's start, with the statement agreed before: the splash opens the login screen,
     * where the seeded account logs in and lands on the main screen.
     */
    protected static MainActivity logIn() throws Exception {
        backend();
        SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity login = follow(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.cetPhone)).setText(PHONE);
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
}
