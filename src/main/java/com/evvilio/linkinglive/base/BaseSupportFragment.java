package com.evvilio.linkinglive.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment: inflates getLayoutRes(), binds its views with ButterKnife and then calls
 * initView(). It has the same permission protocol as BaseSupportActivity.
 */
public abstract class BaseSupportFragment extends Fragment {

    protected String[] permissions;
    protected String[] permissionsDesc;
    protected String[] refuseTips;

    private Unbinder unbinder;

    public abstract int getLayoutRes();

    public void initView() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * The screen that holds this fragment.
     */
    public BaseSupportActivity getBaseActivity() {
        return (BaseSupportActivity) getActivity();
    }

    /**
     * Asks for the permissions not granted yet. When all are granted already,
     * onPermissionSuccess() runs at once.
     */
    protected void setPermissions() {
        String[] asked = PermissionHelper.notGranted(requireContext(), permissions, permissionsDesc);
        if (asked.length == 0) {
            onPermissionSuccess();
        } else {
            requestPermissions(asked, PermissionHelper.REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionHelper.REQUEST_PERMISSIONS) {
            return;
        }
        if (PermissionHelper.isGranted(this.permissions, refuseTips, permissions, grantResults)) {
            onPermissionSuccess();
        } else {
            onPermissionFail();
        }
    }

    public void onPermissionSuccess() {
    }

    public void onPermissionFail() {
    }

    /**
     * The back key, offered to the fragment first: true keeps it here.
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
