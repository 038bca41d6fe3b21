// Stands in for TedPermission's Rx2 entry (com.tedpark.tedpermission.rx2.TedRx2Permission): asks
// Android's runtime-permission API and emits the outcome as a Single; a denial shows the denied
// message.
package com.tedpark.tedpermission.rx2

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tedpark.tedpermission.TedPermissionFragment
import com.tedpark.tedpermission.TedPermissionResult
import io.reactivex.Single

object TedRx2Permission {

    @JvmStatic
    fun with(context: Context): Builder = Builder(context)

    class Builder(private val context: Context) {
        private var permissions: Array<String> = emptyArray()
        private var deniedMessage: CharSequence? = null

        fun setPermissions(vararg permissions: String): Builder = apply { this.permissions = arrayOf(*permissions) }

        fun setDeniedMessage(message: CharSequence?): Builder = apply { deniedMessage = message }

        /**
         * Emits at once when everything is already granted; otherwise a headless fragment of the
         * activity (the context must be a FragmentActivity) asks and emits from its result.
         */
        fun request(): Single<TedPermissionResult> = Single.create { emitter ->
            if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                emitter.onSuccess(TedPermissionResult(true))
                return@create
            }
            val activity = context as? FragmentActivity
                ?: throw IllegalStateException("A permission request needs a FragmentActivity")
            val fragment = TedPermissionFragment()
            fragment.permissions = permissions
            fragment.onResult = { granted ->
                val message = deniedMessage
                if (!granted && message != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
                emitter.onSuccess(TedPermissionResult(granted))
            }
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, TedPermissionFragment.TAG)
                .commitAllowingStateLoss()
        }
    }
}
