/*
 * Base activity that inflates layoutId and passes the base context through LocaleHelper. It owns a
 * CompositeDisposable that subclasses fill with add. Subscriptions are disposed on every onStop as
 * well as onDestroy, so work started here does not outlive the visible activity, and the composite
 * stays usable for later adds. It also offers a cached check for system bars, a password
 * visibility toggle and a switch that greys out the bottom menu.
 */
package com.rentador.seaofbeer.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.local.LocaleHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import androidx.core.content.ContextCompat

abstract class BaseHolderActivity : BackHandledActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    fun add(disposable: Disposable) = disposables.add(disposable)

    private var hasImmersive = false
    private var cached = false

    // True when the real display is larger than the area available to the app; the result is cached
    fun hasImmersive(): Boolean {
        // The first result is kept for the activity's lifetime, so later rotations or bar changes
        // are not measured again.
        if (cached) return hasImmersive

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hasImmersive = false
            cached = true
            return false
        }

        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = windowManager.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        // getRealMetrics includes system decorations, while getMetrics below gives only the app's
        // area.
        d.getRealMetrics(realDisplayMetrics)

        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        d.getMetrics(displayMetrics)

        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        // Example: a real size of 1080x1920 against an app area of 1080x1794 gives true, because a
        // 126 px bar lies outside the app area.
        hasImmersive = realWidth > displayWidth || realHeight > displayHeight

        cached = true
        return hasImmersive
    }

    fun setSelectorsEnabledForBottomMenu(enabled: Boolean) {
        // The safe call makes this a no-op when the layout has no bnveBottomMenu.
        findViewById<BottomNavigationViewEx>(R.id.bnveBottomMenu)?.setSelectorsEnabled(this, enabled)
    }

    fun switchPasswordInputType(ivSwitchPasswordVisibility: ImageView, etPassword: EditText) {
        // Same whole-bitmask toggle as in BaseActivity: any type other than exactly text password
        // becomes a hidden password.
        if (etPassword.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ivSwitchPasswordVisibility.setImageResource(R.drawable.ic_hide_password_gray)
        } else {
            etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ivSwitchPasswordVisibility.setImageResource(R.drawable.ic_show_password_gray)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(base!!))
    }
}

/**
 * Switches the bottom menu between its normal and disabled look by swapping the item background.
 * One color state list is shared by icons and text.
 */
fun BottomNavigationViewEx.setSelectorsEnabled(activity: BaseHolderActivity, enabled: Boolean) {
    setItemBackgroundResource(
            if (enabled) R.drawable.bg_bottom_navigation_menu_selector
            else R.drawable.bg_bottom_navigation_menu_selector_disabled
    )

    val colorStateList = ContextCompat.getColorStateList(activity,
            if (enabled) R.color.selector_bottombar_icon
            else R.color.selector_bottombar_icon_disabled
    )

    itemIconTintList = colorStateList
    itemTextColor = colorStateList
}
