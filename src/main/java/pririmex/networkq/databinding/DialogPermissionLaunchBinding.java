/*
 * Declares fourteen view handles for the dialog_permission_launch layout and the static ways to
 * obtain its binding. bind wraps an existing tree, while inflate creates one from
 * R.layout.dialog_permission_launch. Each shorter overload supplies DataBindingUtil's default
 * component and forwards to a deprecated overload. That overload calls the ViewDataBinding base
 * and casts the result to this type.
 */
package pririmex.networkq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.R;

/**
 * Base binding whose final fields are set once by a subclass constructor and read directly by
 * callers.
 */
public abstract class DialogPermissionLaunchBinding extends ViewDataBinding {

    /**
     * Five ImageView handles, each paired by name with a TextView further down.
     */
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final ImageView ivCamera;
    @NonNull
    public final ImageView ivGallery;
    @NonNull
    public final ImageView ivLocation;
    @NonNull
    public final ImageView ivPhoneNumber;
    /**
     * loForm and svForm are distinct fields, one a LinearLayout and one a ScrollView.
     */
    @NonNull
    public final LinearLayout loForm;
    @NonNull
    public final ScrollView svForm;
    /**
     * Six TextView handles, including tvPositive.
     */
    @NonNull
    public final TextView tvCall;
    @NonNull
    public final TextView tvCamera;
    @NonNull
    public final TextView tvGallery;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvPhoneNumber;
    @NonNull
    public final TextView tvPositive;
    /**
     * Typed as plain View, so any view type can be passed for it.
     */
    @NonNull
    public final View vOkAbove;

    /**
     * Only subclasses call this. Parameters follow alphabetical field order: five ImageView, then
     * LinearLayout, ScrollView, six TextView and a View. Swapping two arguments of the same type
     * would compile and run, but bind the wrong views.
     */
    protected DialogPermissionLaunchBinding(@Nullable Object bindingComponent, @NonNull View root
        ,int localFieldCount, ImageView ivCall, ImageView ivCamera
        ,ImageView ivGallery, ImageView ivLocation, ImageView ivPhoneNumber
        ,LinearLayout loForm, ScrollView svForm, TextView tvCall
        ,TextView tvCamera, TextView tvGallery, TextView tvLocation
        ,TextView tvPhoneNumber, TextView tvPositive, View vOkAbove
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivCall = ivCall;
        this.ivCamera = ivCamera;
        this.ivGallery = ivGallery;
        this.ivLocation = ivLocation;
        this.ivPhoneNumber = ivPhoneNumber;
        this.loForm = loForm;
        this.svForm = svForm;
        this.tvCall = tvCall;
        this.tvCamera = tvCamera;
        this.tvGallery = tvGallery;
        this.tvLocation = tvLocation;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvPositive = tvPositive;
        this.vOkAbove = vOkAbove;
    }

    @NonNull
    public static DialogPermissionLaunchBinding bind(@NonNull View root) {
        // Uses DataBindingUtil's default component, which may be null.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogPermissionLaunchBinding bind(@NonNull View root, @Nullable Object dataBindingComponent) {
        // root must be the top view of an inflated dialog_permission_launch layout.
        return (DialogPermissionLaunchBinding)bind(dataBindingComponent, root, R.layout.dialog_permission_launch);
    }

    @NonNull
    public static DialogPermissionLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; attachToRoot decides whether the new tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPermissionLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast relies on R.layout.dialog_permission_launch resolving to this class.
        return (DialogPermissionLaunchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_permission_launch, root, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static DialogPermissionLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPermissionLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // A null parent leaves the layout root's layout_ attributes unapplied and the tree
        // unattached.
        return (DialogPermissionLaunchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_permission_launch, null, false, dataBindingComponent);
    }
}
