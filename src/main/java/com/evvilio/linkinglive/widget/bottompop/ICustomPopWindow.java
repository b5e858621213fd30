/*
 * Base for popups that fill the width and wrap their content height. The constructor inflates the
 * subclass layout from getLayoutId, binds its views with ButterKnife, configures the PopupWindow,
 * and only then calls initView, so initView can use the bound views. All of this runs inside the
 * superclass constructor, so subclass field initializers have not yet run when getLayoutId and
 * initView are called.
 */
package com.evvilio.linkinglive.widget.bottompop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.evvilio.linkinglive.R;

public abstract class ICustomPopWindow extends PopupWindow {
    protected LayoutInflater mInflater;
    private View view;

    protected abstract int getLayoutId();
    protected abstract void initView();

    public View getView() {
        return view;
    }

    public Activity getActivity() {
        return context;
    }

    private Activity context;


    public ICustomPopWindow(Activity context) {
        super(context);
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.view = mInflater.inflate(getLayoutId(), null);
        this.context = context;

        ButterKnife.bind(this, view);

        initPopWindow();
        initView();
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(getAnimStyle());
        // Setting a non-null transparent background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        this.backgroundAlpha(context, 1.0f);
    }

    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        // Sets the alpha of the whole activity window, where 1.0 is fully opaque and 0.5 is half
        // transparent. FLAG_DIM_BEHIND is added on every call and is not cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    public int getAnimStyle() {
        return R.style.mypopwindow_anim_style;
    }

    public float getBgAlpha() {
        return 1.0f;
    }




}
