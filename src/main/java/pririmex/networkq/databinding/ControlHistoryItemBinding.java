/*
 * Declares nine TextView handles for the control_history_item layout and the static ways to obtain
 * its binding. bind wraps an existing view tree, while inflate creates one from
 * R.layout.control_history_item. Each shorter overload supplies DataBindingUtil's default
 * component and forwards to a deprecated overload taking it as an Object. Those overloads call
 * into the ViewDataBinding base and cast the result to this type.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

/**
 * Binding for the <code>control_history_item</code> layout.
 */
public abstract class ControlHistoryItemBinding extends ViewDataBinding {

    /**
     * The {@code @+id/center_text} ID.
     */
    @NonNull
    public final TextView centerText;
    /**
     * The {@code @+id/center_title} ID.
     */
    @NonNull
    public final TextView centerTitle;
    /**
     * The {@code @+id/confirm_time_text} ID.
     */
    @NonNull
    public final TextView confirmTimeText;
    /**
     * The {@code @+id/confirm_time_title} ID.
     */
    @NonNull
    public final TextView confirmTimeTitle;
    /**
     * The {@code @+id/count_text} ID.
     */
    @NonNull
    public final TextView countText;
    /**
     * The {@code @+id/count_title} ID.
     */
    @NonNull
    public final TextView countTitle;
    /**
     * The {@code @+id/month_text} ID.
     */
    @NonNull
    public final TextView monthText;
    /**
     * The {@code @+id/purpose_text} ID.
     */
    @NonNull
    public final TextView purposeText;
    /**
     * The {@code @+id/purpose_title} ID.
     */
    @NonNull
    public final TextView purposeTitle;

    /**
     * Only subclasses call this. Parameters follow alphabetical field order, not layout order, and
     * all nine are TextView. Passing them in the wrong order would therefore compile and run, but
     * leave fields pointing at the wrong views. localFieldCount is handed to the base unchanged.
     */
    protected ControlHistoryItemBinding(@Nullable Object bindingComponent, @NonNull View root
        ,int localFieldCount, TextView centerText, TextView centerTitle
        ,TextView confirmTimeText, TextView confirmTimeTitle
        ,TextView countText, TextView countTitle, TextView monthText
        ,TextView purposeText, TextView purposeTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.centerText = centerText;
        this.centerTitle = centerTitle;
        this.confirmTimeText = confirmTimeText;
        this.confirmTimeTitle = confirmTimeTitle;
        this.countText = countText;
        this.countTitle = countTitle;
        this.monthText = monthText;
        this.purposeText = purposeText;
        this.purposeTitle = purposeTitle;
    }

    @NonNull
    public static ControlHistoryItemBinding bind(@NonNull View root) {
        // Uses the default component from DataBindingUtil, which may be null.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ControlHistoryItemBinding bind(@NonNull View root, @Nullable Object dataBindingComponent) {
        // root must be the top view of an inflated control_history_item layout.
        return (ControlHistoryItemBinding)bind(dataBindingComponent, root, R.layout.control_history_item);
    }

    @NonNull
    public static ControlHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; attachToRoot decides whether the new tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ControlHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast relies on R.layout.control_history_item resolving to this class.
        return (ControlHistoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.control_history_item, root, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static ControlHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ControlHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // A null parent means the layout root's layout_ attributes are not applied and the tree is
        // left unattached. The caller must add it to a parent itself if it needs one.
        return (ControlHistoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.control_history_item, null, false, dataBindingComponent);
    }
}
