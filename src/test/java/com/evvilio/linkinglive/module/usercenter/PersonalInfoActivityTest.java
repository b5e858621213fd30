/*
 * Checks the personal info screen. It covers the fields loaded for the seeded user, changing the
 * avatar with a picture picked from the album, and a stale token that makes the info request fail.
 * The @After hook empties head_pic so the uploaded picture does not carry into other tests.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest extends UserCenterSupport {

    @After
    public void clearHeadPicture() throws Exception {
        backend().state().accountByMobile(PHONE).put("head_pic", "");
    }

    @Test
    public void changesTheAvatarFromTheAlbumAndTheCentreShowsIt() throws Exception {
        PersonalInfoActivity info = openFromPersonal(logIn(), R.id.rlUserInfo, PersonalInfoActivity.class);
        // The info loads asynchronously, so the test waits for the name before reading the gender
        // and phone.
        waitFor(() -> "张三".contentEquals(((TextView) info.findViewById(R.id.tvName)).getText()));
        assertEquals("男", ((TextView) info.findViewById(R.id.tvGender)).getText().toString());
        assertEquals(PHONE, ((TextView) info.findViewById(R.id.tvPhone)).getText().toString());

        tap(info.findViewById(R.id.llAvatar));
        AvatarActivity avatar = follow(info, AvatarActivity.class);
        // Storage permission is granted before the picker is opened from the avatar screen's title
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(avatar.findViewById(R.id.title_operation));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), avatar.getString(R.string.album)));
        // A 300 by 200 bitmap filled with one colour is written to a file and returned as the
        // album's pick.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        pickFromAlbum(avatar, pictureFile(photo));
        // The avatar screen closes once the head picture is saved; its answer reaches the info
        // screen before the personal centre's reload comes back, as on a phone.
        runUntil(avatar::isFinishing);
        // The avatar's own intent is passed as both the request and the result data, with
        // RESULT_OK, to the info screen. The test delivers it by hand.
        shadowOf(info).receiveResult(avatar.getIntent(), Activity.RESULT_OK, avatar.getIntent());
        assertEquals(avatar.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        String headPic = backend().state().accountByMobile(PHONE).getString("head_pic");
        // The backend stores the uploaded picture under a path containing "/uploads/".
        assertTrue(headPic.contains("/uploads/"));
        // The centre copies what it loads into the cached login.
        waitFor(() -> headPic.equals(UserInfo.getInstance().getUserinfoByObj().getMember().getHead_pic()));
    }

    @Test
    public void showsTheServersMessageAndKeepsTheAvatarShutWhenTheInfoFails() throws Exception {
        MainActivity main = logIn();
        // Logged in elsewhere since: this token is no longer known.
        backend().state().accountByMobile(PHONE).put("token", "elsewhere");
        PersonalInfoActivity.showPersonalInfo(main);
        PersonalInfoActivity info = follow(main, PersonalInfoActivity.class);
        // The server's message for the unknown token is shown as a toast, and the name field stays
        // empty.
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        // (An unknown token also sends the user to the login screen.)
        shadowOf(info).getNextStartedActivity();
        tap(info.findViewById(R.id.llAvatar));
        // Once the info has failed, tapping the avatar row starts nothing.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
