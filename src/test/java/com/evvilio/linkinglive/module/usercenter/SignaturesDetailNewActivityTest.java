/*
 * Tests the newer signature screen, whose web page gets a photo for its file input and the camera
 * for capture. The first test opens the screen from the personal centre and checks the loaded
 * address. It then drives the web chrome client's file chooser twice: cancelling the sheet gives
 * the page an empty array, and choosing the album gives it one file. The second test builds the
 * screen with a url extra and checks that a media request is granted for the web host's origin and
 * denied for another.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.request.base.NetworkConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignaturesDetailNewActivityTest extends UserCenterSupport {

    /** What the page's file input gets back. */
    private Uri[] chosen;

    @Test
    public void opensTheSignListAndGivesThePageAPhotoFromTheAlbum() throws Exception {
        SignaturesDetailNewActivity sign = openFromPersonal(logIn(), R.id.rlSign, SignaturesDetailNewActivity.class);
        WebView web = sign.findViewById(R.id.wvContent);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address carries the token, then "&from=app&time=" followed by a value the test does
        // not check.
        assertTrue(url, url.startsWith(NetworkConstant.WEB_HOST + "/#/signList?token="
                + UserInfo.getInstance().getToken() + "&from=app&time="));

        // The page's file input asks for a photo: the sheet offers camera and album. Closing the
        // sheet tells the page nothing was chosen; the next ask gets the album's photo.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // True means the screen takes the request and will answer the callback itself; no chooser
        // params are passed.
        assertTrue(chrome.onShowFileChooser(web, value -> chosen = value, null));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sign.getString(R.string.take_photo)));
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> chosen != null);
        // Cancelling answers with an empty array rather than null, so the page's input is
        // released.
        assertEquals(0, chosen.length);
        chosen = null;
        assertTrue(chrome.onShowFileChooser(web, value -> chosen = value, null));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sign.getString(R.string.album)));
        // A 120 x 80 picture written to a file stands as the album's answer.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        pickFromAlbum(sign, pictureFile(photo));
        waitFor(() -> chosen != null);
        assertEquals(1, chosen.length);
        // The page gets a file URI that points to a file that exists.
        assertTrue(new File(chosen[0].getPath()).isFile());
    }

    @Test
    public void grantsTheCameraToTheSignPageOnly() throws Exception {
        backend(); // sets the host NetworkConstant reads
        SignaturesDetailNewActivity sign = Robolectric.buildActivity(SignaturesDetailNewActivity.class,
                new Intent().putExtra("url", NetworkConstant.WEB_HOST + "/#/signList")).setup().get();
        WebChromeClient chrome = shadowOf((WebView) sign.findViewById(R.id.wvContent)).getWebChromeClient();
        // The camera feature and all four permissions are in place, so only the request's origin
        // can make the answers differ.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaRequest other = new MediaRequest("http://example.com/");
        chrome.onPermissionRequest(other);
        assertEquals("denied", other.answer);
        MediaRequest page = new MediaRequest(NetworkConstant.WEB_HOST + "/");
        chrome.onPermissionRequest(page);
        assertEquals("granted", page.answer);
        // The page is granted exactly what it asked for: video and audio capture.
        assertArrayEquals(page.getResources(), page.granted);
    }

    /** The page's request for the camera and microphone. */
    private static class MediaRequest extends PermissionRequest {
        /**
         * The only field that differs between the two requests, so it alone decides grant or deny.
         */
        final Uri origin;
        /**
         * Set by grant or deny; it stays null if the screen answers neither.
         */
        String answer;
        String[] granted;

        MediaRequest(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            answer = "granted";
            granted = resources;
        }

        @Override
        public void deny() {
            answer = "denied";
        }
    }
}
