// Stand-in for Firebase's instance id result (no registry serves it).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
