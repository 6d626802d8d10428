/*
 * Answers questions about the current connection through ConnectivityManager and TelephonyManager:
 * unroamed UMTS, Wi-Fi, any connection, or mobile roaming. getNetworkType2 serves a classified
 * type string from a static cache for up to ten minutes. Otherwise refreshNetworkType queries the
 * active network, classifies it and refills both the cache and its timestamp.
 * isNetworkConnectedNow and refreshNetworkType take their Context from AppContext.
 */
package com.ixronix.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtil {
	/**
	 * 10 × 60 × 1000 = 600,000 ms, or ten minutes.
	 */
	private static final int CACHE_DURATION_MS = 10 * 60 * 1000;
	public static final String TYPE_WIFI = "WIFI";
	public static final String NETWORK_TYPE_4G = "";
	public static final String NETWORK_TYPE_3G = "";
	public static final String NETWORK_TYPE_2G = "";
	public static final String NETWORK_TYPE_MOBILE = "";

	/**
	 * Returned when there is no active network or it is not connected.
	 */
	public static final String NETWORK_TYPE_INVALID = "NETWORKTYPE_INVALID";

	public static boolean isUmtsConnected(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager teleMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		}
		int nType = networkInfo.getType();
		// Subtype
		int nSubType = networkInfo.getSubtype();
		// True only for a connected mobile network with the UMTS subtype that is not roaming; HSPA
		// and other subtypes give false.
		if (nType == ConnectivityManager.TYPE_MOBILE
				&& nSubType == TelephonyManager.NETWORK_TYPE_UMTS
				&& !teleMgr.isNetworkRoaming()) {
			return networkInfo.isConnected();
		}

		return false;

	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		}
		int nType = networkInfo.getType();
		// Subtype
		int nSubType = networkInfo.getSubtype();
		// Only the active network is inspected.
		if (nType == ConnectivityManager.TYPE_WIFI) {
			return networkInfo.isConnected();
		}

		return false;

	}

	public static boolean isNetworkConnectedNow() {
		return isNetworkConnected(AppContext.getContext());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getActiveNetworkInfo();
		// Any connected active network counts, whatever its type.
		return mWifi != null && mWifi.isConnected();
	}

	/**
	 * Unlike the other checks, this is an instance method. It returns true only when the active
	 * network is mobile and the phone reports roaming, and false if the manager is null.
	 */
	public boolean isRoamingOnMobile(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
			NetworkInfo network = cm.getActiveNetworkInfo();
			boolean isMobile = (null != network && network.getType() == ConnectivityManager.TYPE_MOBILE);
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return (isMobile && telephonyManager.isNetworkRoaming());
		}
		return false;
	}

	private static String cachedNetworkType;
	private static long cacheTimeMillis;

	/**
	 * Only the value is replaced; cacheTimeMillis is left alone, so the ten-minute age still
	 * counts from the last refresh.
	 */
	public static void setCachedNetworkType(final String networkType) {
		cachedNetworkType = networkType;
	}

	/**
	 * 获取网络种类
	 */
	public static String getNetworkType2() {

		// The cache is used only when it holds a non-empty string less than ten minutes old;
		// otherwise a fresh query refills it.
		boolean hasCache = !TextUtils.isEmpty(cachedNetworkType)
				&& System.currentTimeMillis() - cacheTimeMillis < CACHE_DURATION_MS;
		if (hasCache) {
			return cachedNetworkType;
		} else {
			return refreshNetworkType();
		}
	}

	public static String refreshNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo(); // 判断是否连接
		String networkType = "";
		if (ni == null || !ni.isConnected()) {
			networkType = NETWORK_TYPE_INVALID;
		} else {
			String typeName = ni.getTypeName();
			// Type names are compared ignoring case against WIFI and MOBILE, and any other name
			// keeps the initial value of networkType.
			if (typeName.equalsIgnoreCase(TYPE_WIFI)) {
				networkType = TYPE_WIFI;
			} else {
				if (typeName.equalsIgnoreCase("MOBILE")) {
					String proxyHost = Proxy.getDefaultHost();
					int apnType = ((TelephonyManager) AppContext.getContext()
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getNetworkType();
					// LTE counts as 4G, other high-speed types as 3G, and the rest as 2G.
					if (isHighSpeedNetworkType(apnType)) {
						if (apnType == TelephonyManager.NETWORK_TYPE_LTE) {
							networkType = NETWORK_TYPE_4G;
						} else {
							networkType = NETWORK_TYPE_3G;
						}
					} else {
						networkType = NETWORK_TYPE_2G;
					}

					// A non-empty default proxy host overrides the speed class with
					// NETWORK_TYPE_MOBILE.
					if (!TextUtils.isEmpty(proxyHost))
						networkType = NETWORK_TYPE_MOBILE;
				}
			}
		}
		// Every refresh, the invalid case included, stores its result together with the current
		// time.
		setCachedNetworkType(networkType);
		cacheTimeMillis = System.currentTimeMillis();
		return networkType;
	}

	private static boolean isHighSpeedNetworkType(int netWorkType) {
		boolean isHighSpeed;
		// EVDO, the HSPA family, UMTS, eHRPD and LTE count as high speed. Any other value, such as
		// GPRS, EDGE or unknown, falls to the default and gives false.
		switch (netWorkType) {
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_LTE:
			isHighSpeed = true;
			break;

		default:
			isHighSpeed = false;
			break;
		}
		return isHighSpeed;
	}
}
