/*
 * Declares what a feedback presenter can make its screen do: show a visit date-time, open date or
 * time pickers, fill a store spinner, alert on a feedback response and show previews; the
 * SkipStrategy calls are not replayed to a later view.
 */
package com.rentador.seaofbeer.ui.feedback

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.PreviewEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import org.joda.time.DateTime

interface FeedbackFragmentView : BaseMvpView {

    fun showDateTimeVisitAt(dateTime: DateTime)

    @StateStrategyType(SkipStrategy::class)
    fun showTimePickerDialog(dateTime: DateTime)

    @StateStrategyType(SkipStrategy::class)
    fun showDatePickerDialog(dateTime: DateTime)

    fun setSpinner(stores: List<StoreEntity>)

    @StateStrategyType(SkipStrategy::class)
    fun alertFeedbackResponse()

    fun showPreview(preview: List<PreviewEntity>)
}
