/*
 * Keeps app-wide settings in the preferences store behind PrefsHelper as one JSON string under
 * KEY_SYSTEM. save serializes an instance and getSystemSetting parses it back. Because
 * getSystemSetting re-reads and re-parses on every call, each version getter does a full read.
 */
package com.ixronix.astrology.model;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.android.util.PrefsHelper;

public class MSystem extends BaseModel {


    private int mWeixin_share_with_link_card;
    /**
     * 客服电话
     */
    public String service_telephone;
    /**
     * 区县数据版本
     */
    public int    global_district_version;
    /**
     * 区号数据版本
     */
    public int    global_area_code_version;

    /**
     * Reads the stored settings afresh on each call and returns 0 when nothing has been saved yet.
     */
    public static int getDistrict_version() {
        return getSystemSetting().global_district_version;
    }

    public static int getAreaCodeVersion() {
        return getSystemSetting().global_area_code_version;
    }


    /**
     * Replaces any earlier stored settings; getSystemSetting reads them back from the same key.
     */
    public static void save(MSystem mSystem) {
        String json = JsonUtils.toJson(mSystem);
        PrefsHelper.getInstance().putString2(KEY_SYSTEM, json);
    }

    private static final String KEY_SYSTEM = "astrology_system_setting";

    /**
     * A null or empty stored string yields a new default instance instead of null.
     */
    public static MSystem getSystemSetting() {
        String json = PrefsHelper.getInstance().getString(KEY_SYSTEM);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, MSystem.class);
        }
        return new MSystem();
    }

    public static boolean isIxronixHost(String host) {
        return false;
    }

    public static boolean isFriendHost(String host) {
        return false;
    }

    public static boolean isFriendScheme(String scheme) {
        return false;
    }

    public int getWeixin_share_with_link_card() {
        return mWeixin_share_with_link_card;
    }


}
