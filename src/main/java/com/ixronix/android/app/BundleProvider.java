package com.ixronix.android.app;

import android.os.Bundle;

/**
 * Something that can write its state into a Bundle, e.g. as intent extras or fragment arguments.
 */
public interface BundleProvider {

    Bundle toBundle();
}
