// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// marks the photo helper calls that need runtime permissions (the camera, for capture).
// This marker is the stand-in's own (TakePhoto's PermissionManager goes by method name instead).
package com.jph.takephoto.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedsPermission {
    boolean camera();
}
