/*
 * Callback that receives a result as a map from string keys to values.
 */
package com.ixronix.android.ui;

import java.util.Map;

public interface ResultCallback {
	public void onResult(Map<String, Object> result);
}
