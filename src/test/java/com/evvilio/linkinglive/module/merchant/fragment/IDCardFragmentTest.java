/*
 * Covers the ID-card step of the merchant application in three cases. In the first, the front is
 * shot with CameraActivity and the back is picked from the album. The name and number read from
 * both sides fill the form, and an edited name is confirmed by an SMS code before the flow moves
 * to BankCardFragment. In the second, a refused stored card is sent again for a face check whose
 * result is polled until the app gives up; marking the check verified and waiting on reaches the
 * bank step. In the third, a card taken over is locked and submits straight through. storedCard,
 * pictureTaken and field supply the stored data, the camera's picture and private fields.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.MerchantTestSupport;
import com.evvilio.linkinglive.module.merchant.camera.CameraActivity;
import com.evvilio.linkinglive.module.usercenter.verified.VerifiedCodeActivity;
import com.alibaba.fastjson.JSONObject;

import backend.MerchantRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class IDCardFragmentTest extends MerchantTestSupport {

    @Test
    public void takesBothSidesReadsThemAndChecksThemBySmsCode() throws Exception {
        // With auth_status 1 the flow opens on the ID-card step, as the waits below expect.
        account().put("auth_status", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        logIn();
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof IDCardFragment);
        View page = step(flow).getView();

        // Front: the card camera.
        tap(page.findViewById(R.id.rlPhotoF));
        sheetItem(flow.getString(R.string.take_photo));
        // startedForResult checks that CameraActivity was started and returns its intent, from
        // which the activity is then built by hand.
        ShadowActivity.IntentForResult camera = startedForResult(flow, CameraActivity.class);
        ActivityController<CameraActivity> shooting = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup();
        CameraActivity shooter = shooting.get();
        // The camera permission's prompt covers the screen until the user grants it.
        shooting.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is sent with the request code the activity itself asked with, so its
        // permission callback recognises the answer.
        shooter.onRequestPermissionsResult(shadowOf(shooter).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shooting.resume();
        // Still open after the grant, so the camera path stayed usable instead of closing for lack
        // of permission.
        assertFalse(shooter.isFinishing());
        tap(shooter.findViewById(R.id.rlButton));
        // The Robolectric camera never delivers a picture on its own, so the JPEG callback left by
        // takePicture is called directly.
        pictureTaken(shooter);
        assertTrue(shooter.isFinishing());
        // The camera's own result code and intent are passed back to the flow, just as the system
        // would deliver them.
        shadowOf(flow).receiveResult(camera.intent, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());
        // Uploaded and shown before the other side is tapped (an upload goes to the side tapped last).
        Field front = IDCardFragment.class.getDeclaredField("photoFontUrl");
        // The fragment has no accessor for the front URL, so the private field is read by
        // reflection; it becomes non-null once the upload has answered.
        front.setAccessible(true);
        waitFor(() -> field(front, step(flow)) != null);

        // Back: the album.
        tap(page.findViewById(R.id.rlPhotoB));
        sheetItem(flow.getString(R.string.album));
        ShadowActivity.IntentForResult album = shadowOf(flow).getNextStartedActivityForResult();
        shadowOf(flow).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(flow.getCacheDir(), "card-back.jpg"), 856, 540))));

        TextView name = page.findViewById(R.id.cetName);
        // The name and number appear only after both sides have been read.
        waitFor(() -> name.getText().toString().equals("张三"));
        assertEquals("110101199001011234", ((TextView) page.findViewById(R.id.cetCardNo)).getText().toString());
        // Changing the read name lets the last assertion show that the typed name, not the one
        // read from the card, is submitted.
        name.setText("张三丰");

        tap(page.findViewById(R.id.tvNext));
        // Next opens a popup of check methods; llSMS picks the SMS way and rlBottom confirms the
        // choice.
        View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(ways.findViewById(R.id.llSMS));
        tap(ways.findViewById(R.id.rlBottom));
        ShadowActivity.IntentForResult code = startedForResult(flow, VerifiedCodeActivity.class);
        // The code screen sends the typed code to auth/check-code, which settles the merchant flow.
        VerifiedCodeActivity codeScreen = Robolectric.buildActivity(VerifiedCodeActivity.class, code.intent).setup().get();
        ((TextView) codeScreen.findViewById(R.id.etInput)).setText(smsCode(MerchantRoutes.FLOW_USAGE));
        waitFor(codeScreen::isFinishing);
        // Handing the code screen's result back to the flow is what lets it move on to the
        // bank-card step.
        shadowOf(flow).receiveResult(code.intent, shadowOf(codeScreen).getResultCode(), shadowOf(codeScreen).getResultIntent());
        waitFor(() -> step(flow) instanceof BankCardFragment && step(flow).getView() != null);
        // The card's holder is the name submitted.
        assertEquals("张三丰", ((TextView) step(flow).getView().findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aRefusedCardIsSentAgainForAFaceCheckWhoseResultIsAwaited() throws Exception {
        account().put("auth_status", 1);
        // The stored application is of type id_card_again and carries a reason, which the flow
        // shows as a toast before reopening step 1.
        storedCard("id_card_again", "reason", "身份证照片不清晰");
        logIn();
        ActivityController<ApplyMerchantActivity> controller = startFlow();
        ApplyMerchantActivity flow = controller.get();
        // The push of the refused card fails: its reason, then step 1 with the card to correct.
        waitFor(() -> step(flow) instanceof IDCardFragment && step(flow).getView() != null);
        assertTrue(ShadowToast.showedToast("身份证照片不清晰"));
        View page = step(flow).getView();
        TextView name = page.findViewById(R.id.cetName);
        waitFor(() -> name.getText().toString().equals("张三"));
        // An enabled name field means the refused card can be corrected before it is sent again.
        assertTrue(name.isEnabled());

        tap(page.findViewById(R.id.tvNext));
        View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(ways.findViewById(R.id.llTencent));
        tap(ways.findViewById(R.id.rlBottom));
        // Choosing the face check and confirming opens the face-auth page in the browser with its
        // mode in the query.
        assertTrue(browsed().contains("/h5/#/faceAuth?mode=TENCENT"));

        // Back without the face check done: the push is awaited until the app stops asking.
        controller.pause().resume();
        String timeout = flow.getString(R.string.query_timeout);
        // Each round moves the main looper 2 seconds ahead and sleeps 50 ms of real time so
        // background answers can land; 40 rounds allow up to 80 looper seconds before the timeout
        // warning must be showing.
        for (int i = 0; i < 40 && !timeout.equals(warning()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
        assertEquals(timeout, warning());
        // The face check service reports the check done; the user waits on.
        account().getJSONObject("merchant").getJSONObject("flow").put("verified", true);
        tap(dialogView(R.id.tvConfirm));
        waitFor(() -> step(flow) instanceof BankCardFragment);
    }

    @Test
    public void aCardTakenOverIsSubmittedAsItIs() throws Exception {
        storedCard("id_card_rlwyyun");
        logIn();
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof IDCardFragment && step(flow).getView() != null);
        View page = step(flow).getView();
        TextView name = page.findViewById(R.id.cetName);
        waitFor(() -> name.getText().toString().equals("张三"));
        // A disabled name field means the card taken over cannot be edited.
        assertTrue(!name.isEnabled());
        // Locked and without OCR: submitted with no choice of check, and no check is needed.
        tap(page.findViewById(R.id.tvNext));
        waitFor(() -> step(flow) instanceof BankCardFragment);
    }

    /**
     * Turns the checked exception into an AssertionError so the lambdas given to waitFor can call
     * this.
     */
    private static Object field(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The card submitted earlier, its photos uploaded, and the application in the type. */
    private static void storedCard(String type, String... data) throws Exception {
        // The card mirrors what an earlier submit left: name, number, both photos and sex, all put
        // under id_card in the application.
        JSONObject card = new JSONObject();
        card.put("name", "张三");
        card.put("id_card_number", "110101199001011234");
        // Each photo's stored name includes the type, so different cases do not share upload
        // names.
        card.put("id_card_front", uploaded("front-" + type + ".png", "scene-1.png"));
        card.put("id_card_back", uploaded("back-" + type + ".png", "scene-2.png"));
        card.put("sex", "男");
        application(type, data).put("id_card", card);
    }

    /** The camera (a device) delivers the JPEG it was asked for to the callback takePicture left with it. */
    private static void pictureTaken(CameraActivity shooter) throws Exception {
        Field cameraField = CameraActivity.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(shooter);
        Field callbackField = Camera.class.getDeclaredField("mJpegCallback");
        callbackField.setAccessible(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 1600 by 1200 RGB image encoded by ImageIO gives the callback real JPEG bytes to
        // decode and upload.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ((Camera.PictureCallback) callbackField.get(camera)).onPictureTaken(jpeg.toByteArray(), camera);
    }
}
