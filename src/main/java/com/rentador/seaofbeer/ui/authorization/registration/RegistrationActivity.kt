/*
 * Runs the registration form: it collects the name, phone, birthday, sex switch, city spinner and
 * password, checks them locally, and passes the values to RegistrationActivityPresenter.onApply.
 * The presenter owns the birthday date and drives the screen back through RegistrationActivityView
 * callbacks. It fills the cities with setSpinner, fills the cached phone with showPhone, selects
 * the password on auth errors and moves on with gotoSplash. Picking a birthday is a round trip: a
 * click calls presenter.onBirthdayPick, which calls showBirthdayPickerDialog. The dialog answers
 * through onDateSet into presenter.onDateSet, which ends in showBirthday or alertAdult.
 */
package com.rentador.seaofbeer.ui.authorization.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseActivity
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.ui.IAddPhoneRegion
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.profile.IMaturityDialogs
import com.rentador.seaofbeer.utils.JTUtil
import com.rentador.seaofbeer.utils.toNumber
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.activity_registration.*
import org.joda.time.DateTime

class RegistrationActivity : BaseActivity(), RegistrationActivityView, IMaturityDialogs,
    DatePickerDialog.OnDateSetListener, IAddPhoneRegion {
    /**
     * Forwards to the alertAdult overload that takes this activity, so the presenter can raise the
     * dialog through the view without holding a Context.
     */
    override fun alertAdult() = alertAdult(this)

    override val layoutId: Int
        get() = R.layout.activity_registration

    /**
     * Assigned by RegistrationActivity$$PresentersBinder.bind; being lateinit, it must not be read
     * before that binding has run.
     */
    @InjectPresenter
    lateinit var presenter: RegistrationActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        App.logScreen(this, "registration")

        bApply.setOnClickListener {
            // Focus goes to the password first; if a check fails, validateFields then moves focus
            // to the offending field instead.
            etPassword.requestFocus()

            if (!validateFields())
                return@setOnClickListener

            // This cast cannot fail here, because validateFields already rejected any selection
            // that is not a CityEntity or that has an empty city name, such as the placeholder
            // entry.
            val city = sAddrCity.selectedItem as CityEntity

            presenter.onApply(
                etName.text.toString(),
                etNumber.text.toString().toNumber(),
                getSex(),
                city.city,
                etPassword.text.toString()
            )
        }

        etBirthday.setOnClickListener {
            presenter.onBirthdayPick()
        }

        ibBack.setOnClickListener {
            onBackPressed()
        }

        ivShowPassword.setOnClickListener {
            // Skips the toggle if either synthetic view lookup yields null.
            if (ivShowPassword == null || etPassword == null)
                return@setOnClickListener
            switchPasswordInputType(ivShowPassword, etPassword)
        }

        etNumber.setOnClickListener {
            onAddPhoneClick(etNumber)
        }
    }

    /**
     * A checked switch is sent as "female" and an unchecked one as "male"; these strings go
     * straight into UserEntity.
     */
    private fun getSex() = if (sSex.isChecked) "female" else "male"

    override fun showBirthday(dtBirthday: DateTime) {
        etBirthday.setText(JTUtil.getDateString(this, dtBirthday.millis))
    }

    /**
     * Joda months run 1 to 12, while the picker takes a zero-based month, hence the minus one:
     * March (3) is passed as 2. presenter.onDateSet adds the one back.
     */
    override fun showBirthdayPickerDialog(dtBirthday: DateTime) {
        val dpd = DatePickerDialog.newInstance(
            this,
            dtBirthday.year,
            dtBirthday.monthOfYear - 1,
            dtBirthday.dayOfMonth
        ).apply {
            version = DatePickerDialog.Version.VERSION_2
            locale = LocaleHelper.locale
            // Limits the choice to the last 100 years, up to and including today.
            minDate = DateTime.now().minusYears(100).toCalendar(LocaleHelper.locale)
            maxDate = DateTime.now().toCalendar(LocaleHelper.locale)
        }
        dpd.show(supportFragmentManager, "DatePickerDialog")
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        presenter.onDateSet(year, monthOfYear, dayOfMonth)
    }

    /**
     * The clear-task flags make the splash the only activity in a new task, so Back cannot return
     * to this form. The authorized flag is set before the splash starts.
     */
    override fun gotoSplash() {
        val intent = SplashActivity.getIntent(this).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
        prefHelper.isAuthorizated = true
        finishActivity()
        startActivity(intent)
    }

    override fun selectPassword() {
        etPassword.selectAll()
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, focusing that field and
     * showing its toast. The order is name, phone, birthday, password and city. A phone text of 11
     * characters fails, while 12 or more passes. A password needs at least 6 characters. The
     * birthday only has to be non-empty, since it is filled solely by showBirthday.
     */
    private fun validateFields(): Boolean {
        if (etName.text.isEmpty()) {
            etName.selectAll()
            etName.requestFocus()
            toast(R.string.msg_invalid_name)
            return false
        }

        if (etNumber.text.length < 12) {
            etNumber.selectAll()
            etNumber.requestFocus()
            toast(R.string.msg_invalid_phone_number)
            return false
        }

        if (etBirthday.text.isEmpty()) {
            etBirthday.selectAll()
            etBirthday.requestFocus()
            toast(R.string.msg_invalid_birthday)
            return false
        }

        if (etPassword.text.length < 6) {
            etPassword.selectAll()
            etPassword.requestFocus()
            toast(R.string.msg_invalid_password)
            return false
        }

        if (TextUtils.isEmpty(selectedCity)) {
            sAddrCity.requestFocus()
            toast(R.string.msg_invalid_addr_city)
            return false
        }

        return true
    }

    /**
     * Gives the selected entity's city name, or null when nothing is selected or the item is not a
     * CityEntity. The placeholder entry gives an empty string, which validateFields treats as
     * missing.
     */
    private val selectedCity: String?
        get() {
            val selectedItem = sAddrCity.selectedItem
            return if (selectedItem is CityEntity) {
                selectedItem.city
            } else null
        }

    override fun setSpinner(cities: List<CityEntity>) {
        // Empty first entry so that no city is preselected
        val spinnerArray = mutableListOf(CityEntity("", "", false)).apply {
            addAll(cities)
        }

        // ArrayAdapter renders each CityEntity through its toString.
        val spinnerAdapter = ArrayAdapter(this, R.layout.spinner_item, spinnerArray)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        sAddrCity.adapter = spinnerAdapter
    }

    override fun showPhone(phone: Long) {
        // Shows the cached number as its plain decimal digits, without formatting.
        etNumber.setText("$phone")
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, RegistrationActivity::class.java)
    }

}
