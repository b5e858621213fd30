/*
 * Covers the merchant flow's video step with RecordActivity. statementStep grants camera, audio
 * and storage permissions, enables the camera feature and registers a 720p profile for camera 0.
 * It then opens the flow at verify_alive and waits for the statement to show. The first test
 * cycles the record button through start, end and upload; compressing fails under Robolectric, so
 * an uploaded video is fed back as the recorder's result. Next is then tapped, followed by the
 * stored signature's Next. The second test checks the lone camera's orientation, that the preview
 * comes back after a pause, and that a pause ends a recording. camera, cameraOf and surfaceCreated
 * register cameras, read the private camera and raise the surface callbacks.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.MerchantTestSupport;
import com.evvilio.linkinglive.module.merchant.RecordActivity;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest extends MerchantTestSupport {

    @Test
    public void recordsTheStatementThenSignsAndGoesOnToTheCertificate() throws Exception {
        // Two cameras, so the recorder can choose between back and front; each is registered under
        // its facing value as its id.
        camera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        camera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        ApplyMerchantActivity flow = statementStep();
        View page = step(flow).getView();
        tap(page.findViewById(R.id.tvNext));
        // Next before any recording only shows a prompt.
        assertTrue(ShadowToast.showedToast(flow.getString(R.string.please_record_video_first)));

        tap(page.findViewById(R.id.ivVideo));
        ShadowActivity.IntentForResult record = shadowOf(flow).getNextStartedActivityForResult();
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record.intent).setup().get();
        // The statement to read aloud is built from the applicant's stored name.
        assertTrue(((TextView) recorder.findViewById(R.id.tvSpeak)).getText().toString().startsWith("本人张三自愿申请成为平台商家"));
        // The recorder's camera preview needs its surface, which Robolectric never creates, so its
        // callbacks are raised by hand.
        surfaceCreated(recorder);
        TextView button = recorder.findViewById(R.id.tvButtonTxt);
        tap(recorder.findViewById(R.id.rlButton));
        // Each tap of the one button moves it on: start shows end_record, a second tap shows
        // upload_record, and a third starts the compression.
        assertEquals(recorder.getString(R.string.end_record), button.getText().toString());
        tap(recorder.findViewById(R.id.rlButton));
        assertEquals(recorder.getString(R.string.upload_record), button.getText().toString());
        // Compressing needs the device's video codecs, which Robolectric's shadows do not run.
        tap(recorder.findViewById(R.id.rlButton));
        waitFor(() -> ShadowToast.showedToast(recorder.getString(R.string.compress_fail)));

        // What the recorder hands back on a device: the compressed video, uploaded.
        String video = uploaded("statement.mp4", "project-contract.pdf");
        // The recorder's result carries the video path under VIDEO_PATH, which the fragment shows
        // in its player and later submits.
        shadowOf(flow).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra(RecordActivity.VIDEO_PATH, video));
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_player).getVisibility());
        tap(page.findViewById(R.id.tvNext));
        waitFor(() -> step(flow) instanceof SignatureNewFragment && step(flow).getView() != null);
        // The submitted video is stored as given, so it must equal the path handed back by the
        // recorder.
        assertEquals(video, account().getJSONObject("merchant").getJSONObject("data").getString("video"));

        // Step 4: the stored signature, submitted as it is; next comes the certificate by SMS.
        ImageView signature = step(flow).getView().findViewById(R.id.ivName);
        waitFor(() -> signature.getDrawable() != null);
        tap(step(flow).getView().findViewById(R.id.tvNext));
        started(SignUpActivity.class);
        // The signature submitted here is the stored file, not a new upload, so the URL keeps its
        // /files/elesign.png ending.
        assertTrue(account().getJSONObject("merchant").getJSONObject("data").getString("elesign_url").endsWith("/files/elesign.png"));
        // After the signature the remaining type is verify_sign, the SMS certificate that
        // SignUpActivity handles.
        assertEquals("verify_sign", account().getJSONObject("merchant").getString("type"));
    }

    @Test
    public void aPauseEndsTheRecordingAndTheOnlyCameraShowsItsPreviewAgain() throws Exception {
        // Only the back camera is registered, so the recorder has just one camera to open.
        camera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        ApplyMerchantActivity flow = statementStep();
        tap(step(flow).getView().findViewById(R.id.ivVideo));
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class,
                shadowOf(flow).getNextStartedActivityForResult().intent).setup();
        RecordActivity recorder = controller.get();
        // The one camera's own angle: its sensor's 90 degrees on an upright display.
        assertEquals(90, shadowOf(cameraOf(recorder)).getDisplayOrientation());
        surfaceCreated(recorder);
        // The surface outlives a short pause: the camera opened again shows its preview on it.
        controller.pause().resume();
        // cameraOf is read again after the resume, since reopening may leave a different camera
        // object in the field.
        assertTrue(shadowOf(cameraOf(recorder)).isPreviewing());
        // A pause while recording ends the recording as the button does.
        tap(recorder.findViewById(R.id.rlButton));
        controller.pause();
        // After that pause the button reads upload_record, just as after a second tap.
        assertEquals(recorder.getString(R.string.upload_record), text(recorder, R.id.tvButtonTxt));
    }

    /** Logged in, the application at its video step: the flow showing the statement to record. */
    private static ApplyMerchantActivity statementStep() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With FEATURE_CAMERA_ANY reported, the recorder sees a camera on the device and does not
        // stop for lack of one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The back camera's 720p profile (duration, quality, format, video codec, bit rate, frame
        // rate, width, height, audio codec, bit rate, sample rate, channels).
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_720P, 2, 2, 8000000, 30, 1280, 720, 3, 96000, 44100, 1));
        // An application of type verify_alive opens the flow on the video step.
        application("verify_alive");
        logIn();
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof VideoFragment && step(flow).getView() != null);
        View page = step(flow).getView();
        // svContent shows the statement only after the step's data has loaded, so callers get a
        // ready page.
        waitFor(() -> page.findViewById(R.id.svContent).getVisibility() == View.VISIBLE);
        return flow;
    }

    /** The display makes the preview's surface. */
    private static void surfaceCreated(RecordActivity recorder) {
        // Every callback registered on the surface view's holder gets surfaceCreated, the
        // recorder's own among them.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private static Camera cameraOf(RecordActivity recorder) throws Exception {
        // mCamera is private, so it is read by reflection each time so as to see the camera in use
        // now.
        Field field = RecordActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(recorder);
    }

    /**
     * Registers a camera whose id is its facing value, so back is 0 and front is 1, with the
     * sensor orientation in degrees.
     */
    private static void camera(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(facing, info);
    }
}
