/*
 * Declares the view handles for the dialog_notice layout and the static ways to obtain its
 * binding. Views are held as TextView, FrameLayout, LinearLayout or plain View. bind wraps an
 * existing tree, while inflate creates one from R.layout.dialog_notice. Each shorter overload
 * supplies DataBindingUtil's default component and forwards to a deprecated overload that calls
 * the ViewDataBinding base and casts the result.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

/**
 * Binding for the <code>dialog_notice</code> layout.
 */
public abstract class DialogNoticeBinding extends ViewDataBinding {

    /**
     * The {@code @+id/emphasis_message} ID.
     */
    @NonNull
    public final TextView emphasisMessage;
    /**
     * The {@code @+id/lo_negative} ID.
     */
    @NonNull
    public final FrameLayout loNegative;
    /**
     * The {@code @+id/lo_positive} ID.
     */
    @NonNull
    public final FrameLayout loPositive;
    /**
     * The {@code @+id/lo_text} ID.
     */
    @NonNull
    public final LinearLayout loText;
    /**
     * The {@code @+id/tv_message} ID.
     */
    @NonNull
    public final TextView tvMessage;
    /**
     * The {@code @+id/tv_negative} ID.
     */
    @NonNull
    public final TextView tvNegative;
    /**
     * The {@code @+id/tv_positive} ID.
     */
    @NonNull
    public final TextView tvPositive;
    /**
     * The {@code @+id/v_line} ID.
     */
    @NonNull
    public final View vLine;

    /**
     * Only subclasses call this. Parameters follow alphabetical field order, and each argument
     * must match its parameter's declared type. vLine is typed as View, so any view type is
     * accepted for it. The four TextView parameters can be mixed up without any runtime failure.
     */
    protected DialogNoticeBinding(@Nullable Object bindingComponent, @NonNull View root
        ,int localFieldCount, TextView emphasisMessage, FrameLayout loNegative
        ,FrameLayout loPositive, LinearLayout loText, TextView tvMessage
        ,TextView tvNegative, TextView tvPositive, View vLine
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emphasisMessage = emphasisMessage;
        this.loNegative = loNegative;
        this.loPositive = loPositive;
        this.loText = loText;
        this.tvMessage = tvMessage;
        this.tvNegative = tvNegative;
        this.tvPositive = tvPositive;
        this.vLine = vLine;
    }

    @NonNull
    public static DialogNoticeBinding bind(@NonNull View root) {
        // Uses DataBindingUtil's default component, which may be null.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNoticeBinding bind(@NonNull View root, @Nullable Object dataBindingComponent) {
        // root must be the top view of an inflated dialog_notice layout.
        return (DialogNoticeBinding)bind(dataBindingComponent, root, R.layout.dialog_notice);
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; attachToRoot decides whether the new tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast relies on R.layout.dialog_notice resolving to this class.
        return (DialogNoticeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_notice, root, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // With a null parent, the layout root's layout_ attributes are not applied and the tree
        // stays unattached until the caller adds it somewhere.
        return (DialogNoticeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_notice, null, false, dataBindingComponent);
    }
}
