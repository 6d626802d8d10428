/*
 * Activity that adds nothing of its own to BaseActivity.
 */
package com.ixronix.astrology.ui.account;

import com.ixronix.android.app.BaseActivity;

public class PlainActivity extends BaseActivity {
}
