/*
 * Sends feedback from a fresh account, reached through settings and about, then reads back what
 * the backend stored for that account. addPhoto goes through the add tile, the album choice in the
 * picker dialog and a gallery result carrying a real image file, then waits until the photo grid
 * has grown by one child. The test checks that an empty text is refused with a prompt, that a
 * photo deleted before sending is not uploaded, and that the stored entry holds the text and two
 * distinct uploaded addresses.
 */
package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.login.LoginActivityTest;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppTestSupport {

    /** The add tile, "从相册选择", and the gallery handing back a picture. */
    static void addPhoto(FeedbackActivity feedback, String name) throws Exception {
        WarpLinearLayout photos = feedback.findViewById(R.id.wllPhotos);
        int before = photos.getChildCount();
        // The add tile is the grid's last child, so its position moves along as photos are added.
        tap(((ViewGroup) photos.getChildAt(before - 1)).findViewById(R.id.rivPhoto));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feedback.getString(R.string.album)));
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        File picture = new File(feedback.getCacheDir(), name);
        // Copies an image from the stub backend's files into the app's cache so the gallery result
        // points at a readable picture. REPLACE_EXISTING lets the same name be written again.
        Files.copy(Paths.get("stubs/backend/files/hr-license.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Polls instead of asserting at once, so the grid may grow after receiveResult returns.
        waitFor(() -> photos.getChildCount() == before + 1);
    }

    @Test
    public void sendsTheTextWithTheAttachedPhotos() throws Exception {
        String phone = LoginActivityTest.newAccount();
        // Granted before the screens open, so the photo flow runs with the write permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutUsActivity about = AboutUsActivityTest.openAbout(logInAs(phone));
        tap(about.findViewById(R.id.rlFeedback));
        FeedbackActivity feedback = follow(about, FeedbackActivity.class);
        // With nothing typed, submitting only shows the input prompt.
        tap(feedback.findViewById(R.id.tvSubmit));
        assertEquals(feedback.getString(R.string.setting_input_feedback), ShadowToast.getTextOfLatestToast());

        addPhoto(feedback, "a.png");
        addPhoto(feedback, "b.png");
        addPhoto(feedback, "c.png");
        WarpLinearLayout photos = feedback.findViewById(R.id.wllPhotos);
        // Deleting one of three photos leaves two photos plus the add tile, which is 3 children.
        tap(((ViewGroup) photos.getChildAt(1)).findViewById(R.id.ivDelete));
        assertEquals(3, photos.getChildCount());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("签约后看不到合同");
        tap(feedback.findViewById(R.id.tvSubmit));
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.setting_feedback_success), ShadowToast.getTextOfLatestToast());

        // The account is new, so its first stored feedback entry is the one just sent.
        JSONObject sent = backend().state().accountByMobile(phone).getJSONArray("feedback").getJSONObject(0);
        assertEquals("签约后看不到合同", sent.getString("content"));
        // Only the two photos left in the grid were attached, each as an uploaded address, and the
        // two differ.
        assertEquals(2, sent.getJSONArray("attach").size());
        assertTrue(sent.getJSONArray("attach").getString(0).contains("/uploads/"));
        assertTrue(!sent.getJSONArray("attach").getString(0).equals(sent.getJSONArray("attach").getString(1)));
    }
}
