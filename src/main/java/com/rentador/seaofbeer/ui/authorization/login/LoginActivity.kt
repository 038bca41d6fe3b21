/*
 * Login screen that collects a phone number and lets LoginActivityPresenter choose the next step.
 * Tapping apply checks the field length, converts the text with toNumber and calls onCheckNumber.
 * The presenter answers through the LoginActivityView callbacks, which open the registration,
 * password or SMS-password screen, or select the number again after an error.
 */
package com.rentador.seaofbeer.ui.authorization.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseActivity
import com.rentador.seaofbeer.ui.IAddPhoneRegion
import com.rentador.seaofbeer.ui.authorization.pass.PassActivity
import com.rentador.seaofbeer.ui.authorization.registration.RegistrationActivity
import com.rentador.seaofbeer.ui.authorization.smspass.SmsPassActivity
import com.rentador.seaofbeer.utils.toNumber
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginActivityView, IAddPhoneRegion {

    // Assigned through the bind method of the generated LoginActivity$$PresentersBinder, not set
    // here.
    @InjectPresenter
    lateinit var presenter : LoginActivityPresenter

    override val layoutId = R.layout.activity_login

    companion object {
        fun getIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.logScreen(this, "login")

        bApply.setOnClickListener {
            if (!validateFields()) {return@setOnClickListener}
            presenter.onCheckNumber(etNumber.text.toString().toNumber())
        }

        // The shared handler in IAddPhoneRegion fills in the code only while the field is empty.
        etNumber.setOnClickListener { onAddPhoneClick(etNumber) }
    }

    private fun validateFields(): Boolean {
        // Twelve characters fits a three-digit code such as the prefilled 380 plus nine more
        // digits. Shorter text is selected so it can be retyped at once.
        if (etNumber.text.length < 12) {
            etNumber.selectAll()
            toast(R.string.msg_invalid_phone_number)
            return false
        }

        return true
    }

    override fun gotoRegistration() {
        startActivity(RegistrationActivity.getIntent(this))
    }

    override fun gotoEnterPassword() {
        startActivity(PassActivity.getIntent(this))
    }

    override fun gotoEnterSmsPassword() {
        startActivity(SmsPassActivity.getIntent(this, 7))
    }

    override fun selectNumber() {
        etNumber.selectAll()
    }
}
