/*
 * Abstract action that subclasses implement by running handle against a Context.
 */
package com.ixronix.android.ui;

import android.content.Context;
import android.view.View;

public abstract class ActionHandler {
	public abstract void handle(Context context);

	public static void bindView(View v, Context context) {
	}
}
