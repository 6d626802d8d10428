/*
 * Hosts a single fragment, whose class comes from intentParams.fragmentClass, inside the
 * root_container of an empty layout. On a fresh, non-async start onCreate creates the fragment and
 * posts a delayed runnable for this activity. The package-private attachFragment merges the intent
 * into the fragment arguments and adds the fragment. Swipe handling and the page name defer to the
 * hosted fragment, and the enter and exit transitions depend on an intent flag and backEnabled.
 */
package com.ixronix.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DebugLog;
import com.ixronix.base.R;
import com.ixronix.widget.swipeback.SwipeBackLayout;

public class FragmentContainerActivity extends BaseActivity implements SwipeBackLayout.SwipeBackCallback {

    com.ixronix.android.ui.fragment.BaseFragment fragment;
    boolean                                    backEnabled = true;

    public void setBackEnabled(boolean isEnabled) {
        backEnabled = isEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Only a fresh start creates the fragment. On restore only the layout is set and the field
        // stays null, so onSwipeTouch returns true and getPageName falls back to the class name.
        if (!isAsyncInit() && savedInstanceState == null) {
            fragment = createFragment();
            if (fragment != null) {
                setContentView(R.layout.layouot_empty_activity);
                contentView = (ViewGroup) findViewById(R.id.root_container);
                // The fragment is not committed here; a runnable for this activity is posted with
                // a 5 ms delay.
                ActivityUtil.postDelayed(ActivityRunnable.of(this), 5L);
                DebugLog.logError("task_id:" + getTaskId() + " " + getClass().getSimpleName());
            }
        } else if (!isAsyncInit()) {
            setContentView(R.layout.layouot_empty_activity);
            contentView = (ViewGroup) findViewById(R.id.root_container);
        }

        // -1 means no colour was given. Because -1 is also the ARGB value of opaque white, a white
        // BG_COLOR leaves the background unchanged.
        int color = getIntentExtras() == null ? -1 : getIntentExtras().getInt("BG_COLOR", -1);
        View root = findViewById(R.id.root_container);
        if (color != -1 && root != null) {
            root.setBackgroundColor(color);
        }
    }

    void attachFragment() {
        commitFragment();
    }

    private void commitFragment() {
        if (fragment != null) {
            // Existing arguments are kept, and intent values overwrite any with the same key.
            Bundle bundle = fragment.getArguments();
            if (bundle != null) {
                bundle.putAll(bundleFromIntent(getIntent()));
            } else {
                bundle = bundleFromIntent(getIntent());
            }
            // setArguments throws once the fragment is added and its state saved; the error is
            // only printed and the commit still proceeds.
            try {
                fragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // commitAllowingStateLoss avoids an exception when this runs after the activity state
            // was saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    protected com.ixronix.android.ui.fragment.BaseFragment createFragment() {
        // newInstance needs an accessible no-argument constructor; on failure null is returned and
        // onCreate sets no layout.
        Class<? extends Fragment> clazz = intentParams.fragmentClass;
        try {
            return (com.ixronix.android.ui.fragment.BaseFragment) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void applyExitTransition() {
        // With backEnabled false the exit transition is skipped.
        if (backEnabled) {
            super.applyExitTransition();
        }
    }

    @Override
    protected void applyEnterTransition() {
        if (getIntentExtras() != null) {
            // A missing DONT_START_ANIM reads as false, so the enter animation plays unless the
            // flag is explicitly true.
            if (!getIntentExtras().getBoolean("DONT_START_ANIM")) {
                super.applyEnterTransition();
            }
        } else {
            super.applyEnterTransition();
        }
    }

    @Override
    public boolean onSwipeTouch(MotionEvent event) {
        // A null fragment, or one that is not a SwipeBackCallback, always allows the swipe.
        return fragment instanceof SwipeBackLayout.SwipeBackCallback
                ? ((SwipeBackLayout.SwipeBackCallback) fragment).onSwipeTouch(event)
                : true;
    }

    @Override
    public String getPageName() {
        String page;
        if (fragment != null) {
            page = fragment.getPageName();
        } else {
            page = super.getPageName();
        }
        DebugLog.logError(className, "EchoFragmentContainerActivity page:", page);
        return page;
    }

    public static Bundle bundleFromIntent(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // The intent URI is stored under "_uri"; extras are added afterwards, so an extra
                // with that same key replaces it.
                bundle.putParcelable("_uri", uri);
            }
            if (intent.getExtras() != null)
                bundle.putAll(intent.getExtras());
        }
        return bundle;
    }
}
