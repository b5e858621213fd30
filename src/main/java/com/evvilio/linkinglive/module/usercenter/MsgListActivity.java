/*
 * Screen with no logic of its own; it only supplies the empty-data layout to the base activity.
 */
package com.evvilio.linkinglive.module.usercenter;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;

public class MsgListActivity extends BaseSupportActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_data;
    }
}
