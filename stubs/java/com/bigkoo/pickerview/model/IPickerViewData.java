// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served here): an item a
// picker can show, by its text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
