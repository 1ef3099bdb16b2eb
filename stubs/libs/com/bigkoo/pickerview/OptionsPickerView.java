// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a linked two-level options picker in
// a bottom dialog (the custom layout on top, one NumberPicker wheel per level below it).
// returnData() hands the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * The text size, colours and line spacing are only stored in this stub and never reach the
         * wheels, unlike Android-PickerView, which applies them to its wheel views.
         */
        private int contentTextSize = 18;
        private int dividerColor;
        private int textColorCenter;
        private int textColorOut;
        private float lineSpacingMultiplier = 1.6f;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            textColorOut = color;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final View contentView;
    private List<T> options1;
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal);
            }
        });
        contentView = root;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Only two linked levels are taken here. Android-PickerView also has a setPicker with a third
     * list for a third wheel.
     */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        fill(wheel1, options1);
        fillSecond(wheel1.getValue());
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    private void fillSecond(int index1) {
        List<T> second = options2 != null && index1 >= 0 && index1 < options2.size() ? options2.get(index1) : null;
        fill(wheel2, second);
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
    }

    private static <T> void fill(NumberPicker wheel, List<T> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setMaxValue(0);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        if (options1 == null || option1 < 0 || option1 >= options1.size()) {
            throw new IndexOutOfBoundsException("option " + option1);
        }
        wheel1.setValue(option1);
        fillSecond(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1);
        wheel2.setValue(option2);
    }

    /** Hands the chosen options to the listener. */
    public void returnData() {
        if (builder.listener != null) {
            // The third index is always 0 because this stub has only two wheels.
            // Android-PickerView reports the third wheel's position when a third level is set.
            builder.listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, contentView);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
