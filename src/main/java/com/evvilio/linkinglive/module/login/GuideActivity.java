/*
 * Shows guide images, passed as paths under Constant.GUIDE_IMAGES, in a ViewPager with a row of
 * page dots and an enter button on the last page. With no paths, onCreate goes straight to
 * LoginActivity. Otherwise it builds one ImageView and one dot per path and wires page changes to
 * switch between the dots and the button. Pressing enter records the current version code as
 * entered, then logs in with the stored credentials when both are present, or opens LoginActivity
 * when they are not.
 */
package com.evvilio.linkinglive.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.dto.VersionEnterInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.AppManager;
import com.evvilio.linkinglive.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseSupportActivity {

    @BindView(R.id.viewpage)
    ViewPager mViewPager;

    @BindView(R.id.line_point)
    LinearLayout mPointLine;

    @BindView(R.id.enter)
    TextView mEnterTv;

    /**
     * Both lists are indexed by page and built from the same path count, so position i in one
     * matches position i in the other.
     */
    List<ImageView> mImageViews = new ArrayList<>();
    List<ImageView> mPointList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean isFitSystemWindows() {
        return false;
    }

    @OnClick(R.id.enter)
    public void functions(View view) {
        switch(view.getId()) {
            case R.id.enter:
                // Written before any login attempt, so the flag is saved however the login ends.
                UserInfo.getInstance().setVersionEnter(JSONObject.toJSONString(new VersionEnterInfo(AppManager.getVersionCode(getContext()), true)));
                String name = UserInfo.getInstance().getUsername();
                String pass = UserInfo.getInstance().getPassword();
                // Both the stored name and the password must be non-empty to try the automatic
                // login.
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
                    loginTry(name, pass);
                } else {
                    Utils.skipActivity(this, LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        List<String> paths = null;
        if (b != null) {
            paths = b.getStringArrayList(Constant.GUIDE_IMAGES);
        }
        // A null or empty list skips the guide entirely.
        if (paths == null || paths.size() <= 0) {
            Utils.skipActivity(this, LoginActivity.class);
            return;
        }
        initData(paths);
        addNumberAllPoint(paths.size());
        // With a single page, onPageSelected never fires, so the button is shown and the dots are
        // hidden here instead.
        if (1 == paths.size()) {
            mEnterTv.setVisibility(View.VISIBLE);
            mPointLine.setVisibility(View.GONE);
        }
    }

    private void initData(List<String> paths) {
        if (paths.size() <= 0) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            ImageView mImageView = new ImageView(this);
            // The image loads asynchronously into a view that is not attached yet; the adapter
            // adds it to the pager later.
            GlideUtils.loadImage(getContext(), paths.get(i), mImageView);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews.add(mImageView);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // On the last page the button replaces the dots. On any other page every dot is
                // disabled, then only the dot at i is enabled.
                if (i == mImageViews.size() - 1) {
                    mEnterTv.setVisibility(View.VISIBLE);
                    mPointLine.setVisibility(View.GONE);
                } else {
                    mEnterTv.setVisibility(View.GONE);
                    mPointLine.setVisibility(View.VISIBLE);
                    for (ImageView imageView : mPointList) {
                        imageView.setEnabled(false);
                    }
                    mPointList.get(i).setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The adapter is set after the listener, so page changes from the first draw onward are
        // handled.
        mViewPager.setAdapter(new GuideAdapter());
    }

    private void addNumberAllPoint(int size) {
        if (size <= 0) {
            return;
        }
        // Only the list is cleared; the dot views already in mPointLine remain, so this is meant
        // to run once.
        mPointList.clear();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // 10dp 转 px
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < size; i++) {
            ImageView mImageView = new ImageView(getContext());
            mImageView.setImageResource(R.drawable.selector_point);
            mImageView.setEnabled(false);
            mPointLine.addView(mImageView, params);
            mPointList.add(mImageView);
        }
        // Lights the first dot to match the initial page 0; the size check above ensures it
        // exists.
        mPointList.get(0).setEnabled(true);
    }

    /**
     * Logs in with the stored credentials, as the splash does. Success leads to MainActivity, a
     * failed request to LoginActivity.
     */
    private void loginTry(String name, String pass) {
        ProgressSubscriber<ResLoginInfo> subscriber = new ProgressSubscriber<>(
                new SubscriberOnNextListener<ResLoginInfo>() {
                    @Override
                    protected void onNext(ResLoginInfo resLoginInfo) {
                        // The stored password goes back on the answer, so the next start can log in.
                        resLoginInfo.setPassword(pass);
                        // Stores the answer, now including the password, as the current user
                        // before leaving for MainActivity.
                        UserInfo.getInstance().setUserInfo(resLoginInfo);
                        Utils.skipActivity(GuideActivity.this, MainActivity.class);
                    }

                    @Override
                    protected void onError(String message) {
                        // After the base handling, any failure sends the user to LoginActivity.
                        super.onError(message);
                        Utils.skipActivity(GuideActivity.this, LoginActivity.class);
                    }
                }, getContext(), true);
        // Logs in with the stored name and password.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().login(name, pass), subscriber);
    }

    /**
     * Serves the prebuilt ImageViews. instantiateItem attaches the stored view for a position;
     * destroyItem only detaches it, keeping it in mImageViews so it can be attached again. Because
     * the page object is the view itself, isViewFromObject compares by identity.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mImageView = mImageViews.get(position);
            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
