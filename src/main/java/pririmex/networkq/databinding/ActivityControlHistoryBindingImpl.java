/*
 * Concrete binding for the control-history layout. A static table gives each id'd view a slot
 * index, and mapBindings fills a 13-slot array from the root. The constructor casts each slot to
 * its view type and passes it to the parent in parameter order. There are no variables or observed
 * fields, so the dirty flag only records whether a rebind is pending, and executeBindings writes
 * nothing to the views.
 */
package pririmex.networkq.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

public class ActivityControlHistoryBindingImpl extends ActivityControlHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root, and ids take slots 1 to 12. Adding a view means a new slot
        // here, a larger count in mapBindings and a new cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.up_indicator_image, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.this_month, 3);
        sViewsWithIds.put(R.id.last_month, 4);
        sViewsWithIds.put(R.id.period, 5);
        sViewsWithIds.put(R.id.period_start, 6);
        sViewsWithIds.put(R.id.period_delimiter, 7);
        sViewsWithIds.put(R.id.period_end, 8);
        sViewsWithIds.put(R.id.period_setting_divider, 9);
        sViewsWithIds.put(R.id.control_history_list, 10);
        sViewsWithIds.put(R.id.empty_view_image, 11);
        sViewsWithIds.put(R.id.empty_view_text, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityControlHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one root slot plus the twelve mapped ids, and the private constructor reads up to
        // bindings[12]. sIncludes is null, so no included layouts are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityControlHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. As an example of the mapping, R.id.control_history_list is
        // slot 10, so bindings[10] becomes controlHistoryList, the first view parameter.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root ConstraintLayout sits in slot 0; its tag is cleared and setRootTag then ties
        // the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the fields are assigned, so mDirtyFlags, first initialised to all bits
        // set, ends construction at 0x1 with a rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written only under this object's lock, and requestRebind runs after
        // the lock is released.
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

    /**
     * Accepts every variableId and ignores the value, returning true in each case; this class has
     * no variable fields to store it in.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * With a local field count of 0 there are no observed fields, so no change ever asks for a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to apply, the only work is clearing the flag, so hasPendingBindings
     * returns false until the next invalidateAll.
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
