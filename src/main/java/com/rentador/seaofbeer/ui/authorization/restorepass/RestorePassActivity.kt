/*
 * Restore-password screen: a tap on bApply checks that etNumber holds at least 12 characters, then
 * hands the number, converted by toNumber, to the presenter. The presenter calls back
 * selectPhoneNumber to highlight the field again, or gotoEnterSmsPassword to open SmsPassActivity.
 */
package com.rentador.seaofbeer.ui.authorization.restorepass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseActivity
import com.rentador.seaofbeer.ui.IAddPhoneRegion
import com.rentador.seaofbeer.ui.authorization.smspass.SmsPassActivity
import com.rentador.seaofbeer.utils.toNumber
import kotlinx.android.synthetic.main.activity_restore_pass.*

class RestorePassActivity : BaseActivity(), RestorePassActivityView, IAddPhoneRegion {

    companion object {
        fun getIntent(context: Context) = Intent(context, RestorePassActivity::class.java)
    }

    // Assigned by the binder's bind, which casts the presenter Moxy supplies; reading it before
    // that throws because it is lateinit.
    @InjectPresenter
    lateinit var presenter: RestorePassActivityPresenter

    override val layoutId = R.layout.activity_restore_pass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.logScreen(this, "restore_pass")

        bApply.setOnClickListener {
            // Invalid input stops here, so no request is sent and no loading indicator starts.
            if (!validateFields()) return@setOnClickListener

            presenter.onRestorePassword(etNumber.text.toString().toNumber())
        }

        ibBack.setOnClickListener { onBackPressed() }

        etNumber.setOnClickListener {
            onAddPhoneClick(etNumber)
        }
    }

    private fun validateFields(): Boolean {
        // Only length is checked. An 11-character entry is selected and rejected with a toast,
        // while any entry of 12 or more characters passes.
        if (etNumber.text.length < 12) {
            etNumber.selectAll()
            toast(R.string.msg_invalid_phone_number)

            return false
        }

        return true
    }

    override fun gotoEnterSmsPassword() {
        startActivity(SmsPassActivity.getIntent(this))
    }

    override fun selectPhoneNumber() {
        etNumber.selectAll()
    }

}
