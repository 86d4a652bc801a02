/*
 * Concrete binding for the year/month picker layout. The public constructor walks the inflated
 * tree with mapBindings, which puts the root LinearLayout in slot 0 and the four id'd views in
 * slots 1 to 4 through sViewsWithIds, then hands those slots to the superclass fields. The layout
 * has no variables or observed fields, so the dirty-flag cycle (invalidateAll sets 0x1,
 * executeBindings clears it) does no view work.
 */
package pririmex.networkq.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public class DialogYearMonthPickerBindingImpl extends DialogYearMonthPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers index the bindings array and must agree with the casts in the private
        // constructor: slot 1 becomes yearPicker, 2 monthPicker, 3 cancelButton, 4 okButton.
        sViewsWithIds.put(R.id.year_picker, 1);
        sViewsWithIds.put(R.id.month_picker, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
        sViewsWithIds.put(R.id.ok_button, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public DialogYearMonthPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogYearMonthPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (NumberPicker) bindings[2]
            , (Button) bindings[4]
            , (NumberPicker) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings read from the root, before setRootTag stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first executeBindings runs later
        // through the main-thread runnable, not inside the constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is guarded by the binding's lock because the rebind runnable may clear it on
        // the main thread while another thread invalidates.
        synchronized(this) {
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
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
