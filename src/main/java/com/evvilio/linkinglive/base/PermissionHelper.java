package com.evvilio.linkinglive.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evvilio.linkinglive.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission protocol shared by BaseSupportActivity and BaseSupportFragment. A screen fills the
 * parallel arrays permissions, permissionsDesc (why each is needed, shown when asking) and
 * refuseTips (shown after a refusal), then calls setPermissions(); it hears back through
 * onPermissionSuccess() or onPermissionFail().
 */
class PermissionHelper {

    static final int REQUEST_PERMISSIONS = 0x0100;

    /**
     * The entries of permissions that are not granted yet. When there are some, the matching
     * descriptions are shown.
     */
    static String[] notGranted(Context context, String[] permissions, String[] permissionsDesc) {
        List<String> asked = new ArrayList<>();
        List<String> reasons = new ArrayList<>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                asked.add(permissions[i]);
                if (permissionsDesc != null && i < permissionsDesc.length && !TextUtils.isEmpty(permissionsDesc[i])) {
                    reasons.add(permissionsDesc[i]);
                }
            }
        }
        if (!reasons.isEmpty()) {
            UiUtils.showToast(TextUtils.join("\n", reasons));
        }
        return asked.toArray(new String[0]);
    }

    /**
     * True when every asked permission was granted; otherwise shows the refusal tips of the refused
     * ones.
     */
    static boolean isGranted(String[] permissions, String[] refuseTips, String[] asked, int[] grantResults) {
        List<String> tips = new ArrayList<>();
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                int index = indexOf(permissions, asked[i]);
                if (refuseTips != null && index >= 0 && index < refuseTips.length && !TextUtils.isEmpty(refuseTips[index])) {
                    tips.add(refuseTips[index]);
                }
            }
        }
        if (!tips.isEmpty()) {
            UiUtils.showToast(TextUtils.join("\n", tips));
        }
        return granted;
    }

    private static int indexOf(String[] permissions, String permission) {
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (permissions[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }
}
