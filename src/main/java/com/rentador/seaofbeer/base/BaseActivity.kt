/*
 * Base for MVP view activities: it inflates layoutId in onCreate and implements the shared
 * BaseMvpView callbacks with toasts, a progress HUD and logout. It also passes every base context
 * through LocaleHelper. Subclasses supply layoutId and override the empty view callbacks they
 * need.
 */
package com.rentador.seaofbeer.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import com.kaopiz.kprogresshud.KProgressHUD
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.local.PrefHelper
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity

abstract class BaseActivity : MvpAppCompatActivity(), BaseMvpView {

    /**
     * Evaluated at construction. The !! throws if PrefHelper.instance is null, so
     * PrefHelper.init in App.onCreate must run first.
     */
    val prefHelper = PrefHelper.instance!!

    @get:LayoutRes
    abstract val layoutId: Int

    private var hud: KProgressHUD? = null

    override fun finishActivity() = super<BaseMvpView>.finishActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    // Toggles the password field between hidden and visible text
    fun switchPasswordInputType(ivSwitchPasswordVisibility: ImageView, etPassword: EditText) {
        // The whole bitmask is compared, so a field carrying any extra flags falls to the else
        // branch and becomes a hidden password. Example: TEXT|PASSWORD becomes
        // TEXT|VISIBLE_PASSWORD with the hide icon, and a second call restores it.
        if (etPassword.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ivSwitchPasswordVisibility.setImageResource(R.drawable.ic_hide_password_gray)
        } else {
            etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ivSwitchPasswordVisibility.setImageResource(R.drawable.ic_show_password_gray)
        }
    }

    override fun toast(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }

    override fun toast(@StringRes id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }

    override fun startLoading() {
        // Only one HUD exists at a time, so repeat calls while it is shown do nothing. Because it
        // is cancellable, a user dismissal leaves hud set, and later startLoading calls do nothing
        // until stopLoading clears it.
        if (hud != null) return

        hud = KProgressHUD.create(this)
            .setCancellable(true)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getString(R.string.label_please_wait))
            .also { it.show() }
    }

    override fun stopLoading() {
        hud?.dismiss()
        // Clearing the reference lets the next startLoading build a fresh HUD.
        hud = null
    }

    override fun logout() {
        // Stored preferences are cleared before the splash screen starts. This activity then
        // finishes, so Back does not return to it.
        prefHelper.clear()

        startActivity(SplashActivity.getIntent(this))
        finish()
    }

    override fun toastLoadFailed(@StringRes msg: Int) {
        // The message resource is resolved first and passed as the format argument of
        // toast_load_failed.
        val string = getString(R.string.toast_load_failed, getString(msg))
        toast(string)
    }

    override fun toastSaveFailed(@StringRes msg: Int) {
        val string = getString(R.string.toast_save_failed, getString(msg))
        toast(string)
    }

    override fun showCartBadge(size: Int) {
        val fragment = this as? BaseFragment ?: return
        val gCartBadge = fragment.view?.findViewById<Group>(R.id.gCartBadge) ?: return
        val tvCartSize = fragment.view?.findViewById<TextView>(R.id.tvCartSize) ?: return

        if (size == 0) {
            gCartBadge.visibility = View.INVISIBLE
        } else {
            gCartBadge.visibility = View.VISIBLE
            tvCartSize.text = "$size"
        }
    }

    override fun toastSomethingWrong() {
        toast(R.string.query_error)
    }

    override fun attachBaseContext(base: Context?) {
        // The context returned by LocaleHelper.onAttach becomes the base context. A null base
        // throws here.
        super.attachBaseContext(LocaleHelper.onAttach(base!!))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Calls onAttach again on the existing base context after a configuration change; its
        // return value is not used here.
        LocaleHelper.onAttach(baseContext)
    }

    /**
     * No-op defaults, so subclasses only override the view callbacks they use.
     */
    override fun alert(name: String) = Unit
    override fun alertDisconnected() = Unit
    override fun gotoFillCart() = Unit
    override fun popBackStack() = Unit
    override fun processArgs() = Unit
}
