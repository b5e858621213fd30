/*
 * Checks that the signup deep link, handled by SchemeActivity, finishes that activity, starts the
 * main screen again, and makes the personal page reload when its needRefresh flag is set.
 */
package com.evvilio.linkinglive.module.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.fragment.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest extends MainTestSupport {

    @Test
    public void signupLinkRefreshesThePersonalPageAndReturnsToMain() throws Exception {
        MainActivity main = logIn();
        PersonalFragment personal = fragment(main, PersonalFragment.class);
        TextView name = personal.getView().findViewById(R.id.tvName);
        until(() -> "张三".equals(name.getText().toString()));
        // As after the freelancer row sent the user to the sign page in the browser.
        Field needRefresh = PersonalFragment.class.getDeclaredField("needRefresh");
        // The field is private, so reflection sets it; the name change made afterwards only shows
        // up if the page fetches the profile again.
        needRefresh.setAccessible(true);
        needRefresh.set(personal, true);
        change(account(PHONE), "name", "李四");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("linkinglive://xinlong/signup"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();

        assertTrue(scheme.isFinishing());
        // filterEquals compares action, data, type, class and categories but not extras, so the
        // started intent only has to match main's own intent in these.
        assertTrue(main.getIntent().filterEquals(shadowOf(scheme).getNextStartedActivity()));
        // The changed name appears only after the page has refetched the profile.
        until(() -> "李四".equals(name.getText().toString()));
    }
}
