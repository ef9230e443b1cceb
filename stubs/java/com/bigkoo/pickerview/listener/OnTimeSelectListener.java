// Stand-in for the Android-PickerView library, written for this app; not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the picked date when the user confirms; v is the confirm button. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
