/*
 * Holds typed, final references to four views of the activity_hope_guide layout: a cancel button
 * and three LinearLayout containers. The inflate overloads without a component forward with
 * DataBindingUtil.getDefaultComponent(), and the ones with a component pass
 * R.layout.activity_hope_guide to ViewDataBinding. bind attaches to a view already inflated from
 * that layout.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public abstract class ActivityHopeGuideBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llHopeList;
    @NonNull
    public final LinearLayout llTop;

    /**
     * Three parameters are LinearLayouts, so any subclass must keep their order (llBottom,
     * llHopeList, llTop); a swap would still compile.
     */
    protected ActivityHopeGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnCancel, LinearLayout llBottom, LinearLayout llHopeList, LinearLayout llTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.llBottom = llBottom;
        this.llHopeList = llHopeList;
        this.llTop = llTop;
    }

    @NonNull
    public static ActivityHopeGuideBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHopeGuideBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument gives the inflated binding this class's type without a cast.
        return ViewDataBinding.<ActivityHopeGuideBinding>inflateInternal(inflater, R.layout.activity_hope_guide, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityHopeGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHopeGuideBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToRoot false, the caller adds the returned root view
        // itself.
        return ViewDataBinding.<ActivityHopeGuideBinding>inflateInternal(inflater, R.layout.activity_hope_guide, null, false, component);
    }

    public static ActivityHopeGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHopeGuideBinding bind(@NonNull View view, @Nullable Object component) {
        // Throws ClassCastException if the binding found for the view is of another class.
        return (ActivityHopeGuideBinding)bind(component, view, R.layout.activity_hope_guide);
    }
}
