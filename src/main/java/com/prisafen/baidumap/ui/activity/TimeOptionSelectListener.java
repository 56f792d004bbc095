/*
 * Reacts to an hour and minute picked in the picker opened by TimeOptionClickListener. It stores
 * the choice in effectiveTime and calls setQuickTimeLabels with the dialog. It then appends the
 * time in full-width parentheses to the radio button that opened the picker.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import com.bigkoo.pickerview.OptionsPickerView;

class TimeOptionSelectListener implements OptionsPickerView.OnOptionsSelectListener {
    final TimeOptionClickListener listener;
    final View view;

    TimeOptionSelectListener(TimeOptionClickListener clickHandlerRef, View view) {
        this.listener = clickHandlerRef;
        this.view = view;
    }

    @Override
    public void onOptionsSelect(int position1, int position2, int position3, View selectedView) {
        // Picker positions index the activity's option lists directly; for example, positions 9
        // and 0 join hourOptions item 9 and minuteOptions item 0 with a colon.
        this.listener.activity.effectiveTime = ((String) this.listener.activity.hourOptions.get(position1)) + ":" + ((String) this.listener.activity.minuteOptions.get(position2));
        // The label is updated on the radio button that opened the picker
        RadioButton radioButton = (RadioButton) this.view;
        String radioText = radioButton.getText().toString();
        // Drops any earlier time suffix, from the first full-width parenthesis onward, so only the
        // new time remains.
        if (radioText.contains("（")) {
            radioText = radioText.substring(0, radioText.indexOf("（"));
        }
        this.listener.activity.setQuickTimeLabels(this.listener.dialog);
        radioButton.setText(radioText + "（" + this.listener.activity.effectiveTime + "）");
    }
}
