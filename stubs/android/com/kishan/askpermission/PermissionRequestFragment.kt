// Part of the stand-in for AskPermission (com.kishan.askpermission): the headless fragment through
// which a request goes to Activity.requestPermissions and its result comes back.
package com.kishan.askpermission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionRequestFragment : Fragment() {

    companion object {
        const val TAG = "com.kishan.askpermission.request"
    }

    var permissions: Array<String> = emptyArray()
    var requestCode = 0
    var callback: PermissionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored after a configuration change has lost its callback: it only waits
        // for the pending result to remove itself.
        if (savedInstanceState == null) requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A permission counts as granted when the result says so or the context now holds it; an
        // interrupted request (empty result) leaves only the second.
        val context = requireContext()
        val granted = this.permissions.all { permission ->
            val index = permissions.indexOf(permission)
            (index >= 0 && grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        val callback = callback ?: return
        if (granted) callback.onPermissionsGranted(requestCode) else callback.onPermissionsDenied(requestCode)
    }
}
