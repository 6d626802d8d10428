package com.ixronix.android.ui;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ChooserDialog implements ShakeDetector.OnShakeListener {
	Context context;
	private ShakeDetector shakeDetector;

	public ChooserDialog(Context context) {
	}

	private Object[] params;

	private void setParams(Object[] params) {
		this.params = params;
	}

	public void show() {
	}

	public void hide() {
	}

	public static void release() {
	}

	public static void showWithParams(Object... params) {
	}

	@Override
	public void onShake() {
	}

	AlertDialog dialog;
	Map<Object, Boolean> dismissedActivities = new HashMap<Object, Boolean>();
}
