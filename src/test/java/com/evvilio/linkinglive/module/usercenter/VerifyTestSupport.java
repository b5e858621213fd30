package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.widget.CusProgressDialog;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the verification and bank-card tests share: the accounts of seed/verify.json put back as
 * seeded before each test, the personal centre with its member's data, action sheets, pictures
 * and waiting for the requests.
 */
public abstract class VerifyTestSupport extends AppTestSupport {

    /** Not verified yet (seed/verify.json). */
    protected static final String UNVERIFIED = "13900000001";
    /** Verified as 王五, with two cards (seed/verify.json). */
    protected static final String CARD_OWNER = "13900000002";

    @Before
    public void resetAccounts() {
        JSONArray seeded = state().seed.getJSONArray("verify_accounts");
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject account = account(seeded.getJSONObject(i).getString("mobile"));
            account.clear();
            account.putAll(JSON.parseObject(seeded.getJSONObject(i).toJSONString()));
        }
    }

    /** Opens the personal centre tab and waits for the member's data. */
    protected static View personalCentre(MainActivity main) throws Exception {
        tab(main, 3);
        TextView status = main.findViewById(R.id.tvVerifyStatus);
        waitFor(() -> status.getText().length() > 0);
        return status.getRootView();
    }

    /** Taps the row of the action sheet showing now. */
    protected static void choose(String item) {
        View row = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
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
    protected static String picture() throws Exception {
        return pictureFile(Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888)).getAbsolutePath();
    }
}
