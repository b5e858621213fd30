package com.evvilio.linkinglive.module.usercenter.verified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.merchant.camera.CameraActivity;
import com.evvilio.linkinglive.module.usercenter.VerifyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.VerifyRoutes;

@RunWith(RobolectricTestRunner.class)
public class VerifiedActivityTest extends VerifyTestSupport {

    @Test
    public void verifiesBySmsFromThePersonalCentre() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        tap(personalCentre(main).findViewById(R.id.rlVerify));
        VerifiedActivity verified = follow(main, VerifiedActivity.class);
        uploadBothSides(verified);
        assertEquals("李四", ((TextView) verified.findViewById(R.id.cetName)).getText().toString());
        ((CheckBox) verified.findViewById(R.id.cbAgree)).setChecked(true);
        tap(verified.findViewById(R.id.tvSubmit));
        choose(verified.getString(R.string.verified_sms));

        VerifiedCodeActivity code = follow(verified, VerifiedCodeActivity.class);
        View root = code.findViewById(R.id.llRoot);
        waitFor(() -> sentCode() != null && root.getVisibility() == View.VISIBLE);
        ((EditText) code.findViewById(R.id.etInput)).setText(sentCode());
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        VerifiedResultActivity result = follow(code, VerifiedResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.llResultSuccess).getVisibility());
        assertEquals(3, account(UNVERIFIED).getIntValue("auth_status"));
        assertEquals("李四", account(UNVERIFIED).getString("name"));
    }

    /** The front from the app's camera screen, the back from the album; both then read by OCR. */
    static void uploadBothSides(VerifiedActivity verified) throws Exception {
        tap(verified.findViewById(R.id.rivFront));
        choose(verified.getString(R.string.take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(verified).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(verified).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_IMAGE_PATH, picture("front")));
        awaitRequests();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(verified.findViewById(R.id.rivBack));
        choose(verified.getString(R.string.album));
        ShadowActivity.IntentForResult album = shadowOf(verified).getNextStartedActivityForResult();
        shadowOf(verified).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new java.io.File(picture("back")))));
        awaitRequests();
    }

    private static String sentCode() {
        return state.smsCode(UNVERIFIED, VerifyRoutes.USAGE);
    }
}
