/*
 * Checks the skill-tag screen against the test backend. It covers saving the chosen tags, starting
 * from tags already saved, the limit of three, and the server's own checks on the skill call. Each
 * screen test writes the account's skill field and then logs in, so the screen starts from that
 * value. The @After hook empties the field so choices do not carry into other tests. Saved skills
 * are a comma-joined string.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResSetSkillInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.AccountApiInterface;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AbilityActivityTest extends UserCenterSupport {

    @After
    public void clearSkills() throws Exception {
        // Resets the skill field after every test, including the API test, whose final check
        // expects an empty value.
        backend().state().accountByMobile(PHONE).put("skill", "");
    }

    @Test
    public void choosesSkillsAndSavesThem() throws Exception {
        AbilityActivity ability = open("");
        tag(ability, "快递配送");
        tag(ability, "驾驶");
        // Confirming saves the tags and then starts the main screen. Waiting for that start means
        // the save reply has arrived.
        tap(ability.findViewById(R.id.tvConfirm));
        waitFor(() -> shadowOf(ability).peekNextStartedActivity() != null);
        assertEquals("快递配送,驾驶", backend().state().accountByMobile(PHONE).getString("skill"));
        // The saved string lands both in the backend and in the cached login's member data.
        assertEquals("快递配送,驾驶", UserInfo.getInstance().getUserinfoByObj().getMember().getSkill());
        follow(ability, MainActivity.class);
    }

    @Test
    public void startsFromTheSavedSkillsAndTakesThreeAtMost() throws Exception {
        // Trace: it starts with 驾驶 and 收银. Adding 客服 makes three, so 保洁 is refused with the
        // max-count toast. Deselecting 驾驶 frees a place, so 保洁 is taken. The save keeps the
        // remaining tags in order and appends the new ones: "收银,客服,保洁".
        AbilityActivity ability = open("驾驶,收银");
        assertTrue(chosen(ability, "驾驶") && chosen(ability, "收银") && !chosen(ability, "客服"));
        tag(ability, "客服");
        tag(ability, "保洁");
        assertEquals(ability.getString(R.string.max_count_of_ability, 3), ShadowToast.getTextOfLatestToast());
        assertTrue(!chosen(ability, "保洁"));
        tag(ability, "驾驶");
        tag(ability, "保洁");
        assertTrue(!chosen(ability, "驾驶") && chosen(ability, "保洁"));
        tap(ability.findViewById(R.id.tvConfirm));
        waitFor(() -> shadowOf(ability).peekNextStartedActivity() != null);
        assertEquals("收银,客服,保洁", backend().state().accountByMobile(PHONE).getString("skill"));
    }

    @Test
    public void theServerTakesOnlyItsOwnTagsAndThreeAtMost() throws Exception {
        // Logs in as the PHONE account, whose skill field is checked at the end.
        logIn();
        AccountApiInterface api = RequestBusiness.getInstance().getAccountAPI();
        // Calls the request layer directly, so the screen's own limit does not apply.
        // blockingFirst waits for the reply. Four tags get status 422 with the limit message.
        BaseResponse<ResSetSkillInfo> tooMany = api.setSkill("快递配送,驾驶,收银,客服").blockingFirst();
        assertEquals(422, tooMany.getStatus());
        assertEquals("最多只能选择3个能力标签", tooMany.getMessage());
        // A tag the server does not offer, 飞行, is also refused with 422. Neither call stores
        // anything, so the field stays empty.
        assertEquals(422, api.setSkill("驾驶,飞行").blockingFirst().getStatus());
        assertEquals("", backend().state().accountByMobile(PHONE).getString("skill"));
    }

    /** Logs in with these skills saved and opens the screen as its code does. */
    private static AbilityActivity open(String skills) throws Exception {
        backend().state().accountByMobile(PHONE).put("skill", skills);
        MainActivity main = logIn();
        AbilityActivity.showAbility(main);
        AbilityActivity ability = follow(main, AbilityActivity.class);
        ViewGroup tags = ability.findViewById(R.id.wllAbilities);
        // Ten children in the tag layout means the tag list has loaded and been drawn.
        waitFor(() -> tags.getChildCount() == 10);
        return ability;
    }

    private static void tag(AbilityActivity ability, String name) {
        // Finds the tag by its text inside the tag layout and taps it.
        tap(findText(ability.findViewById(R.id.wllAbilities), name));
    }

    /** A chosen tag is drawn in white on the main colour. */
    private static boolean chosen(AbilityActivity ability, String name) {
        TextView tag = findText(ability.findViewById(R.id.wllAbilities), name);
        return tag.getCurrentTextColor() == ability.getResources().getColor(R.color.white);
    }
}
