/*
 * When a time radio button in the dialog is tapped, opens an hour and minute picker over the
 * activity's option lists, then relabels the button with savedTime in full-width parentheses.
 * TimeOptionSelectListener handles the picked value later and relabels the same button again.
 */
package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.bigkoo.pickerview.OptionsPickerView;

class TimeOptionClickListener implements View.OnClickListener {
    final AnotherOrderActivity activity;
    final Dialog dialog;

    TimeOptionClickListener(AnotherOrderActivity anotherOrderActivity, Dialog dialog) {
        this.activity = anotherOrderActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        OptionsPickerView build = new OptionsPickerView.Builder(this.activity, new TimeOptionSelectListener(this, view)).setSelectOptions(9, 0).isDialog(true).build();
        build.setNPicker(this.activity.hourOptions, this.activity.minuteOptions, null);
        build.show();
        RadioButton radioButton = (RadioButton) view;
        String radioText = radioButton.getText().toString();
        // Cuts the text at the first full-width parenthesis, so repeated taps replace the time
        // suffix instead of stacking it.
        if (radioText.contains("（")) {
            radioText = radioText.substring(0, radioText.indexOf("（"));
        }
        // setQuickTimeLabels runs before this button is relabelled, so the text set below is what
        // the tapped button ends up showing.
        this.activity.setQuickTimeLabels(this.dialog);
        radioButton.setText(radioText + "（" + this.activity.savedTime + "）");
    }
}
