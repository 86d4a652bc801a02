/*
 * Concrete binding for the activity_hope_baecha layout. A static table maps each of 23 view ids to
 * a slot from 1 to 23. mapBindings fills a 24-entry array from the root, with slot 0 for the root
 * ConstraintLayout. The private constructor casts each slot and passes it to the parent in that
 * constructor's parameter order. There are no variables or observed fields, so the dirty flag only
 * records a pending rebind and executeBindings changes no view.
 */
package pririmex.networkq.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public class ActivityHopeBaechaBindingImpl extends ActivityHopeBaechaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here differ from the parent's parameter order, and the private constructor
        // maps them back. For example, R.id.btn_cancel is slot 23 yet becomes the first view
        // parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_top, 1);
        // This id is written R.id.tvHelp, unlike the snake_case ids around it; through slot 2 it
        // still feeds the tvHelp field, so renaming it in the layout means changing this line.
        sViewsWithIds.put(R.id.tvHelp, 2);
        sViewsWithIds.put(R.id.tv_gps_address, 3);
        sViewsWithIds.put(R.id.tv_gps_notice, 4);
        sViewsWithIds.put(R.id.ll_hope_list, 5);
        sViewsWithIds.put(R.id.ll_current_info, 6);
        sViewsWithIds.put(R.id.tv_selected_location, 7);
        sViewsWithIds.put(R.id.tv_money, 8);
        sViewsWithIds.put(R.id.tv_time, 9);
        sViewsWithIds.put(R.id.ll_select_address, 10);
        sViewsWithIds.put(R.id.ll_address, 11);
        sViewsWithIds.put(R.id.tv_hope_history, 12);
        sViewsWithIds.put(R.id.ll_select_location, 13);
        sViewsWithIds.put(R.id.sp_sido, 14);
        sViewsWithIds.put(R.id.sp_gungu, 15);
        sViewsWithIds.put(R.id.sp_dong, 16);
        sViewsWithIds.put(R.id.ll_content, 17);
        sViewsWithIds.put(R.id.sp_time, 18);
        sViewsWithIds.put(R.id.et_money, 19);
        sViewsWithIds.put(R.id.ll_bottom, 20);
        sViewsWithIds.put(R.id.btn_insert, 21);
        sViewsWithIds.put(R.id.btn_delete, 22);
        sViewsWithIds.put(R.id.btn_cancel, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHopeBaechaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 must equal one root slot plus the 23 ids above, because the private constructor reads
        // bindings[1] through bindings[23].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityHopeBaechaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout, or construction throws
        // ClassCastException. For example, slot 19 (R.id.et_money) becomes etMoney, and slots 14
        // to 16 become spSido, spGungu and spDong.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[21]
            , (android.widget.EditText) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (org.angmarch.views.NiceSpinner) bindings[16]
            , (org.angmarch.views.NiceSpinner) bindings[15]
            , (org.angmarch.views.NiceSpinner) bindings[14]
            , (android.widget.Spinner) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root is slot 0; its tag is cleared and setRootTag then ties the root view to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-bits-set initial flag with 0x1 and requests a rebind once every view
        // is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag access stays inside this object's lock, and requestRebind is called after the lock
        // is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction or any invalidateAll until executeBindings resets the flag to
     * 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variableId and stores nothing, since this class has no variable
     * fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * The local field count is 0, so no observed field change ever requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flag is the only work, because there are no binding expressions to apply to the
     * views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
