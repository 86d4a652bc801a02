// Stands for org.angmarch.views.NiceSpinner (nice-spinner library): a text view showing the selected item; a tap lists the items and picking one selects it.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private List<?> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        Path arrow = new Path();
        arrow.moveTo(0, 0);
        arrow.lineTo(2, 0);
        arrow.lineTo(1, 1);
        arrow.close();
        ShapeDrawable arrowDrawable = new ShapeDrawable(new PathShape(arrow, 2, 1));
        int size = (int) getTextSize();
        arrowDrawable.setBounds(0, 0, size, size / 2);
        setCompoundDrawables(null, null, arrowDrawable, null);
        // A tap here opens an AlertDialog listing the items; the nice-spinner library's own
        // NiceSpinner instead drops a popup list down under the view.
        setOnClickListener(v -> {
            CharSequence[] names = new CharSequence[items.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = items.get(i).toString();
            }
            new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> {
                setSelectedIndex(which);
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemSelected(this, this, which, which);
                }
            }).show();
        });
    }

    public <T> void attachDataSource(List<T> list) {
        items = list;
        setSelectedIndex(0);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener onSpinnerItemSelectedListener) {
        this.onSpinnerItemSelectedListener = onSpinnerItemSelectedListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        setText(items.get(position).toString());
    }

    public Object getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void setArrowTintColor(int color) {
        setCompoundDrawableTintList(ColorStateList.valueOf(color));
    }
}
