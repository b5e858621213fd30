/*
 * Bottom popup that lets the user pick one of four verification methods and hands the choice to a
 * caller-supplied listener. Row clicks go through functions to methodClick, which stores the
 * method key in curMethod and ticks only the matching checkbox icon; the confirm bar then reads
 * curMethod in doConfirm. The show overrides dim the host activity to the alpha from getBgAlpha,
 * and dismiss restores full opacity, so each show must be paired with a dismiss or the screen
 * stays dimmed.
 */
package com.evvilio.linkinglive.module.merchant.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.widget.bottompop.ICustomPopWindow;

public class VerifyWaysPopWindow extends ICustomPopWindow {

    /**
     * Key for the SMS row; methodClick and doConfirm both compare against it, so changing it
     * changes both.
     */
    private static String SMS = "SMS";

    @BindView(R.id.ivSms)
    protected ImageView ivSms;
    @BindView(R.id.ivTencent)
    protected ImageView ivTencent;
    @BindView(R.id.ivAli)
    protected ImageView ivAli;
    @BindView(R.id.ivEsign)
    protected ImageView ivEsign;
    @BindView(R.id.tvSubject)
    protected TextView tvSubject;

    private ConfirmListener confirmListener;
    /**
     * Key of the selected method; it is null until a row is clicked, and doConfirm treats null as
     * nothing chosen.
     */
    private String curMethod = null;

    public VerifyWaysPopWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_verify_method_bottom;
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.ivClose, R.id.view_dismiss, R.id.rlBottom, R.id.llSMS, R.id.llTencent, R.id.llAli, R.id.llEsign})
    public void functions(View view) {
        switch (view.getId()) {
            case R.id.llSMS:
                methodClick(SMS);
                break;
            case R.id.llTencent:
                methodClick("TENCENT");
                break;
            case R.id.llAli:
                methodClick("ZHIMACREDIT");
                break;
            case R.id.llEsign:
                methodClick("ESIGN");
                break;
            case R.id.rlBottom:
                // Confirm has an extra NoFastClickUtils guard on top of the binding's debouncing,
                // because confirming calls out to the listener.
                if (NoFastClickUtils.isFastClick()) return;
                doConfirm();
                break;
            case R.id.view_dismiss:
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    private void methodClick(String type) {
        curMethod = type;
        // Each icon is ticked only when its key equals type, so exactly one row shows as selected;
        // for example, type "ESIGN" leaves the first three icons at ic_cb_def.
        ivSms.setImageResource(SMS.equals(type) ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def);
        ivTencent.setImageResource("TENCENT".equals(type) ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def);
        ivAli.setImageResource("ZHIMACREDIT".equals(type) ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def);
        ivEsign.setImageResource(!"ESIGN".equals(type) ? R.drawable.ic_cb_def : R.drawable.ic_cb_tick_sel);
    }

    public VerifyWaysPopWindow setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    private void doConfirm() {
        // With no selection, the listener is skipped and a prompt is shown. curMethod is only ever
        // set to a non-null key and dismiss does not clear it, so after one pick a reused popup
        // always proceeds.
        if (null == curMethod) {
            UiUtils.showToast(getActivity().getResources().getString(R.string.choose_verify_ways));
            return;
        }
        if (null != confirmListener) {
            // SMS is reported as no particular method
            confirmListener.confirmClick(SMS.equals(curMethod) ? null : curMethod);
        }
    }

    public interface ConfirmListener {
        void confirmClick(String priority);
    }

    @Override
    public void dismiss() {
        backgroundAlpha(getActivity(), 1f);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        backgroundAlpha(getActivity(), getBgAlpha());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(getActivity(), getBgAlpha());
    }

    @Override
    public float getBgAlpha() {
        return 0.5f;
    }

}
