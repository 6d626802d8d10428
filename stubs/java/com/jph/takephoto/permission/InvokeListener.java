// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// the listener that checks permissions before each call on the photo helper.
package com.jph.takephoto.permission;

public interface InvokeListener {
    /** Checks the permissions the call needs; WAIT holds the call back. */
    PermissionManager.TPermissionType invoke(com.jph.takephoto.model.InvokeParam invokeParam);
}
