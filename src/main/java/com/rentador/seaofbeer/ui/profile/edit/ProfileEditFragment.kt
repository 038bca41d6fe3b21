/*
 * Runs the profile edit form for the current user, sending user actions to
 * ProfileEditFragmentPresenter and drawing what the presenter sends back through the view
 * callbacks. The presenter fills the city spinner with setSpinner, the fields with show and
 * setCity, and the birthday with showBirthday. setCity can only select a city after setSpinner has
 * installed an adapter. Saving runs validateFields and, only if it passes, hands the field values
 * to presenter.onSave. The date picker and the avatar cropper return their results through
 * onDateSet and onActivityResult, which forward them to the presenter.
 */
package com.rentador.seaofbeer.ui.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.LinkType
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.IAddPhoneRegion
import com.rentador.seaofbeer.ui.profile.IMaturityDialogs
import com.rentador.seaofbeer.utils.JTUtil
import com.rentador.seaofbeer.utils.toNumber
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import kotlinx.android.synthetic.main.fragment_profile_edit.*

import org.joda.time.DateTime

import timber.log.Timber

class ProfileEditFragment : BaseFragment(), ProfileEditFragmentView, IMaturityDialogs,
        DatePickerDialog.OnDateSetListener, IAddPhoneRegion {

    companion object {

        const val TAG = "ProfileEditFragment"

        /**
         * Attaches an empty arguments Bundle, so arguments is non-null for this fragment even
         * though nothing here reads from it.
         */
        fun newInstance(): ProfileEditFragment {
            val fragment = ProfileEditFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override val layoutId = R.layout.fragment_profile_edit

    @InjectPresenter
    lateinit var presenter: ProfileEditFragmentPresenter

    override fun alertAdult() {
        // context!! throws if the fragment is not attached to a context when the presenter asks
        // for this alert.
        alertAdult(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDarkStatusBar()

        // The field does not open a picker itself; the presenter decides and calls
        // showBirthdayPickerDialog with the date to start from.
        etBirthday.setOnClickListener { presenter.onBirthdayPick() }
        bSave.setOnClickListener { onSave() }
        bAddAvatar.setOnClickListener { onChangeAvatar() }
        flAddPhoto.setOnClickListener { onChangeAvatar() }
        // The phone field only shows an alert when tapped. It passes a String, so it reaches the
        // String overload of alert and not the empty Int overload at the end of this class.
        etNumber.setOnClickListener {
            alert(getString(R.string.alert_changing_phone_is_not_possible))
        }

        // Each network has two tap targets, its background and its icon, and both go to the same
        // handler.
        ivFacebookBackground.setOnClickListener { alertFacebook() }
        ivIconFacebook.setOnClickListener { alertFacebook() }
        ivInstagramBackground.setOnClickListener { alertInstagram() }
        ivIconInstagram.setOnClickListener { alertInstagram() }
        ivTwitterBackground.setOnClickListener { alertTwitter() }
        ivIconTwitter.setOnClickListener { alertTwitter() }
    }

    private fun alertFacebook() {
        // The stored link is null when dataManager.user is null; the edited link comes back
        // through onSaveLink.
        alertSocial(LinkType.facebook,
                    dataManager.user?.linkFacebook)
    }

    private fun alertInstagram() {
        alertSocial(LinkType.instagram,
                    dataManager.user?.linkInstagram)
    }

    private fun alertTwitter() {
        alertSocial(LinkType.twitter,
                    dataManager.user?.linkTwitter)
    }

    override fun onSaveLink(linkType: LinkType, link: String) {
        // Link types other than these three are ignored.
        when (linkType) {
            LinkType.facebook -> presenter.onSaveFacebook(link)
            LinkType.instagram -> presenter.onSaveInstagram(link)
            LinkType.twitter -> presenter.onSaveTwitter(link)
            else -> {}
        }
    }

    private fun onSave() {
        etAddrFlat.requestFocus()
        if (!validateFields()) {
            return
        }

        // The arguments are positional, so their order must match presenter.onSave. The phone text
        // is turned into a number with toNumber.
        presenter.onSave(etFirstName.text.toString(),
                etLastName.text.toString(),
                etMiddleName.text.toString(),
                etNumber.text.toString().toNumber(),
                etEmail.text.toString(),
                sex,
                selectedCity,
                etAddrStreet.text.toString(),
                etAddrBuilding.text.toString(),
                etAddrFlat.text.toString())
    }

    private val selectedCity: String?
        get() {
            // The result is null when nothing is selected or the selected item is not a
            // CityEntity.
            val city = sAddrCity.selectedItem as? CityEntity
            city ?: return null
            return city.city
        }

    /**
     * Checks run in order and stop at the first failure, which selects and focuses that field and
     * shows a toast. Email is optional and is checked only when non-empty. Middle name, street,
     * building and flat are not checked. TextUtils.isEmpty rejects both a null and an empty city.
     */
    private fun validateFields(): Boolean {
        if (etFirstName.text.isEmpty()) {
            etFirstName.selectAll()
            etFirstName.requestFocus()
            toast(R.string.msg_invalid_name)
            return false
        }

        if (etLastName.text.isEmpty()) {
            etLastName.selectAll()
            etLastName.requestFocus()
            toast(R.string.msg_invalid_last_name)
            return false
        }

        if (etEmail.text.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(etEmail.text).matches()) {
            etEmail.selectAll()
            etEmail.requestFocus()
            toast(R.string.msg_invalid_email)
            return false
        }

        if (TextUtils.isEmpty(selectedCity)) {
            sAddrCity.requestFocus()
            toast(R.string.msg_invalid_addr_city)
            return false
        }

        return true
    }

    private val sex: String
        get() = if (sSex.selectedItemPosition == 1) "female" else "male"

    override fun showBirthday(dtBirthday: DateTime) {
        etBirthday.setText(JTUtil.getDateString(context, dtBirthday.millis))
    }

    override fun showBirthdayPickerDialog(dtBirthday: DateTime) {
        // Joda months run from 1 to 12, and the picker takes a 0-based month, so March (3) is
        // passed as 2. onDateSet hands the picker's month to the presenter unchanged.
        val datePickerDialog = DatePickerDialog.newInstance(this,
                dtBirthday.year,
                dtBirthday.monthOfYear - 1,
                dtBirthday.dayOfMonth)
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.setLocale(LocaleHelper.locale)
        // Only dates from 100 years ago up to today can be picked, so a future birthday cannot be
        // chosen.
        datePickerDialog.setMinDate(DateTime.now().minusYears(100).toCalendar(LocaleHelper.locale))
        datePickerDialog.setMaxDate(DateTime.now().toCalendar(LocaleHelper.locale))
        datePickerDialog.show(activity!!.supportFragmentManager, "DatePickerDialog")
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        presenter.onDateSet(year, monthOfYear, dayOfMonth)
    }

    override fun show(userEntity: UserEntity) {
        etFirstName.setText(userEntity.firstName)
        etLastName.setText(userEntity.lastName)
        etMiddleName.setText(userEntity.middleName)
        etNumber.setText(userEntity.phone.toString())
        etEmail.setText(userEntity.email)

        // A missing or unknown value falls back to position 0, the same as "male".
        when (userEntity.sex) {
            "female" -> sSex.setSelection(1)
            "male" -> sSex.setSelection(0)
            else -> sSex.setSelection(0)
        }

        // If show runs before setSpinner, the spinner has no adapter and the city is left
        // unselected.
        setCity(userEntity.addrCity)
        etAddrStreet.setText(userEntity.addrStreet)
        etAddrBuilding.setText(userEntity.addrBuilding)
        etAddrFlat.setText(userEntity.addrFlat)
    }

    /**
     * Does a linear scan and selects the first entry whose city equals addrCity. If nothing
     * matches, or addrCity is null, the current selection stays unchanged.
     */
    override fun setCity(addrCity: String?) {
        addrCity ?: return

        val adapter = sAddrCity.adapter ?: return

        var i = 0
        val n = adapter.count
        while (i < n) {
            val city = adapter.getItem(i) as? CityEntity
            if (city != null && city.city == addrCity) {
                sAddrCity.setSelection(i)
                break
            }
            ++i
        }
    }

    override fun alertSuccess() {
        // The dialog cannot be cancelled, so only its OK button closes it. That button goes back
        // and then dismisses the dialog.
        val dialog = AlertDialog.Builder(context!!, R.style.CustomDialog)
                .setView(R.layout.alert_success)
                .setCancelable(false)
                .create()
        dialog.show()
        // The button is looked up after show() because the dialog's view is inflated only when the
        // dialog is shown.
        val button = dialog.findViewById<Button>(com.morepiva.R.id.bOk)
        if (button != null) {
            button.setOnClickListener {
                onBackPressed()
                dialog.dismiss()
            }
        }
    }

    private fun onChangeAvatar() {
        // Because the cropper is started with this fragment, its result comes back to
        // onActivityResult below under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setShowCropOverlay(true)
                .start(context!!, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes are left to super. For the cropper, a cancel does nothing, success
        // sends the cropped URI to the presenter, and an error is logged and shown as a toast.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val cropResult = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val resultUri = cropResult.uri
                    presenter.saveAvatar(resultUri)
                    return
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    val error = cropResult.error
                    Timber.e(error)
                    val msg = getString(R.string.error_change_avatar)
                    toast(msg)
                }
            }
        }
    }

    override fun setSpinner(cities: List<CityEntity>) {
        // The placeholder takes index 0 and shifts every real city down by one, so cities[0] sits
        // at spinner position 1. setCity matches by name, so this shift does not affect it.
        val spinnerList = mutableListOf<CityEntity>()

        // Leading empty entry stands for "no city selected"
        spinnerList.add(CityEntity("", "", false))
        spinnerList.addAll(cities)

        val adapter = ArrayAdapter(
                context!!,
                R.layout.spinner_item, spinnerList
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        sAddrCity.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge on every resume, including when the user returns from another
        // screen.
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen view every time the view is created, before the base class inflates the
        // layout.
        App.logScreen(activity, "profile_edit")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Alerts by resource id are ignored on this screen
    override fun alert(msg: Int) {}

    override fun finishActivity() {
        super<BaseFragment>.finishActivity()
    }
}
