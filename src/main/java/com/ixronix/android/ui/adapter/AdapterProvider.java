/*
 * Gives callers access to a ListAdapter through a single getter.
 */
package com.ixronix.android.ui.adapter;

public interface AdapterProvider {

  ListAdapter getAdapter2();
}
