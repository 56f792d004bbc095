// Replacement for the bigkoo pickerview OptionsPickerView (library not served): up to three columns of option lists;
// returnData (or the confirm button) gives the chosen positions to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final int[] selected;
    private final NumberPicker[] columns = new NumberPicker[3];

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.dialog, null);
        listener = builder.listener;
        selected = builder.selectOptions;
        addButtonBar(builder.title, Color.BLUE, Color.BLUE);
        contentView.addView(pickerRow);
    }

    /** Sets the lists of the columns; a null list leaves its column out. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        pickerRow.removeAllViews();
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < lists.length; i++) {
            columns[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) {
                continue;
            }
            String[] texts = new String[lists[i].size()];
            for (int k = 0; k < texts.length; k++) {
                // Items are shown by String.valueOf. The library's wheel shows getPickerViewText()
                // for items that implement IPickerViewData.
                texts[k] = String.valueOf(lists[i].get(k));
            }
            columns[i] = addColumn(null);
            columns[i].setMinValue(0);
            columns[i].setMaxValue(texts.length - 1);
            columns[i].setDisplayedValues(texts);
            columns[i].setValue(Math.max(0, Math.min(selected[i], texts.length - 1)));
        }
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(position(0), position(1), position(2), clickView);
        }
    }

    private int position(int column) {
        return columns[column] != null ? columns[column].getValue() : 0;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final int[] selectOptions = new int[3];
        private String title;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1) {
            selectOptions[0] = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            selectOptions[0] = option1;
            selectOptions[1] = option2;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
