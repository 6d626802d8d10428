/*
 * Describes a view that holds one data item, exposes its root view and can be recycled.
 */
package com.ixronix.android.ui.adapter;

import android.view.View;

import com.ixronix.android.util.Recyclable;

public interface DataItemView<Data> extends Recyclable {

  void setData(Data data);

  View getView();

  Data getData();
}
