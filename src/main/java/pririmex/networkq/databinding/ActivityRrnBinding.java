/*
 * Declares the view handles for the activity_rrn layout and the static ways to obtain a binding
 * for it. bind wraps a view tree that is already inflated, while inflate builds a new tree. Both
 * routes end in the ViewDataBinding base with R.layout.activity_rrn. Each shorter overload fills
 * in DataBindingUtil's default component and forwards to the longer deprecated overload that takes
 * it as an Object.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

/**
 * Binding for the <code>activity_rrn</code> layout.
 */
public abstract class ActivityRrnBinding extends ViewDataBinding {

    /**
     * The {@code @+id/imageView} ID.
     */
    @NonNull
    public final ImageView imageView;
    /**
     * The {@code @+id/ok} ID.
     */
    @NonNull
    public final LinearLayout ok;
    /**
     * The {@code @+id/tv_name} ID.
     */
    @NonNull
    public final TextView tvName;
    /**
     * The {@code @+id/tv_name_dec} ID.
     */
    @NonNull
    public final TextView tvNameDec;
    /**
     * The {@code @+id/tv_rrn_dec} ID.
     */
    @NonNull
    public final TextView tvRrnDec;
    /**
     * The {@code @+id/tv_rrn_first} ID.
     */
    @NonNull
    public final TextView tvRrnFirst;
    /**
     * The {@code @+id/tv_rrn_second} ID.
     */
    @NonNull
    public final TextView tvRrnSecond;
    /**
     * The {@code @+id/tv_title} ID.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Only subclasses call this, after they have located each view. Every field is final, so these
     * references stay fixed for the binding's life. Parameter order is alphabetical by field name,
     * and five of the arguments are TextView, so passing them in the wrong order would not fail at
     * runtime.
     */
    protected ActivityRrnBinding(@Nullable Object bindingComponent, @NonNull View root
        ,int localFieldCount, ImageView imageView, LinearLayout ok, TextView tvName
        ,TextView tvNameDec, TextView tvRrnDec, TextView tvRrnFirst
        ,TextView tvRrnSecond, TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.ok = ok;
        this.tvName = tvName;
        this.tvNameDec = tvNameDec;
        this.tvRrnDec = tvRrnDec;
        this.tvRrnFirst = tvRrnFirst;
        this.tvRrnSecond = tvRrnSecond;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityRrnBinding bind(@NonNull View root) {
        // Uses whatever default component was set through DataBindingUtil, which may be null.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRrnBinding bind(@NonNull View root, @Nullable Object dataBindingComponent) {
        // root must be the top view of an inflated activity_rrn layout for this binding to be
        // produced.
        return (ActivityRrnBinding)bind(dataBindingComponent, root, R.layout.activity_rrn);
    }

    @NonNull
    public static ActivityRrnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new tree is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRrnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // Inflates R.layout.activity_rrn and returns its binding. The cast relies on that layout
        // resolving to this class.
        return (ActivityRrnBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_rrn, root, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static ActivityRrnBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRrnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // With a null parent, the layout root's layout_ attributes have nothing to be resolved
        // against and are not applied. The new tree is not attached anywhere.
        return (ActivityRrnBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_rrn, null, false, dataBindingComponent);
    }
}
