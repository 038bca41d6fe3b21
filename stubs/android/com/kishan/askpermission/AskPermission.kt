// Stands in for AskPermission's AskPermission.Builder (com.kishan.askpermission): asks Android's
// runtime-permission API for a set of permissions and reports the outcome to a PermissionCallback.
package com.kishan.askpermission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class AskPermission private constructor() {

    class Builder(private val activity: FragmentActivity) {
        private var permissions: Array<String> = emptyArray()
        private var callback: PermissionCallback? = null

        fun setPermissions(vararg permissions: String): Builder = apply { this.permissions = arrayOf(*permissions) }

        fun setCallback(callback: PermissionCallback): Builder = apply { this.callback = callback }

        /**
         * Reports at once when everything is already granted; otherwise a headless fragment asks
         * through the activity and reports from onRequestPermissionsResult. The code must fit in
         * 16 bits, as for any request made from a fragment.
         */
        fun request(requestCode: Int) {
            val callback = callback ?: throw IllegalStateException("No PermissionCallback set")
            if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                callback.onPermissionsGranted(requestCode)
                return
            }
            val fragment = PermissionRequestFragment()
            fragment.permissions = permissions
            fragment.requestCode = requestCode
            fragment.callback = callback
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, PermissionRequestFragment.TAG)
                .commitAllowingStateLoss()
        }
    }
}
