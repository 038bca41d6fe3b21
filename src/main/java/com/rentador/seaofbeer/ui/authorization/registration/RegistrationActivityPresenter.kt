/*
 * Holds the registration state between the screen and dataManager. On load it fetches the cities
 * and shows any cached phone. It keeps the chosen birthday and applies the maturity check to each
 * pick. On apply it sends a UserEntity through an RxJava chain; success saves the token and phone,
 * marks the user as authorized and sends the view to the splash screen.
 */
package com.rentador.seaofbeer.ui.authorization.registration

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.utils.JTUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

@InjectViewState
class RegistrationActivityPresenter : BasePresenter<RegistrationActivityView>() {

    /**
     * Starts as today at midnight, and is reset to that when the maturity check fires. It both
     * seeds the picker and supplies the birthday sent in onApply.
     */
    private var dtBirthday = DateTime.now().withTimeAtStartOfDay()

    override fun load() {
        super.load()

        // When catchDisconnected returns true, load stops here, so neither the cities nor the
        // cached phone are shown.
        if (catchDisconnected()) return
        loadCities()

        val phone = dataManager.cachePhoneNumber
        // Zero means no phone is cached.
        if (phone != 0L) {
            viewState.showPhone(phone)
        }
    }

    fun onBirthdayPick() = viewState.showBirthdayPickerDialog(dtBirthday)

    fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Adds one to turn the picker's zero-based month back into Joda's: picker values (2000, 2,
        // 15) become 15 March 2000.
        dtBirthday = dtBirthday.withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth)
        // If JTUtil.isMaturity returns true, the date is discarded and the view shows the adult
        // alert instead of a birthday.
        if (JTUtil.isMaturity(dtBirthday)) {
            dtBirthday = DateTime.now().withTimeAtStartOfDay()
            viewState.alertAdult()
            return
        }
        viewState.showBirthday(dtBirthday)
    }

    fun onApply(firstName: String, phone: Long, sex: String, addrCity: String, password: String) {
        if (catchDisconnected()) return

        val userEntity = UserEntity(
            firstName,
            phone,
            sex,
            JTUtil.getDateBackString(dtBirthday.getMillis()),
            addrCity,
            password
        )
        userEntity.deviceToken = dataManager.deviceToken
        viewState.startLoading()

        // doOnEvent passes every response or error to catchAuthError, with selectPassword as its
        // callback. filter turns an unsuccessful response into an empty Maybe, which reaches the
        // completion handler and only stops loading. body()!! throws on a successful response with
        // no body, and that error goes to onThrowable.
        val subscribe = dataManager.registration(userEntity)
            .doOnEvent { response, throwable -> catchAuthError(response, throwable) { viewState.selectPassword() } }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                prefHelper.isAuthorizatedAlertShowed = true
                prefHelper.isAuthorizated = true
                dataManager.saveToken(it.getTokenEntity())
                dataManager.savePhoneNumber()
                viewState.gotoSplash()
            }, ::onThrowable, { viewState.stopLoading() })

        add(subscribe)
    }

    /**
     * Fills the spinner after the base handling has run.
     */
    override fun onCitiesLoaded(list: List<CityEntity>) {
        super.onCitiesLoaded(list)
        viewState.setSpinner(list)
    }

}
