/*
 * Shows the password step of authorization. The apply button requires at least six characters,
 * then passes the text and the launch mode to the presenter, and the eye icon toggles password
 * visibility. The presenter answers through selectPassword, which highlights the field again, or
 * through gotoSplash, which opens the splash screen in a fresh task.
 */
package com.rentador.seaofbeer.ui.authorization.smspass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseActivity
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_sms_pass.*

class SmsPassActivity : BaseActivity(), SmsPassActivityView {
    companion object {
        const val EXTRA_MODE = "EXTRA_MODE"

        fun getIntent(context: Context, mode: Int = 0) =
            Intent(context, SmsPassActivity::class.java).apply {
                putExtra(EXTRA_MODE, mode)
            }

        /**
         * A call with only a context resolves to this overload rather than the defaulted one
         * above, so no EXTRA_MODE is put and mode later reads the default 0.
         */
        fun getIntent(context: Context) = Intent(context, SmsPassActivity::class.java)
    }

    @InjectPresenter
    lateinit var presenter: SmsPassActivityPresenter

    override val layoutId = R.layout.activity_sms_pass

    // This is null when the activity has no intent, and with the takeIf below both null and 0
    // reach the presenter as null, while a mode of 2 is sent as 2.
    private val mode by lazy { intent?.getIntExtra(EXTRA_MODE, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logScreen(this, "sms_pass")


        bApply.setOnClickListener {
            if (!validateFields()) {
                return@setOnClickListener
            } else {
                // Mode 0 is sent as no mode at all
                presenter.onCheckPassword(etPassword.text.toString(), mode.takeIf { it != 0 })
            }
        }

        ivShowPassword.setOnClickListener {
            ivShowPassword?.let {
                etPassword?.let {
                    switchPasswordInputType(ivShowPassword, etPassword)
                }
            }
        }
    }

    private fun validateFields(): Boolean {
        // For example, five characters fail and six pass; on failure the presenter is not called
        // at all.
        if (etPassword.text.length < 6) {
            etPassword.selectAll()
            toast(R.string.msg_invalid_password)
            return false
        } else {
            return true
        }
    }

    override fun gotoSplash() {
        val intent = SplashActivity.getIntent(this)
        // Clearing the task leaves the splash screen as the only activity, so back cannot return
        // to this password step.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        finishActivity()
        startActivity(intent)
    }

    override fun selectPassword() {
        etPassword.selectAll()
    }
}
