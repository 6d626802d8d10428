// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// the photo helper interface (pick from the gallery, with or without crop, or capture) and its
// result listener a_3.
package com.b.a.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.b.a.d.NeedsPermission;

public interface a_2 {

    /** onCreate: restores what b(Bundle) saved. */
    void a(Bundle savedInstanceState);

    /** onSaveInstanceState. */
    void b(Bundle outState);

    /** onActivityResult: to be called from the host activity's onActivityResult. */
    void a(int requestCode, int resultCode, Intent data);

    /** Picks an image from the gallery. */
    @NeedsPermission(camera = false)
    void b();

    /** Picks an image from the gallery and crops it into outUri. */
    @NeedsPermission(camera = false)
    void b(Uri outUri, com.b.a.c.a_2 options);

    /** Takes a photo with the camera into outUri. */
    @NeedsPermission(camera = true)
    void a(Uri outUri);

    /** Result listener. */
    interface a_3 {
        /** Success. */
        void a(com.b.a.c.j result);

        /** Failure, with a message. */
        void a(com.b.a.c.j result, String message);

        /** Cancelled. */
        void a();
    }
}
