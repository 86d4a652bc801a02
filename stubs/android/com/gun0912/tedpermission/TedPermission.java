// Stands for com.gun0912.tedpermission.TedPermission (TedPermission library): checks the permissions, calls the listener, offers the app settings when some are denied.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    public static final String TAG = "TedPermission";

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];
        private String deniedMessage;
        private String gotoSettingButtonText;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setGotoSettingButtonText(String gotoSettingButtonText) {
            this.gotoSettingButtonText = gotoSettingButtonText;
            return this;
        }

        /**
         * Only checks the current grants and never shows the system request prompt, so every
         * permission not yet granted goes straight to onPermissionDenied; TedPermission asks the
         * user first.
         */
        public void check() {
            ArrayList<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            listener.onPermissionDenied(denied);
            if (deniedMessage != null && context instanceof Activity) {
                new AlertDialog.Builder(context)
                        .setMessage(deniedMessage)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(gotoSettingButtonText, (dialog, which) -> context.startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))))
                        .show();
            }
        }
    }
}
