package com.evvilio.linkinglive.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void logsInAndStoresTheLogin() throws Exception {
        MainActivity main = logIn();
        assertNotNull(main);
        assertEquals(PHONE, UserInfo.getInstance().getUsername());
        assertEquals(PASSWORD, UserInfo.getInstance().getPassword());
        assertNotNull(UserInfo.getInstance().getToken());
    }
}
