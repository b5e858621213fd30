package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.module.login.SplashActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.SharedUtils;
import com.evvilio.linkinglive.widget.CusProgressDialog;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.State;

/**
 * What the verification and bank-card tests share: the accounts of seed/verify.json put back as
 * seeded before each test, logging in with one of them, and the taps that lead to these screens.
 */
public abstract class VerifyTestSupport extends AppTestSupport {

    /** Not verified yet (seed/verify.json). */
    protected static final String UNVERIFIED = "13900000001";
    /** Verified as 王五, with two cards (seed/verify.json). */
    protected static final String CARD_OWNER = "13900000002";

    /** The backend's state. */
    protected static State state;

    @Before
    public void resetAccounts() throws Exception {
        // the clock starts again with each test, the last accepted tap stays: forget it
        Field lastClick = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
        state = backend().state();
        JSONArray seeded = state.seed.getJSONArray("verify_accounts");
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject account = state.accountByMobile(seeded.getJSONObject(i).getString("mobile"));
            account.clear();
            account.putAll(JSON.parseObject(seeded.getJSONObject(i).toJSONString()));
        }
    }

    protected static JSONObject account(String mobile) {
        return state.accountByMobile(mobile);
    }

    /** As AppTestSupport.logIn, with another account of the same password. */
    protected static MainActivity logInAs(String mobile) throws Exception {
        backend();
        SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity login = follow(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.cetPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.cetPwd)).setText(PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }

    /** Opens the personal centre tab and waits for the member's data. */
    protected static View personalCentre(MainActivity main) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        tabs.getChildAt(3).performClick();
        TextView status = main.findViewById(R.id.tvVerifyStatus);
        waitFor(() -> status.getText().length() > 0);
        return status.getRootView();
    }

    /** A tap after the app's 500 ms guard against fast taps. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the action sheet showing now. */
    protected static void choose(String item) {
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertTrue("no sheet item " + item, row != null);
        tap(row);
    }

    /** The screen the activity last started for a result, taken off both lists Robolectric keeps. */
    protected static Intent startedForResult(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(intent == shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    /** Waits until no request's progress dialog shows. */
    protected static void awaitRequests() throws InterruptedException {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof CusProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A small picture file, as the camera or the album gives one. */
    protected static String picture(String name) throws Exception {
        File file = new File(context().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
