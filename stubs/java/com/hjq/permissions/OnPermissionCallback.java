// Stand-in for XXPermissions (com.hjq.permissions, not served): the answer to one request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions granted
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions denied
     * @param never       true when one of them was denied for good (the system will not ask again)
     */
    void onDenied(List<String> permissions, boolean never);
}
