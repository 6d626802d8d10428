/*
 * Holds launch parameters for an activity in a fixed set of public fields. toBundle writes them
 * into a Bundle and fromBundle reads them back, so the launching side and the launched activity
 * share one set of extra keys. Callers chain create(), setters and setActivityClass, then call
 * start, which picks a context, attaches the bundle and starts the activity. context and
 * activityClass are transient and never enter the bundle, so fromBundle leaves them null. toBundle
 * and fromBundle must stay in step: a key renamed in only one of them reads back as the default
 * for its type.
 */
package com.ixronix.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;

import java.io.Serializable;

/**
 * 用于构造启动Activity的参数
 */
final public class IntentBuilder implements BundleProvider {

    /**
     * Optional; when null, start falls back to the current activity and then to the application
     * context.
     */
    transient public Context context;
    /**
     * Required before start, which calls activityClass.getName() and would throw
     * NullPointerException on null.
     */
    transient public Class<? extends Activity> activityClass;
    /**
     * Stored under the plain key "id", while every other field uses an EXTRA_ key or the fragment
     * class key.
     */
    public long              id;
    public String            title;
    public String            string1; // 预留属性
    public String            string2; // 预留属性
    public String            string3; // 预留属性
    public int               int1; // 预留属性
    public int               int2; // 预留属性
    public int               int3; // 预留属性
    public long              long1; // 预留属性
    public long              long2; // 预留属性
    public long              long3; // 预留属性
    public Serializable      data1; // 预留属性
    public Serializable      data2; // 预留属性
    public Serializable      data3; // 预留属性
    public boolean           flag; // 预留属性
    public boolean           boolean1; // 预留属性
    public boolean           boolean2; // 预留属性
    public boolean           boolean3; // 预留属性
    /**
     * A Class is Serializable, so it travels in the bundle as is; fromBundle casts it back without
     * a check.
     */
    public Class<? extends Fragment> fragmentClass; // 预留属性
    public boolean           swipeBack; // 打开手势左滑, read by BaseActivity.isSwipeEnabled

    /**
     * Private, so instances come only from create or fromBundle.
     */
    private IntentBuilder() {

    }


    public static IntentBuilder create() {
        return new IntentBuilder();
    }

    /**
     * A null bundle yields an all-default builder. Missing keys read back as 0, false or null
     * through Bundle's getters, so a partial bundle still gives a usable builder instead of
     * failing.
     */
    public static IntentBuilder fromBundle(Bundle bundle) {
        IntentBuilder intentBuilder = create();
        if (bundle != null) {
            intentBuilder.setId(bundle.getLong("id"))
                    .setTitle(bundle.getString("EXTRA_TITLE"))
                    .setString1(bundle.getString("EXTRA_STRING1"))
                    .setString2(bundle.getString("EXTRA_STRING2"))
                    .setString3(bundle.getString("EXTRA_STRING3"))
                    .setInt1(bundle.getInt("EXTRA_INT1"))
                    .setInt2(bundle.getInt("EXTRA_INT2"))
                    .setInt3(bundle.getInt("EXTRA_INT3"))
                    .setLong1(bundle.getLong("EXTRA_LONG1"))
                    .setLong2(bundle.getLong("EXTRA_LONG2"))
                    .setLong3(bundle.getLong("EXTRA_LONG3"))
                    .setBoolean1(bundle.getBoolean("EXTRA_BOOLEAN1"))
                    .setBoolean2(bundle.getBoolean("EXTRA_BOOLEAN2"))
                    .setBoolean3(bundle.getBoolean("EXTRA_BOOLEAN3"))
                    .setFlag(bundle.getBoolean("EXTRA_FLAG"))
                    .setData1((Serializable) bundle.getSerializable("EXTRA_DATA1"))
                    .setData2((Serializable) bundle.getSerializable("EXTRA_DATA2"))
                    .setData3((Serializable) bundle.getSerializable("EXTRA_DATA3"))
                    .setFragmentClass((Class<? extends Fragment>) bundle.getSerializable("EchoFragmentContainerFragmentClass"));
            // Assigned directly because no setter exists for swipeBack.
            intentBuilder.swipeBack = bundle.getBoolean("EXTRA_SWIPE_BACK");

        }
        return intentBuilder;
    }


