/*
 * Holds typed, final references to the 13 views of the activity_region_order layout. These are an
 * OK button, five LinearLayout containers, three NiceSpinner pickers, a SwitchButton and three
 * TextViews. The inflate overloads without a component forward with
 * DataBindingUtil.getDefaultComponent(). Those with a component pass
 * R.layout.activity_region_order to ViewDataBinding, which returns the binding. bind attaches to a
 * view already inflated from that layout, and a subclass supplies every view through the protected
 * constructor.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kyleduo.switchbutton.SwitchButton;

import pririmex.networkq.R;

import org.angmarch.views.NiceSpinner;

public abstract class ActivityRegionOrderBinding extends ViewDataBinding {
    @NonNull
    public final Button btnOk;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llSelectLocation;
    @NonNull
    public final LinearLayout llSelectedLocation;
    @NonNull
    public final LinearLayout llTop;
    @NonNull
    public final NiceSpinner spDong;
    @NonNull
    public final NiceSpinner spGungu;
    @NonNull
    public final NiceSpinner spSido;
    /**
     * swPushAgree is a SwitchButton from the com.kyleduo.switchbutton library, not a platform
     * switch widget.
     */
    @NonNull
    public final SwitchButton swPushAgree;
    @NonNull
    public final TextView tvHelp;
    @NonNull
    public final TextView tvInsertTime;
    @NonNull
    public final TextView tvSelectedLocation;

    /**
     * Parameters are in alphabetical order of field name. llSelectLocation and llSelectedLocation
     * differ by two letters and share a type, so mixing them up compiles and binds the wrong
     * container.
     */
    protected ActivityRegionOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnOk, LinearLayout llAddress, LinearLayout llBottom, LinearLayout llSelectLocation,
        LinearLayout llSelectedLocation, LinearLayout llTop, NiceSpinner spDong,
        NiceSpinner spGungu, NiceSpinner spSido, SwitchButton swPushAgree, TextView tvHelp,
        TextView tvInsertTime, TextView tvSelectedLocation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.llAddress = llAddress;
        this.llBottom = llBottom;
        this.llSelectLocation = llSelectLocation;
        this.llSelectedLocation = llSelectedLocation;
        this.llTop = llTop;
        this.spDong = spDong;
        this.spGungu = spGungu;
        this.spSido = spSido;
        this.swPushAgree = swPushAgree;
        this.tvHelp = tvHelp;
        this.tvInsertTime = tvInsertTime;
        this.tvSelectedLocation = tvSelectedLocation;
    }

    @NonNull
    public static ActivityRegionOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null, and attachToRoot decides whether the inflated view is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegionOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding ViewDataBinding gives for R.layout.activity_region_order, typed by
        // the explicit type argument.
        return ViewDataBinding.<ActivityRegionOrderBinding>inflateInternal(inflater, R.layout.activity_region_order, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRegionOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegionOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToRoot false, the caller must place the returned root view.
        return ViewDataBinding.<ActivityRegionOrderBinding>inflateInternal(inflater, R.layout.activity_region_order, null, false, component);
    }

    public static ActivityRegionOrderBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegionOrderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException when the binding for the view is not an
        // ActivityRegionOrderBinding.
        return (ActivityRegionOrderBinding)bind(component, view, R.layout.activity_region_order);
    }
}
