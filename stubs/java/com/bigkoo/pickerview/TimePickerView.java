// Replacement for the bigkoo pickerview TimePickerView (library not served): one number column per date/time field the
// type enables, kept within the range; returnData (or the confirm button) gives the chosen Date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar calendar = Calendar.getInstance();
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder.context, builder.dialog, builder.decorView);
        listener = builder.listener;
        startDate = builder.startDate;
        endDate = builder.endDate;
        if (builder.layoutRes != 0) {
            // The caller's layout only adds to the panel, with the picker row placed under it. In
            // the library, the custom layout replaces the whole panel and must hold the wheels
            // itself.
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentView, false);
            contentView.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            addButtonBar(null, builder.cancelColor, builder.submitColor);
        }
        contentView.addView(pickerRow);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                final int field = FIELDS[i];
                columns[i] = addColumn(builder.labels[i]);
                columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                        if (field != Calendar.DAY_OF_MONTH) {
                            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        }
                        updateColumns();
                    }
                });
            }
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    /** Moves the pickers to the date, kept within the range. */
    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        updateColumns();
    }

    private void updateColumns() {
        if (startDate != null && calendar.before(startDate)) {
            calendar.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && calendar.after(endDate)) {
            calendar.setTimeInMillis(endDate.getTimeInMillis());
        }
        // Only the year column follows the range. Months, days and times keep their full spans,
        // and a choice past the range is pulled back by the clamp above. The library's wheels
        // narrow those spans in the range's first and last year instead.
        int[] min = {startDate != null ? startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {endDate != null ? endDate.get(Calendar.YEAR) : 2100, 12,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] != null) {
                columns[i].setMinValue(min[i]);
                columns[i].setMaxValue(max[i]);
                int value = calendar.get(FIELDS[i]);
                columns[i].setValue(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
            }
        }
    }

    /** Fields the type leaves out are not chosen: they keep their start values (1970-01-01 00:00:00). */
    @Override
    public void returnData() {
        if (listener == null) {
            return;
        }
        // In the library, hidden wheels still carry the fields of the date that was set, so they
        // come back in the result rather than being cleared.
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] != null) {
                chosen.set(FIELDS[i], calendar.get(FIELDS[i]));
            }
        }
        listener.onTimeSelect(chosen.getTime(), clickView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * All six columns show by default. The library's default shows only year, month and day.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean dialog;
        private int layoutRes;
        private CustomListener customListener;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** year, month, day, hours, minutes, seconds: which columns show. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** A null label keeps the default one. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            String[] given = {year, month, day, hours, mins, seconds};
            for (int i = 0; i < given.length; i++) {
                if (given[i] != null) {
                    labels[i] = given[i];
                }
            }
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        /** The caller's layout in place of the default bar; the listener wires its buttons. */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
