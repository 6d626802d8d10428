package com.ixronix.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;

import com.ixronix.android.util.ActivityUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Debug chooser: while it lives, a shake hands the top activity to the registered ActionHandler,
 * and show() lists named actions over the top activity.
 */
public final class ChooserDialog implements ShakeDetector.OnShakeListener {
	private static ChooserDialog instance;

	Context context;
	private ShakeDetector shakeDetector;

	public ChooserDialog(Context context) {
		this.context = context;
		shakeDetector = new ShakeDetector(this);
		shakeDetector.start((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
	}

	/**
	 * Pairs of a name and its action: an Activity class to start, a DialogInterface.OnClickListener
	 * to call, or a Runnable to run.
	 */
	private Object[] params;

	private void setParams(Object[] params) {
		this.params = params;
	}

	/**
	 * Shows the actions over the top activity, once per activity until that dialog is dismissed.
	 */
	public void show() {
		final Activity activity = ActivityUtil.getTopActivity();
		if (activity == null || params == null) {
			return;
		}
		if (Boolean.TRUE.equals(dismissedActivities.get(activity.hashCode()))) {
			return;
		}
		final Map map = new LinkedHashMap();
		for (int i = 0; i + 1 < params.length; i += 2) {
			map.put(String.valueOf(params[i]), params[i + 1]);
		}
		final String[] names = (String[]) map.keySet().toArray(new String[0]);
		dialog = new AlertDialog.Builder(activity)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int position) {
						Object action = map.get(names[position]);
						if (action instanceof Class)
							try {
								if (Activity.class.isAssignableFrom((Class) action)) {
									Intent intent = new Intent(context,
											(Class) action);
									activity.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						if (action instanceof DialogInterface.OnClickListener) {
							((DialogInterface.OnClickListener) action).onClick(dlg, position);
						}
						if (action instanceof Runnable) {
							((Runnable) action).run();
						}
					}
				})
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dismissedActivities.put(activity.hashCode(), false);
			}
		});
		dismissedActivities.put(activity.hashCode(), true);
		dialog.show();
	}

	public void hide() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Stops listening for shakes and drops the shared chooser.
	 */
	public static void release() {
		if (instance != null) {
			instance.hide();
			instance.shakeDetector.stop();
			instance = null;
		}
	}

	/**
	 * Sets the actions of the shared chooser (made on first use) and shows them.
	 */
	public static void showWithParams(Object... params) {
		Activity activity = ActivityUtil.getTopActivity();
		if (instance == null && activity != null) {
			instance = new ChooserDialog(activity.getApplicationContext());
		}
		if (instance != null) {
			instance.setParams(params);
			instance.show();
		}
	}

	@Override
	public void onShake() {
		final Activity activity = ActivityUtil.getTopActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityUtil.getInstance(ActionHandler.class).handle(activity);
				}
			});
		}
	}

	AlertDialog dialog;
	Map<Object, Boolean> dismissedActivities = new HashMap<Object, Boolean>();
}
