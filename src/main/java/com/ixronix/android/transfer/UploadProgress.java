/*
 * Tracks one upload as a mutable record of total bytes, uploaded bytes, a label and an optional
 * error, with chainable setters. A static map keeps one shared record per key: getInstance returns
 * the stored record or creates and stores one, and removeInstance drops it. Both isComplete and
 * getPercentText treat a non-empty label as the finished marker.
 */
package com.ixronix.android.transfer;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class UploadProgress {
	
	
	private static final String TAG = UploadProgress.class.getName();
	
	/**
	 * Shows up to two decimals and drops trailing zeros, so 0.25 prints as 25%.
	 */
	public static DecimalFormat PERCENT_FORMAT=new DecimalFormat("##.##%");
	
	/**
	 * Entries stay here until removeInstance is called with their key.
	 */
	static HashMap<String, UploadProgress> sInstances = new HashMap<String, UploadProgress>();
	
	String key;
	long totalSize;
	long uploadedSize;
	
	String label;
	Exception error;
	
	public UploadProgress(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}
	
	public Exception getError() {
		return error;
	}
	
	/**
	 * Error records have no key and are not stored in sInstances.
	 */
	public UploadProgress(Exception error2) {
		this.error = error2;
	}

	public UploadProgress withKey(String key) {
		this.key = key;
		return this;
	}

	public UploadProgress setLabel(String label) {
		this.label = label;
		return this;
	}

	public UploadProgress setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
		return this;
	}

	public UploadProgress setTotalSize(long totalSize) {
		this.totalSize = totalSize;
		return this;
	}

	public static UploadProgress getInstance(String key) {
		if (sInstances.containsKey(key)) {
			return sInstances.get(key);
		}
		UploadProgress progress = new UploadProgress(key);
		sInstances.put(key, progress);
		return progress;
	}

	public static UploadProgress createError(String msg) {
		return new UploadProgress(new Exception("upload error!"+msg));
	}

	public Boolean isComplete() {
		// All three conditions must hold, so a fully sized upload with no label is not complete.
		return 0!=totalSize && totalSize == uploadedSize && !TextUtils.isEmpty(label);
	}

	public String getPercentText() {
		if(0==totalSize) {
			return "0.00%";
		}
		if(!TextUtils.isEmpty(label)){
			// A label means done, so this prints 100% whatever the byte counts are.
			return PERCENT_FORMAT.format(1D);
		}
		// Example: 250 of 1000 bytes gives 0.25, which prints as 25%.
		return PERCENT_FORMAT.format(1D*uploadedSize/totalSize);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public static void removeInstance(String key) {
		if (!TextUtils.isEmpty(key)) {
			sInstances.remove(key);
		}
	}
}