    /**
     * Every setter assigns one field and returns this so calls chain; none of them check the
     * argument.
     */
    public IntentBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public IntentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public IntentBuilder setString1(String string) {
        this.string1 = string;
        return this;
    }

    public IntentBuilder setString2(String string2) {
        this.string2 = string2;
        return this;
    }

    public IntentBuilder setString3(String string3) {
        this.string3 = string3;
        return this;
    }

    public IntentBuilder setInt1(int int1) {
        this.int1 = int1;
        return this;
    }

    public IntentBuilder setInt2(int int2) {
        this.int2 = int2;
        return this;
    }

    public IntentBuilder setInt3(int int3) {
        this.int3 = int3;
        return this;
    }

    public IntentBuilder setLong1(long long1) {
        this.long1 = long1;
        return this;
    }

    public IntentBuilder setLong2(long long2) {
        this.long2 = long2;
        return this;
    }

    public IntentBuilder setLong3(long long3) {
        this.long3 = long3;
        return this;
    }

    public IntentBuilder setData1(Serializable data1) {
        this.data1 = data1;
        return this;
    }

    public IntentBuilder setData2(Serializable data2) {
        this.data2 = data2;
        return this;
    }

    public IntentBuilder setData3(Serializable data3) {
        this.data3 = data3;
        return this;
    }

    public IntentBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public IntentBuilder setBoolean1(boolean bool) {
        this.boolean1 = bool;
        return this;
    }

    public IntentBuilder setBoolean2(boolean bool) {
        this.boolean2 = bool;
        return this;
    }

    public IntentBuilder setBoolean3(boolean bool) {
        this.boolean3 = bool;
        return this;
    }

    public IntentBuilder setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public IntentBuilder setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public IntentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Context order: the one set with setContext, else ActivityUtil.getCurrentActivity(), else
     * AppContext.getContext(). For example, start() with no setContext and no current activity
     * launches from the application context with NEW_TASK.
     */
    public void start() {
        Context context            = this.context;
        if (context == null) {
            context = ActivityUtil.getCurrentActivity();
        }
        if (context == null) {
            context = AppContext.getContext();
        }
        Intent  intent = new Intent(context, activityClass);
        intent.putExtras(toBundle());
        // getName() is the fully qualified name, so a match anywhere in the package path also
        // counts. setFlags replaces all flags with CLEAR_TASK and NEW_TASK.
        if (activityClass.getName().contains("MainActivity")) {
            // CLEAR_TASK only works together with NEW_TASK; the pair clears the existing task so
            // the target starts as its new root.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task of its own, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", this.id);
        bundle.putString("EXTRA_TITLE", this.title);
        bundle.putString("EXTRA_STRING1", this.string1);
        bundle.putString("EXTRA_STRING2", this.string2);
        bundle.putString("EXTRA_STRING3", this.string3);
        bundle.putBoolean("EXTRA_BOOLEAN1", this.boolean1);
        bundle.putBoolean("EXTRA_BOOLEAN2", this.boolean2);
        bundle.putBoolean("EXTRA_BOOLEAN3", this.boolean3);
        bundle.putBoolean("EXTRA_FLAG", this.flag);
        bundle.putInt("EXTRA_INT1", this.int1);
        bundle.putInt("EXTRA_INT2", this.int2);
        bundle.putInt("EXTRA_INT3", this.int3);
        bundle.putLong("EXTRA_LONG1", this.long1);
        bundle.putLong("EXTRA_LONG2", this.long2);
        bundle.putLong("EXTRA_LONG3", this.long3);
        bundle.putSerializable("EXTRA_DATA1", this.data1);
        bundle.putSerializable("EXTRA_DATA2", this.data2);
        bundle.putSerializable("EXTRA_DATA3", this.data3);
        bundle.putSerializable("EchoFragmentContainerFragmentClass", this.fragmentClass); // 跳转的fragment
        bundle.putBoolean("EXTRA_SWIPE_BACK", this.swipeBack);
        return bundle;
    }
}
