// Part of the stand-in for TedPermission (com.tedpark.tedpermission): the headless fragment through
// which a request goes to Activity.requestPermissions and its result comes back.
package com.tedpark.tedpermission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class TedPermissionFragment : Fragment() {

    companion object {
        const val TAG = "com.tedpark.tedpermission.request"
        private const val REQUEST_CODE = 1
    }

    var permissions: Array<String> = emptyArray()
    var onResult: ((granted: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored after a configuration change has lost its subscriber: it only waits
        // for the pending result to remove itself.
        if (savedInstanceState == null) requestPermissions(permissions, REQUEST_CODE)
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
        onResult?.invoke(granted)
    }
}
