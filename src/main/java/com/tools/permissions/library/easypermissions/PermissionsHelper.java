package com.tools.permissions.library.easypermissions;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsHelper {

    /**
     * Told which of the requested permissions were granted and which denied.
     */
    public interface PermissionCallbacks extends EasyPermissions.PermissionCallbacks {
    }
}
