// Stand-in for Android-PickerView 4.x (not served here): one wheel, or a second one listing the first's entries.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<List<T>> items2;
    private NumberPicker wheel1, wheel2;

    public OptionsPickerView(PickerOptions options) { super(options); }

    public void setPicker(List<T> items) { setPicker(items, null); }

    public void setPicker(List<T> items1, List<List<T>> items2) {
        this.items2 = items2;
        wheels.removeAllViews();
        wheel1 = wheel(options.cyclic1);
        fill(wheel1, labels(items1), options.option1);
        wheel2 = null;
        if (items2 != null) {
            wheel2 = wheel(options.cyclic2);
            fill(wheel2, labels(items2.get(wheel1.getValue())), options.option2);
            wheel2.setOnValueChangedListener((p, old, now) -> changed());
        }
        wheel1.setOnValueChangedListener((p, old, now) -> {
            if (wheel2 != null) fill(wheel2, labels(items2.get(now)), options.isRestoreItem ? 0 : wheel2.getValue());
            changed();
        });
    }

    private int second() {
        return wheel2 == null ? 0 : Math.min(wheel2.getValue(), items2.get(wheel1.getValue()).size() - 1);
    }

    private void changed() {
        if (options.optionsSelectChangeListener != null) {
            // The third index is always 0 because this stub has no third wheel, while the library
            // also takes a third level through setPicker(items1, items2, items3).
            options.optionsSelectChangeListener.onOptionsSelectChanged(wheel1.getValue(), second(), 0);
        }
    }

    private String[] labels(List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return labels;
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null) options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), second(), 0, v);
    }
}
