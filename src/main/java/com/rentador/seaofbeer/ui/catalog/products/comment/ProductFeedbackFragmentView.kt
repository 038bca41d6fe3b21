/*
 * Adds four view calls to BaseMvpView's for the comments screen; the interface-level
 * AddToEndStrategy keeps each such call queued so that views attached later replay it.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.CommentEntity

@StateStrategyType(value = AddToEndStrategy::class)
interface ProductFeedbackFragmentView : BaseMvpView {

    fun alertFeedbackResponse()

    fun clearInputs()

    fun processCommentsAndLoad()

    fun show(comments: List<CommentEntity>)
}
