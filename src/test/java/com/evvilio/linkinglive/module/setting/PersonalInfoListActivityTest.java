/*
 * Goes from settings into the personal-info list and opens each category's detail screen. For each
 * one it checks the row count, the masked values in the base-info rows, and which screen a row's
 * content text starts. Rows are read and tapped through helpers that force a layout first, so a
 * view holder exists for the position that is asked for.
 */
package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoListActivityTest extends AppTestSupport {

    private static PersonalInfoDetailActivity open(PersonalInfoListActivity list, int category) throws Exception {
        tap(list.findViewById(category));
        return follow(list, PersonalInfoDetailActivity.class);
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. Scrolling to the
     * position and then laying out at a fixed 1080 by 4000 pixels binds that row, so
     * findViewHolderForAdapterPosition returns it instead of null.
     */
    private static TextView content(PersonalInfoDetailActivity detail, int position) {
        RecyclerView rows = detail.findViewById(R.id.recycler);
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvContent);
    }

    /**
     * Taps the row's content and reads the started intent's short class name, which is relative to
     * the app package, for example ".module.task.MyTaskActivity".
     */
    private static String opened(PersonalInfoDetailActivity detail, int position) throws Exception {
        tap(content(detail, position));
        return shadowOf(detail).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void eachCategoryListsTheCollectedDataAndLeadsToWhereItIsKept() throws Exception {
        SettingActivity setting = SettingActivityTest.openSetting(logIn());
        tap(setting.findViewById(R.id.rlPersonalInfoList));
        PersonalInfoListActivity list = follow(setting, PersonalInfoListActivity.class);

        PersonalInfoDetailActivity base = open(list, R.id.llBaseInfo);
        assertEquals(list.getString(R.string.user_base_info), base.getTitle().toString());
        assertEquals(6, ((RecyclerView) base.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Base-info positions 1, 3 and 5 hold the name, the phone and the ID number. The phone
        // keeps its first three and last four digits, and the ID keeps its first two and last
        // four.
        assertEquals("张三", content(base, 1).getText().toString());
        assertEquals("138****0000", content(base, 3).getText().toString());
        assertEquals("11************1234", content(base, 5).getText().toString());
        assertEquals(".module.usercenter.PersonalInfoActivity", opened(base, 3));
        // Position 4 is checked by its "Type" extra rather than by class name. The value 3 is the
        // same one the login-password row in settings passes.
        tap(content(base, 4));
        assertEquals(3, shadowOf(base).getNextStartedActivity().getIntExtra("Type", 0));

        PersonalInfoDetailActivity usage = open(list, R.id.rlUseInfo);
        assertEquals(".module.task.MyTaskActivity", opened(usage, 0));
        PersonalInfoDetailActivity location = open(list, R.id.rlLocationInfo);
        // The first location row shows a dash as its content.
        assertEquals("-", content(location, 0).getText().toString());
        PersonalInfoDetailActivity device = open(list, R.id.rlDeviceInfo);
        assertEquals(5, ((RecyclerView) device.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(list.getString(R.string.uncollected),
                ((TextView) ((RecyclerView) device.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0)
                        .itemView.findViewById(R.id.tvCollected)).getText().toString());
    }
}
