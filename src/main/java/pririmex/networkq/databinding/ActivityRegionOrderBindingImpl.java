/*
 * Fills the view fields declared by ActivityRegionOrderBinding from an inflated view tree. The
 * constructor collects the root and thirteen id-tagged views into one array, casts each slot to
 * its field, and then marks the binding dirty. No variables or observable fields are bound, so a
 * rebind pass only clears the dirty flag. hasPendingBindings reports whether that pass is still
 * due.
 */
package pririmex.networkq.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kyleduo.switchbutton.SwitchButton;

import pririmex.networkq.R;

import org.angmarch.views.NiceSpinner;

public class ActivityRegionOrderBindingImpl extends ActivityRegionOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_top, 1);
        sViewsWithIds.put(R.id.tvHelp, 2);
        sViewsWithIds.put(R.id.ll_address, 3);
        sViewsWithIds.put(R.id.ll_selected_location, 4);
        sViewsWithIds.put(R.id.tv_selected_location, 5);
        sViewsWithIds.put(R.id.ll_select_location, 6);
        sViewsWithIds.put(R.id.sp_sido, 7);
        sViewsWithIds.put(R.id.sp_gungu, 8);
        sViewsWithIds.put(R.id.sp_dong, 9);
        sViewsWithIds.put(R.id.swPushAgree, 10);
        sViewsWithIds.put(R.id.tv_insert_time, 11);
        sViewsWithIds.put(R.id.ll_bottom, 12);
        sViewsWithIds.put(R.id.btn_ok, 13);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityRegionOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root plus 13 ids. For example, the view with R.id.btn_ok lands
        // in slot 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityRegionOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are tracked. Arguments follow the
        // parent's parameter order, not the slot order. The three NiceSpinner arguments take slots
        // 9, 8 and 7 in that order, so swapping two of them would silently swap spinners.
        super(bindingComponent, root, 0
            , (Button) bindings[13]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (NiceSpinner) bindings[9]
            , (NiceSpinner) bindings[8]
            , (NiceSpinner) bindings[7]
            , (SwitchButton) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root, so later
        // lookups on that view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must run last: it schedules the first rebind once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is due, and 1 is the only flag bit used here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and reports true for any id and value, null included.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, a pass only clears the flags. hasPendingBindings then returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initializers run after the super constructor returns. This all-ones value is therefore
     * set before invalidateAll in the constructor body replaces it with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
