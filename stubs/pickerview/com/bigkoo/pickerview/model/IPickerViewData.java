/*
 * Stand-in for bigkoo pickerview's IPickerViewData (the library is not served): an option that
 * gives the text the picker shows for it.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
	String getPickerViewText();
}
