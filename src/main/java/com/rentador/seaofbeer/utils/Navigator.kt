/*
 * Wraps fragment replacement and activity launches so that callers don't build transactions
 * themselves. The two replaceFragment overloads have the same body and differ only in the activity
 * type they accept. Transaction errors are logged rather than thrown.
 */
package com.rentador.seaofbeer.utils

import android.app.Activity
import android.content.Intent

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import timber.log.Timber

object Navigator {

    /**
     *  FRAGMENT
     */
    fun replaceFragment(
        activity: AppCompatActivity, @IdRes containerId: Int,
        fragment: Fragment, tag: String? = null, copyToBackStack: Boolean = true
    ) {
        try {
            val transaction = activity.supportFragmentManager.beginTransaction()
            // A back stack entry is added only when a tag is given. With a null tag
            // copyToBackStack is ignored and the replace cannot be popped.
            if (tag != null) {
                transaction.replace(containerId, fragment, tag)
                if (copyToBackStack)
                    transaction.addToBackStack(tag)
            } else {
                transaction.replace(containerId, fragment)
            }
            // commit throws IllegalStateException after the activity has saved its state. It is
            // caught here, so the transaction is dropped and only logged.
            transaction.commit()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun replaceFragment(
        activity: FragmentActivity, @IdRes containerId: Int,
        fragment: Fragment, tag: String? = null, copyToBackStack: Boolean = true
    ) {
        try {
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (tag != null) {
                transaction.replace(containerId, fragment, tag)
                if (copyToBackStack)
                    transaction.addToBackStack(tag)
            } else {
                transaction.replace(containerId, fragment)
            }
            transaction.commit()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    /**
     *  FRAGMENT
     */

    /**
     *  ACTIVITY
     */
    fun startActivity(
        activity: Activity, intent: Intent,
        enterRes: Int? = null, exitRes: Int? = null
    ) {
        activity.startActivity(intent)
        // The transition is applied only when both animations are given, and it must follow
        // startActivity to affect this launch.
        if (enterRes != null && exitRes != null)
            activity.overridePendingTransition(enterRes, exitRes)
    }
    /**
     *  ACTIVITY
     */
}
