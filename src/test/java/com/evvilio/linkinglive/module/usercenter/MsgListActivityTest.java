/*
 * Builds the message list screen directly, without logging in, and checks that its title view
 * shows the empty-data string.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evvilio.linkinglive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest extends UserCenterSupport {

    @Test
    public void showsThatThereIsNothingYet() {
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        assertEquals(list.getString(R.string.empty_data), ((TextView) list.findViewById(R.id.title)).getText().toString());
    }
}
