/*
 * Base for layout adjustments that differ by device. attach applies the LayoutHelper found through
 * ActivityUtil; when none is found, it registers a new ViewUtil but applies nothing on that call.
 */
package com.ixronix.android.helper;

import android.view.ViewGroup;

import com.ixronix.android.util.ActivityUtil;

/**
 * 专门处理在不同设备上时需要动态调整布局的代码
 */
public abstract class LayoutHelper {

    public abstract void apply(ViewGroup v);

    public static void attach(ViewGroup viewGroup) {
        LayoutHelper helper = ActivityUtil.find(LayoutHelper.class);
        if (helper == null) {
            ActivityUtil.register(new ViewUtil());
        }
        if (helper != null) {
            helper.apply(viewGroup);
        }
    }
}
