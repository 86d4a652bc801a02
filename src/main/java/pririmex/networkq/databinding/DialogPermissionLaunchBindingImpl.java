/*
 * Implements the permission-launch dialog binding. It maps fourteen view ids to slot indices and
 * resolves the views from the root in one pass. Those views go to the base class in its parameter
 * order, and the root RelativeLayout is kept separately. With no variables or observed fields, a
 * rebind only clears the dirty flags.
 */
package pririmex.networkq.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public class DialogPermissionLaunchBindingImpl extends DialogPermissionLaunchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sv_form, 1);
        sViewsWithIds.put(R.id.lo_form, 2);
        sViewsWithIds.put(R.id.iv_phone_number, 3);
        sViewsWithIds.put(R.id.tv_phone_number, 4);
        sViewsWithIds.put(R.id.iv_call, 5);
        sViewsWithIds.put(R.id.tv_call, 6);
        sViewsWithIds.put(R.id.iv_location, 7);
        sViewsWithIds.put(R.id.tv_location, 8);
        sViewsWithIds.put(R.id.iv_camera, 9);
        sViewsWithIds.put(R.id.tv_camera, 10);
        sViewsWithIds.put(R.id.iv_gallery, 11);
        sViewsWithIds.put(R.id.tv_gallery, 12);
        sViewsWithIds.put(R.id.v_ok_above, 13);
        sViewsWithIds.put(R.id.tv_positive, 14);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public DialogPermissionLaunchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root in slot 0 plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogPermissionLaunchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not slot order. For example,
        // slot 5 (iv_call) is passed first.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[9]
            , (ImageView) bindings[11]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[2]
            , (ScrollView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (View) bindings[13]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag, then setRootTag marks the root as belonging to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A value of 1 is the only dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so nothing ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    /**
     * This initialiser runs after the base constructor returns and before invalidateAll, which
     * then sets the value to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
