/*
 * Holds typed, final references to the 23 views of the activity_hope_baecha layout. These are
 * three buttons, a money EditText, eight LinearLayout containers, three NiceSpinner pickers, one
 * platform Spinner and seven TextViews. The inflate overloads without a component forward with
 * DataBindingUtil.getDefaultComponent(), and the ones with a component pass
 * R.layout.activity_hope_baecha to ViewDataBinding. bind works on a view already inflated from
 * that layout. A subclass supplies every view through the protected constructor.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

import org.angmarch.views.NiceSpinner;

public abstract class ActivityHopeBaechaBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final Button btnInsert;
    @NonNull
    public final EditText etMoney;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llCurrentInfo;
    @NonNull
    public final LinearLayout llHopeList;
    @NonNull
    public final LinearLayout llSelectAddress;
    @NonNull
    public final LinearLayout llSelectLocation;
    @NonNull
    public final LinearLayout llTop;
    /**
     * The three NiceSpinner fields come from the org.angmarch.views library, while spTime is the
     * platform Spinner, so code that fills or reads them must use each class's own API.
     */
    @NonNull
    public final NiceSpinner spDong;
    @NonNull
    public final NiceSpinner spGungu;
    @NonNull
    public final NiceSpinner spSido;
    @NonNull
    public final Spinner spTime;
    @NonNull
    public final TextView tvGpsAddress;
    @NonNull
    public final TextView tvGpsNotice;
    @NonNull
    public final TextView tvHelp;
    @NonNull
    public final TextView tvHopeHistory;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvSelectedLocation;
    @NonNull
    public final TextView tvTime;

    /**
     * Parameters are in alphabetical order of field name, not layout order. Eight share
     * LinearLayout and seven share TextView, so swapping two of them would compile and bind the
     * wrong view.
     */
    protected ActivityHopeBaechaBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnCancel, Button btnDelete, Button btnInsert, EditText etMoney,
        LinearLayout llAddress, LinearLayout llBottom, LinearLayout llContent,
        LinearLayout llCurrentInfo, LinearLayout llHopeList, LinearLayout llSelectAddress,
        LinearLayout llSelectLocation, LinearLayout llTop, NiceSpinner spDong,
        NiceSpinner spGungu, NiceSpinner spSido, Spinner spTime, TextView tvGpsAddress,
        TextView tvGpsNotice, TextView tvHelp, TextView tvHopeHistory, TextView tvMoney,
        TextView tvSelectedLocation, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.btnInsert = btnInsert;
        this.etMoney = etMoney;
        this.llAddress = llAddress;
        this.llBottom = llBottom;
        this.llContent = llContent;
        this.llCurrentInfo = llCurrentInfo;
        this.llHopeList = llHopeList;
        this.llSelectAddress = llSelectAddress;
        this.llSelectLocation = llSelectLocation;
        this.llTop = llTop;
        this.spDong = spDong;
        this.spGungu = spGungu;
        this.spSido = spSido;
        this.spTime = spTime;
        this.tvGpsAddress = tvGpsAddress;
        this.tvGpsNotice = tvGpsNotice;
        this.tvHelp = tvHelp;
        this.tvHopeHistory = tvHopeHistory;
        this.tvMoney = tvMoney;
        this.tvSelectedLocation = tvSelectedLocation;
        this.tvTime = tvTime;
    }

    /**
     * Forwards with the default component; root may be null, and attachToRoot decides whether the
     * inflated view is added to it.
     */
    @NonNull
    public static ActivityHopeBaechaBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHopeBaechaBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_hope_baecha through ViewDataBinding, and the type argument
        // gives the result this class's type.
        return ViewDataBinding.<ActivityHopeBaechaBinding>inflateInternal(inflater, R.layout.activity_hope_baecha, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityHopeBaechaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHopeBaechaBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToRoot false, the caller must place the returned root, for
        // example with setContentView(binding.getRoot()).
        return ViewDataBinding.<ActivityHopeBaechaBinding>inflateInternal(inflater, R.layout.activity_hope_baecha, null, false, component);
    }

    /**
     * Wraps an existing view from this layout instead of inflating it again.
     */
    public static ActivityHopeBaechaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHopeBaechaBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the binding returned for the view is of another
        // class.
        return (ActivityHopeBaechaBinding)bind(component, view, R.layout.activity_hope_baecha);
    }
}
