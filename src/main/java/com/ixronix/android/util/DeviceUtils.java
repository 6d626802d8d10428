/*
 * Reads device and SIM identity values, screen facts and package signatures through Android system
 * services, mostly via the application context from AppContext. Most getters turn a null system
 * value into an empty string, so callers can test the result with TextUtils.isEmpty. getImei
 * caches its answer in PrefsHelper under one key. generateDeviceId derives a UUID from build
 * properties and stores it in the static deviceId field.
 */
package com.ixronix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.UUID;

public class DeviceUtils {

    private final static String LOG_TAG = "DeviceUtils";
    private final static String DEVICE_IMEI_KEY = "DeviceUtils_IMEI";


    /**
     * Package-private, so lookups in this class go through the single context returned by
     * AppContext.getInstance.
     */
    static Context getAppContext() {
        return AppContext.getInstance();
    }

    public static String getImei() {
        // A cached non-empty value skips the telephony query. An empty stored value, including the
        // "" written when the device reports none, triggers a fresh query on the next call.
        String imei = PrefsHelper.getInstance().getString(DEVICE_IMEI_KEY);
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (imei == null) {
                imei = "";
            }
            PrefsHelper.getInstance().putString2(DEVICE_IMEI_KEY, imei);
        }
        return imei;
    }

    /**
     * Whether the device has a proximity sensor, so the screen can be turned off while the phone
     * is held to the ear.
     */
    public static boolean isSpecialDevice() {
        SensorManager sensorManager = (SensorManager) getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service is treated the same as a missing sensor.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
    }

    /**
     * 获取包签名的hash值
     */
    public static String getSignatureHash(Context context, String packageName) {
        Signature[] sigs = getSignatures(context, packageName);
        if (sigs == null || sigs.length == 0) {
            return "";
        } else {
            // Only the first signature is hashed, and the hex string from Md5Util.md5Hex is
            // lowercased so comparisons stay case-consistent.
            String hash = Md5Util.md5Hex(sigs[0].toByteArray()).toLowerCase();
            return hash;
        }
    }

    /**
     * 根据包名获取包签名的数据
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        // A null or empty package name returns null, as does an unknown package. Callers must
        // handle null as well as an empty array, as getSignatureHash does.
        if (null == packageName || packageName.length() == 0)
            return null;
        // get all the Signature from a package.
        Signature[] sigs = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pkgInfo == null)
                return sigs;
        } catch (PackageManager.NameNotFoundException e) {
            return sigs;
        }
        sigs = pkgInfo.signatures;
        return sigs;
    }

    public static boolean isPortrait(Resources resources) {
        return Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation;
    }

    /**
     * 获取手机号码
     */
    public static String getPhoneNumber() {
        String strPhoneNumber = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            strPhoneNumber = phoneMgr.getLine1Number();
            // Longer values keep only their last 11 characters, so a 14-character value with a
            // 3-character prefix is cut to its final 11. Shorter values are returned unchanged,
            // and null is returned as is.
            if (null != strPhoneNumber && strPhoneNumber.length() > 11) {
                strPhoneNumber = strPhoneNumber
                        .substring(strPhoneNumber.length() - 11, strPhoneNumber.length());
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, yields an empty string.
            strPhoneNumber = "";
        }
        return strPhoneNumber;
    }

    /**
     * 获取手机服务商信息
     */
    public static String getSimOperator2() {
        String IMSI = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception leaves the empty string; otherwise the value comes straight from
            // getSimOperator.
            IMSI = mTelephonyMgr.getSimOperator();
        } catch (Exception e) {
        }
        return IMSI;
    }

    public static int[] getScreenSize(Activity activity) {
        int[] screen_pixel = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Index 0 is the width and index 1 the height, in pixels, following the current display
        // orientation.
        screen_pixel[0] = metrics.widthPixels;
        screen_pixel[1] = metrics.heightPixels;
        return screen_pixel;
    }

    public static String getAndroidId(Context context) {
        String ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (ANDROID_ID == null)
            ANDROID_ID = "";
        return ANDROID_ID;
    }

    public static String getSimSerialNumber2(Context context) {
        String SimSerialNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimSerialNumber();
        if (SimSerialNumber == null)
            SimSerialNumber = "";
        return SimSerialNumber;
    }


    static String deviceId = "";

    /**
     * 根据设备Build信息和序列号生成一个UUID
     *
     * @return uuid
     */
    public static String generateDeviceId() {
        // After the fixed "35" prefix, each build field contributes one digit: its string length
        // modulo 10. For example, a 7-character BOARD adds "7" and a 12-character MODEL adds "2",
        // giving 14 digits in all.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        String serial;
        try {
            // Read by reflection and turned into a string; any exception, including a null field
            // value, falls back to the literal "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();

        } catch (Exception e) {
            serial = "serial";
        }

        // The two int hash codes are sign-extended into the UUID's high and low 64 bits, so the
        // same build properties and serial always give the same ID.
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        // Each call overwrites the static field; the log line that follows does not include the
        // ID.
        deviceId = deviceUuid.toString();
        Log.d(LOG_TAG, "getId: ");
        return deviceId;
    }
}
