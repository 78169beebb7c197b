/*
 * Stand-in for Android-PickerView's IPickerViewData (the library is not served): what a picker
 * item shows.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
