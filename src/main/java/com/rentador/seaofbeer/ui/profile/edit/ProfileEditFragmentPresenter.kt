/*
 * Drives the profile edit screen: it loads the stored user, lets the birthday be picked, and sends
 * profile and avatar saves to the data manager. Saves run on background schedulers and report to
 * the view on the main thread. Their subscriptions are registered through add. The loaded user is
 * kept in a field so the city spinner can preselect it and the social-link savers can resend it.
 * Avatar saves keep their Uri so a save can run again after a token refresh.
 */
package com.rentador.seaofbeer.ui.profile.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.AvatarEntity
import com.rentador.seaofbeer.data.model.entity.AvatarResponseEntity
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.utils.JTUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.roundToInt
import org.joda.time.DateTime
import retrofit2.Response

@InjectViewState
class ProfileEditFragmentPresenter : BasePresenter<ProfileEditFragmentView>() {
    private var dtBirthday = DateTime.now().withTimeAtStartOfDay()
    override fun load() {
        // If no user is stored, nothing is shown and no cities are loaded.
        dataManager.user?.let {
            viewState.show(it)
            dtBirthday = JTUtil.parse(it.birthday)
            viewState.showBirthday(dtBirthday)
            // The user is assigned before loadCities so that onCitiesLoaded can preselect the
            // saved city.
            user = it
            loadCities()
        }
    }

    fun onBirthdayPick() {
        viewState.showBirthdayPickerDialog(dtBirthday)
    }

    fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker's month is zero-based while Joda's is one-based, so monthOfYear 0 becomes
        // January (1).
        dtBirthday = dtBirthday.withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth)
        viewState.showBirthday(dtBirthday)
        if (JTUtil.isMaturity(dtBirthday))
            viewState.alertAdult()
    }

    fun onSave(firstName: String,
               lastName: String,
               middleName: String,
               phoneNumber: Long,
               email: String,
               sex: String,
               addrCity: String?,
               addrStreet: String,
               addrBuilding: String,
               addrFlat: String) {
        // The birthday comes from the dtBirthday field rather than a parameter, so it reflects
        // load or the last onDateSet.
        val user = UserEntity(firstName, lastName, middleName, phoneNumber, email,
                JTUtil.getDateBackString(dtBirthday.millis), sex,
                addrCity, addrStreet, addrBuilding, addrFlat)
        user.deviceToken = dataManager.deviceToken
        onSave(user)
    }



    internal fun onSave(userEntity: UserEntity) {

        // Returns early when catchDisconnected reports true, before any loading indicator starts.
        if (catchDisconnected()) return

        viewState.startLoading()
        val subscription = dataManager.save(userEntity)
                .doOnEvent { response, throwable ->
                    refreshTokenIfNeed(response, throwable, true) { onSave(userEntity) }
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    prefHelper.isAuthorizatedAlertShowed = false
                    viewState.alertSuccess()
                }, { this.onThrowable(it) })
        add(subscription)
    }

    override fun onCitiesLoaded(list: List<CityEntity>) {
        super.onCitiesLoaded(list)
        viewState.setSpinner(list)
        user?.addrCity?.let { viewState.setCity(it) }
    }

    /**
     * Stays null until load finds a user; in that case the Facebook, Instagram and Twitter savers
     * do nothing.
     */
    private var user: UserEntity? = null

    fun saveAvatar(uri: Uri){

        if (catchDisconnected()) return

        val file = File(uri.path)
        // Kept so that the token-refresh retry in processAvatarResponse can call saveAvatar again
        // with the same image.
        this.cachedUri = uri
        viewState.startLoading()

        val byteArrayOutputStream = ByteArrayOutputStream()
        // If the file cannot be decoded, loading stops and no request is sent.
        val bm = BitmapFactory.decodeFile(file.path) ?: run {
            viewState.stopLoading()
            return
        }
        val resizedBitmap = scaleDown(bm, 400f, true)
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        // The scaled image is sent as a Base64 JPEG string at quality 100.
        val decoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        val subscription = dataManager.save(AvatarEntity(decoded))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processAvatarResponse(it)
                }, { this.onThrowable(it) })

        add(subscription)
    }

    // Scales the image proportionally so that both sides fit into maxImageSize
    private fun scaleDown(realImage: Bitmap, maxImageSize: Float,
                          filter: Boolean): Bitmap {
        // Example: an 800x600 image gives min(400/800, 400/600) = 0.5, so the result is 400x300.
        val ratio = Math.min(
                maxImageSize / realImage.width,
                maxImageSize / realImage.height)
        val width = (realImage.width * ratio).roundToInt()
        val height = (ratio * realImage.height).roundToInt()

        val newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter)
        return newBitmap
    }

    private fun processAvatarResponse(response: Response<AvatarResponseEntity>) {
        viewState.stopLoading()

        // A 422 response skips the token-refresh check and goes straight to catchFailResponse.
        if (response.code() != 422) {
            if (catchRefreshToken(response) {
                        // On refresh, the cached Uri is resent; without one, the error_save_avatar
                        // message is reported instead.
                        cachedUri?.let { saveAvatar(it) }
                        ?: processError(response, R.string.error_save_avatar)
                    }) return
        }

        if (catchFailResponse(response, R.string.error_save_avatar)) return
        val avatar = response.body()!!
        // The returned avatar URL is stored only in preferences; the view is not updated here.
        prefHelper.avatar = avatar.url
    }

    private var cachedUri: Uri? = null

    fun onSaveFacebook(link: String) {
        user?.let {
            // The shared user is changed in place, so the new link stays in the field even if the
            // save fails.
            it.linkFacebook = link
            onSave(it)
        }
    }

    fun onSaveInstagram(link: String) {
        user?.let {
            it.linkInstagram = link
            onSave(it)
        }
    }

    fun onSaveTwitter(link: String) {
        user?.let {
            it.linkTwitter = link
        }
        user?.let {
            it.linkTwitter = link
            onSave(it)
        }
    }
}
