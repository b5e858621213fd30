/*
 * Stand-in for TakePhoto (com.jph.takephoto): InvokeListener, written for this project from its
 * callers. Asked before each pick whether its permission is there.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
