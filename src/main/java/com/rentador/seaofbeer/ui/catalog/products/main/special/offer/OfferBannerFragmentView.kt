/*
 * Declares what the offer banner presenter can ask of its fragment beyond BaseMvpView: load an
 * image and open a feed's detail.
 */
package com.rentador.seaofbeer.ui.catalog.products.main.special.offer

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Feed

interface OfferBannerFragmentView :
    BaseMvpView {

    fun showImage(url: String)

    /**
     * With Skip, the navigation is not replayed to a view attached later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun gotoFeedDetail(feed: Feed)
}
