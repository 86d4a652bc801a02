/*
 * Holds typed, final references to the views of the activity_control_history layout. These are a
 * list, an empty-state image and text, month and period buttons with their delimiter and divider,
 * a toolbar title and an up image. Callers get an instance through the static inflate or bind
 * methods. The overloads without a component argument forward to the ones that take
 * DataBindingUtil.getDefaultComponent(), and those pass the layout id to ViewDataBinding, which
 * returns the binding. Subclasses supply every view through the protected constructor.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pririmex.networkq.R;

public abstract class ActivityControlHistoryBinding extends ViewDataBinding {
    /**
     * Each field is final and set once in the constructor; the non-null annotations describe what
     * the subclass must pass, and nothing here checks them.
     */
    @NonNull
    public final RecyclerView controlHistoryList;
    @NonNull
    public final ImageView emptyViewImage;
    @NonNull
    public final TextView emptyViewText;
    @NonNull
    public final Button lastMonth;
    @NonNull
    public final Button period;
    @NonNull
    public final TextView periodDelimiter;
    @NonNull
    public final Button periodEnd;
    @NonNull
    public final View periodSettingDivider;
    @NonNull
    public final Button periodStart;
    @NonNull
    public final Button thisMonth;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final ImageView upIndicatorImage;

    /**
     * Parameters are in alphabetical order of field name, not in layout order. A subclass must
     * pass each view in exactly this position, because swapping two Buttons or two TextViews still
     * compiles. _localFieldCount goes straight to ViewDataBinding.
     */
    protected ActivityControlHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView controlHistoryList, ImageView emptyViewImage, TextView emptyViewText,
        Button lastMonth, Button period, TextView periodDelimiter, Button periodEnd,
        View periodSettingDivider, Button periodStart, Button thisMonth, TextView toolbarTitle,
        ImageView upIndicatorImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlHistoryList = controlHistoryList;
        this.emptyViewImage = emptyViewImage;
        this.emptyViewText = emptyViewText;
        this.lastMonth = lastMonth;
        this.period = period;
        this.periodDelimiter = periodDelimiter;
        this.periodEnd = periodEnd;
        this.periodSettingDivider = periodSettingDivider;
        this.periodStart = periodStart;
        this.thisMonth = thisMonth;
        this.toolbarTitle = toolbarTitle;
        this.upIndicatorImage = upIndicatorImage;
    }

    /**
     * root may be null; attachToRoot decides whether the inflated view is added to it.
     */
    @NonNull
    public static ActivityControlHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityControlHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument gives the result this class's type without a cast.
        return ViewDataBinding.<ActivityControlHistoryBinding>inflateInternal(inflater, R.layout.activity_control_history, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityControlHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityControlHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // This behaves like the four-argument form with a null parent and attachToRoot false, so
        // the caller must place the returned root view itself.
        return ViewDataBinding.<ActivityControlHistoryBinding>inflateInternal(inflater, R.layout.activity_control_history, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityControlHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityControlHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the binding returned for this view is not an
        // ActivityControlHistoryBinding.
        return (ActivityControlHistoryBinding)bind(component, view, R.layout.activity_control_history);
    }
}
