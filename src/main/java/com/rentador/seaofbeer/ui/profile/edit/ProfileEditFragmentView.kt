/*
 * Declares the profile-edit screen's view calls, and each annotation sets how that call is kept
 * for replay: AddToEndStrategy calls are replayed to every later view, while
 * OneExecutionStateStrategy calls reach a view only once.
 */
package com.rentador.seaofbeer.ui.profile.edit

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import org.joda.time.DateTime

interface ProfileEditFragmentView : BaseMvpView  {

    @StateStrategyType(AddToEndStrategy::class)
    fun show(userEntity: UserEntity)

    @StateStrategyType(AddToEndStrategy::class)
    fun setSpinner(cities: List<CityEntity>)

    @StateStrategyType(AddToEndStrategy::class)
    fun setCity(addrCity: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun alert(msg: Int)

    @StateStrategyType(AddToEndStrategy::class)
    fun alertSuccess()

    /**
     * Keeps the BaseMvpView behaviour through super but is annotated again, so this screen queues
     * finishActivity with AddToEndStrategy.
     */
    @StateStrategyType(AddToEndStrategy::class)
    override fun finishActivity() {
        super.finishActivity()
    }

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBirthdayPickerDialog(dtBirthday: DateTime)

    @StateStrategyType(AddToEndStrategy::class)
    fun showBirthday(dtBirthday: DateTime)

    @StateStrategyType(AddToEndStrategy::class)
    fun alertAdult()

}
