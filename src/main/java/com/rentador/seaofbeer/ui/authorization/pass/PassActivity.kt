/*
 * Password entry screen of the authorization flow. It checks the typed password locally and hands
 * it to PassActivityPresenter, which @InjectPresenter supplies. When the presenter calls
 * gotoSplash, the screen marks the user authorized and restarts the app at the splash screen in a
 * fresh task. Presenter calls reach this activity through PassActivityView.
 */
package com.rentador.seaofbeer.ui.authorization.pass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseActivity
import com.rentador.seaofbeer.ui.authorization.restorepass.RestorePassActivity
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_pass.*

class PassActivity : BaseActivity(), PassActivityView {
    @InjectPresenter
    lateinit var presenter: PassActivityPresenter

    companion object {
        fun getIntent(context: Context) = Intent(context, PassActivity::class.java)
    }

    override val layoutId = R.layout.activity_pass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logScreen(this, "pass")

        bApply.setOnClickListener {
            // Short passwords never reach the presenter or the network.
            if (!validateFields()) {
                return@setOnClickListener
            }
            presenter.onCheckPassword(etPassword.text.toString())
        }

        ibBack.setOnClickListener {
            onBackPressed()
        }

        tvRestorePassword.setOnClickListener {
            gotoRestorePassword()
        }

        ivShowPassword.setOnClickListener {
            if (ivShowPassword != null && etPassword != null) {
                switchPasswordInputType(ivShowPassword, etPassword)
            }
        }
    }

    private fun validateFields(): Boolean {
        // Six characters is the minimum: a 5-character entry is rejected and selected so it can be
        // retyped, while 6 passes.
        if (etPassword.length() < 6) {
            etPassword.selectAll()
            toast(R.string.msg_invalid_password)
            return false
        }
        return true
    }

    private fun gotoRestorePassword() {
        startActivity(RestorePassActivity.getIntent(this))
    }

    override fun gotoSplash() {
        val intent = SplashActivity.getIntent(this)
        // Clearing the task drops this screen and the screens before it, so Back from the splash
        // cannot return to the password step.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        prefHelper.isAuthorizated = true
        finishActivity()
        startActivity(intent)
    }

    override fun selectPassword() = etPassword.selectAll()
}
