/*
 * Abstract binding type for the dialog_system_alert_window layout, with no view fields and no
 * variables. Its static bind and inflate overloads all end in ViewDataBinding's bind or
 * inflateInternal, using the default component when the caller gives none.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public abstract class DialogSystemAlertWindowBinding extends ViewDataBinding {

    protected DialogSystemAlertWindowBinding(@Nullable Object bindingComponent, @NonNull View root
        ,int localFieldCount
    ) {
        // localFieldCount is passed straight to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static DialogSystemAlertWindowBinding bind(@NonNull View root) {
        // Uses the default component set on DataBindingUtil, if any.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSystemAlertWindowBinding bind(@NonNull View root, @Nullable Object dataBindingComponent) {
        // The cast holds because the layout id ties the view to this binding type.
        return (DialogSystemAlertWindowBinding)bind(dataBindingComponent, root, R.layout.dialog_system_alert_window);
    }

    @NonNull
    public static DialogSystemAlertWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogSystemAlertWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The parent is used for layout parameters, and attachToRoot decides whether the view is
        // added to it.
        return (DialogSystemAlertWindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_system_alert_window, root, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static DialogSystemAlertWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is left unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogSystemAlertWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // Passing null and false means the root gets no parent layout parameters.
        return (DialogSystemAlertWindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_system_alert_window, null, false, dataBindingComponent);
    }
}
