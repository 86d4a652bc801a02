/*
 * Gives typed access to the views of the year/month picker dialog layout: two NumberPickers and
 * the cancel and OK buttons. Every static factory routes to ViewDataBinding's inflateInternal or
 * bind with R.layout.dialog_year_month_picker, and the subclass fills the four fields once, in the
 * constructor. Overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * along.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public abstract class DialogYearMonthPickerBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final NumberPicker monthPicker;
    @NonNull
    public final Button okButton;
    @NonNull
    public final NumberPicker yearPicker;

    /**
     * localFieldCount goes to the base class; the shown subclass passes 0 and fills the four views
     * from its mapped bindings array.
     */
    protected DialogYearMonthPickerBinding(@Nullable Object bindingComponent, @NonNull View root
        ,int localFieldCount, Button cancelButton, NumberPicker monthPicker
        ,Button okButton, NumberPicker yearPicker
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.monthPicker = monthPicker;
        this.okButton = okButton;
        this.yearPicker = yearPicker;
    }

    /**
     * Binds a root view that was already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static DialogYearMonthPickerBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogYearMonthPickerBinding bind(@NonNull View root, @Nullable Object dataBindingComponent) {
        // The component is cast to DataBindingComponent inside ViewDataBinding.bind, so an object
        // of another type fails with ClassCastException.
        return (DialogYearMonthPickerBinding)bind(dataBindingComponent, root, R.layout.dialog_year_month_picker);
    }

    /**
     * attachToRoot only takes effect when root is non-null; LayoutInflater ignores it for a null
     * parent.
     */
    @NonNull
    public static DialogYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        return (DialogYearMonthPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_year_month_picker, root, attachToRoot, dataBindingComponent);
    }

    /**
     * Inflates detached, with a null parent and attachToRoot false, so the caller places getRoot()
     * itself, for example with Dialog.setContentView.
     */
    @NonNull
    public static DialogYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        return (DialogYearMonthPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_year_month_picker, null, false, dataBindingComponent);
    }
}
