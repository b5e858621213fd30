/*
 * Drives the real-name verification screens end to end against the backend routes. A run starts
 * from the personal centre row or from a product's no-auth path and goes through the ID card
 * upload, the SMS or face choice, the code or browser step and the result screen. The helpers
 * uploadBothSides, byCamera and fromAlbum feed a picture into each card side through the camera or
 * album result and end with awaitRequests, so the card reading is in place before the next step.
 * Account state is read back through account(...) to check the saved name and auth_status (2
 * verifying, 3 verified, as authStatusValue maps them).
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.AgreementDetailActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.merchant.camera.CameraActivity;
import com.evvilio.linkinglive.module.usercenter.VerifyTestSupport;
import com.evvilio.linkinglive.module.usercenter.bankcard.AddCardActivity;
import com.evvilio.linkinglive.module.usercenter.bankcard.MyCardActivity;
import com.evvilio.linkinglive.widget.WarningDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.VerifyRoutes;

@RunWith(RobolectricTestRunner.class)
public class VerifiedActivityTest extends VerifyTestSupport {

    @Test
    public void verifiesBySmsFromThePersonalCentre() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        tap(personalCentre(main).findViewById(R.id.rlVerify));
        VerifiedActivity verified = follow(main, VerifiedActivity.class);
        uploadBothSides(verified);
        // The name field is filled from the card reading after both sides upload; the test never
        // types it here.
        assertEquals("李四", ((TextView) verified.findViewById(R.id.cetName)).getText().toString());
        ((CheckBox) verified.findViewById(R.id.cbAgree)).setChecked(true);
        tap(verified.findViewById(R.id.tvSubmit));
        // Submitting asks how to verify, and picking the SMS option leads on to the code screen.
        choose(verified.getString(R.string.verified_sms));

        VerifiedCodeActivity code = follow(verified, VerifiedCodeActivity.class);
        View root = code.findViewById(R.id.llRoot);
        // Both conditions are needed: the code must exist in the backend state before sentCode()
        // is read, and the root must be visible before any input is entered.
        waitFor(() -> sentCode() != null && root.getVisibility() == View.VISIBLE);
        EditText input = code.findViewById(R.id.etInput);
        // Picks a code that always differs from the one sent: if the sent code is 000000 the test
        // types 111111, otherwise it types 000000.
        input.setText(sentCode().equals("000000") ? "111111" : "000000");
        awaitRequests();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the account at 2 (verifying) and shows the backend's wrong-code
        // message as a toast.
        assertEquals(2, account(UNVERIFIED).getIntValue("auth_status"));
        input.setText(sentCode());
        // No submit tap follows: setting the correct code is all the test does before waiting for
        // the next screen to start.
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        VerifiedResultActivity result = follow(code, VerifiedResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.llResultSuccess).getVisibility());
        // The name from the card reading is saved on the account only after the code has passed.
        assertEquals("李四", account(UNVERIFIED).getString("name"));
        // the personal centre reloads: verified, and the card row now opens the card list
        TextView status = main.findViewById(R.id.tvVerifyStatus);
        // contentEquals compares against the CharSequence the view holds; the status text changes
        // only once the personal centre reloads, so the test waits instead of asserting at once.
        waitFor(() -> "已认证".contentEquals(status.getText()));
        tap(main.findViewById(R.id.rlCard));
        // Once the account is verified, the card row opens MyCardActivity.
        assertEquals(MyCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiesByFaceAfterASignUpAnswered1004() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        // as ProductDetailActivity.showNoAuthDialog starts it for project 1
        UserInfo.getInstance().setCurrentProjectId("1");
        VerifiedActivity.showVerified(main);
        VerifiedActivity verified = follow(main, VerifiedActivity.class);
        uploadBothSides(verified);
        ((CheckBox) verified.findViewById(R.id.cbAgree)).setChecked(true);
        tap(verified.findViewById(R.id.tvSubmit));
        choose(verified.getString(R.string.verified_face));

        // The face option starts VerifiedFaceWaysActivity; it is built with a controller that is
        // kept so its lifecycle can be driven later.
        ActivityController<VerifiedFaceWaysActivity> ways = Robolectric.buildActivity(VerifiedFaceWaysActivity.class,
                shadowOf(verified).getNextStartedActivity()).setup();
        tap(ways.get().findViewById(R.id.tvTencent));
        waitFor(() -> shadowOf(ways.get()).peekNextStartedActivity() != null);
        // The started intent wraps the browser intent in EXTRA_INTENT, and the browser URL carries
        // the flow_id that the backend result is keyed by.
        Intent browser = shadowOf(ways.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The status stays 2 (verifying) while the user is away in the browser.
        assertEquals(2, account(UNVERIFIED).getIntValue("auth_status"));
        // the face service passes the user, who then comes back from the browser
        VerifyRoutes.faceResult(state(), browser.getData().getQueryParameter("flow_id"), true);
        // Pausing, stopping and restarting the ways screen plays the return from the browser, and
        // the result screen is started on that return.
        ways.pause().stop().restart().start().resume();

        VerifiedResultActivity result = follow(ways.get(), VerifiedResultActivity.class);
        waitFor(() -> result.findViewById(R.id.llResultSuccess).getVisibility() == View.VISIBLE);
        assertEquals("李四", account(UNVERIFIED).getString("name"));
        // The result screen moves on to adding a bank card by itself; 4 s of main-looper time is
        // enough for that delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent addCard = shadowOf(result).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), addCard.getComponent().getClassName());
        // The string id "1" arrives as int 1; a value of -1 would mean the extra is missing.
        assertEquals(1, addCard.getIntExtra("projectId", -1));
    }

    @Test
    public void verifyRowAsksFirstWhileAVerificationIsUnderWay() throws Exception {
        // Status 2 (verifying) is set before login so that the personal centre sees it.
        account(UNVERIFIED).put("auth_status", 2);
        MainActivity main = logInAs(UNVERIFIED);
        tap(personalCentre(main).findViewById(R.id.rlVerify));
        // While a verification is under way, the row shows a dialog instead of starting a screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Confirming the dialog opens the verified screen anyway.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        follow(main, VerifiedActivity.class);
    }

    @Test
    public void submitChecksTheSidesTheReadingTheNameTheNumberAndTheAgreement() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        tap(personalCentre(main).findViewById(R.id.rlVerify));
        VerifiedActivity verified = follow(main, VerifiedActivity.class);
        View submit = verified.findViewById(R.id.tvSubmit);
        // With nothing uploaded, the front is the first thing checked.
        tap(submit);
        assertEquals(verified.getString(R.string.please_upload_card_font), ShadowToast.getTextOfLatestToast());

        byCamera(verified, R.id.rivFront);
        // With only the front uploaded, the back is asked for next.
        tap(submit);
        assertEquals(verified.getString(R.string.please_upload_card_back), ShadowToast.getTextOfLatestToast());

        // a card the reader cannot read: the front is gone when the back arrives
        for (File uploaded : state().uploads.toFile().listFiles()) {
            uploaded.delete();
        }
        fromAlbum(verified, R.id.rivBack);
        assertEquals(View.VISIBLE, verified.findViewById(R.id.llOCRError).getVisibility());
        tap(submit);
        // When the reading has failed, submit shows the warning dialog rather than a toast; the
        // dialog is then dismissed so the later check starts from a closed dialog.
        assertTrue(WarningDialog.getInstance(verified).isDialogShowing());
        WarningDialog.getInstance(verified).dismissDialog();

        uploadBothSides(verified);
        // A fresh pair of uploads is read again, and the error row hides.
        assertEquals(View.GONE, verified.findViewById(R.id.llOCRError).getVisibility());
        ((EditText) verified.findViewById(R.id.cetName)).setText("");
        // Each field is cleared in turn while the others stay valid, so each toast belongs to one
        // check: the name, then the ID number, then the agreement box.
        tap(submit);
        assertEquals(verified.getString(R.string.input_real_name), ShadowToast.getTextOfLatestToast());
        ((EditText) verified.findViewById(R.id.cetName)).setText("李四");
        ((EditText) verified.findViewById(R.id.cetCardNo)).setText("");
        tap(submit);
        assertEquals(verified.getString(R.string.input_id_card_no), ShadowToast.getTextOfLatestToast());
        ((EditText) verified.findViewById(R.id.cetCardNo)).setText("110101199203154321");
        tap(submit);
        assertEquals(verified.getString(R.string.please_agree_digital_statement), ShadowToast.getTextOfLatestToast());
        TextView agreement = verified.findViewById(R.id.tvDigitalTips);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertEquals(AgreementDetailActivity.class.getName(),
                shadowOf(verified).getNextStartedActivity().getComponent().getClassName());

        // a side replaced by one the reader cannot read: the earlier reading no longer counts
        for (File uploaded : state().uploads.toFile().listFiles()) {
            uploaded.delete();
        }
        fromAlbum(verified, R.id.rivBack);
        tap(submit);
        assertTrue(WarningDialog.getInstance(verified).isDialogShowing());
    }

    /** The front from the app's camera screen, the back from the album; both then read by OCR. */
    static void uploadBothSides(VerifiedActivity verified) throws Exception {
        byCamera(verified, R.id.rivFront);
        fromAlbum(verified, R.id.rivBack);
    }

    /**
     * Taps the side, picks take photo, checks that the intent started for a result targets
     * CameraActivity, and answers it with RESULT_OK and the picture path under KEY_IMAGE_PATH.
     */
    private static void byCamera(VerifiedActivity verified, int side) throws Exception {
        tap(verified.findViewById(side));
        choose(verified.getString(R.string.take_photo));
        Intent camera = startedForResult(verified);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(verified).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_IMAGE_PATH, picture()));
        // Waits for the upload requests so the reading is in place before the caller goes on.
        awaitRequests();
    }

    private static void fromAlbum(VerifiedActivity verified, int side) throws Exception {
        // Grants the storage permission before the tap; the album answer carries the picture as a
        // file Uri in its data, unlike the camera's path extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(verified.findViewById(side));
        choose(verified.getString(R.string.album));
        shadowOf(verified).receiveResult(startedForResult(verified), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture()))));
        awaitRequests();
    }

    private static String sentCode() {
        // The SMS code the backend stored for this account under VerifyRoutes.USAGE; it is null
        // until one has been sent.
        return state().smsCode(UNVERIFIED, VerifyRoutes.USAGE);
    }
}
