// Stand-in for the Android-PickerView library, written for this app; not the library's code.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called each time the date shown in the picker changes, before it is confirmed. */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
