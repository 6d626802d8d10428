// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// marks the photo helper calls that need runtime permissions (the camera, for capture).
package com.b.a.d;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedsPermission {
    boolean camera();
}
