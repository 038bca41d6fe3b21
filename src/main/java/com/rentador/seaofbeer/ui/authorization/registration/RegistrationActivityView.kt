/*
 * Lists the registration screen's own view calls, added to those inherited from BaseMvpView, which
 * the view state class records and forwards to attached views.
 */
package com.rentador.seaofbeer.ui.authorization.registration

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.CityEntity
import org.joda.time.DateTime

interface RegistrationActivityView : BaseMvpView {
    fun showBirthday(dtBirthday: DateTime)
    fun alertAdult()
    fun showBirthdayPickerDialog(dtBirthday: DateTime)
    fun gotoSplash()
    fun selectPassword()
    fun setSpinner(cities: List<CityEntity>)
    fun showPhone(phone: Long)
}
