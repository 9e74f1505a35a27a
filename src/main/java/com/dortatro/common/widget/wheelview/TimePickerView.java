/*
 * Holds only the callback for a chosen date and the clicked view.
 */
package com.dortatro.common.widget.wheelview;

import android.view.View;

import java.util.Date;

/**
 * 日期选择
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
