/*
 * Dialog host that also listens for shakes, and builds the listeners its dialog uses: an action
 * runner, a click dispatcher that looks up an action by item name, and a dismiss recorder.
 */
package com.ixronix.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixronix.android.util.ActivityUtil;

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
	/**
	 * Keyed by the activity's hash code; the dismiss listener writes false for its activity.
	 */
	Map<Object, Boolean> dismissedActivities = new HashMap<Object, Boolean>();

	// The first commit's ChooserDialog$1..$3, joined here as the anonymous classes they were.

	private Runnable handleAction(final Activity activity) {
		return new Runnable() {
			@Override
			public void run() {
				// ActivityUtil.getInstance is given the ActionHandler class, and handle on the
				// returned object runs with the captured activity.
				ActivityUtil.getInstance(ActionHandler.class).handle(activity);
			}
		};
	}

	private DialogInterface.OnClickListener clickListener(final Map map, final String[] names,
			final Activity activity) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int position) {
				// The position indexes names, and that name looks up the action in map, so
				// position must lie within names.
				Object action = map.get(names[position]);
				// The three type checks run independently, so an action that is both a listener
				// and a Runnable gets both calls, and an unmatched or null action does nothing.
				if (action instanceof Class)
					try {
						// Only Activity subclasses are started; other classes are ignored, and any
						// exception while building or starting the intent is printed and
						// swallowed.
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
		};
	}

	private DialogInterface.OnDismissListener dismissListener(final Activity activity) {
		return new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The key is the boxed hash code, not the activity itself.
				dismissedActivities.put(activity.hashCode(), false);
			}
		};
	}
}
