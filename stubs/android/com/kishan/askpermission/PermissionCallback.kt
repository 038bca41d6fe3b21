// Stands in for AskPermission's PermissionCallback (com.kishan.askpermission): told once whether
// every permission of a request was granted.
package com.kishan.askpermission

interface PermissionCallback {
    fun onPermissionsGranted(requestCode: Int)
    fun onPermissionsDenied(requestCode: Int)
}
