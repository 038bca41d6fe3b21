/*
 * Holds the banner's Feed and drives the view: load() asks for the arguments, load(feed) stores
 * the Feed and shows its image, and a tap opens its detail.
 */
package com.rentador.seaofbeer.ui.catalog.products.main.special.offer

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.Feed

@InjectViewState
class OfferBannerFragmentPresenter :
    BasePresenter<OfferBannerFragmentView>() {

    private lateinit var feedArg: Feed

    override fun load() {

        super.load()

        viewState.processArgs()
    }

    fun load(feed: Feed) {

        feedArg = feed

        // An empty img skips showImage and leaves ivOffer untouched.
        if (feed.img.isNotEmpty()) {
            viewState.showImage(feed.img)
        }
    }

    /**
     * Needs load(feed) first; otherwise reading the lateinit feedArg throws.
     */
    fun gotoFeedDetail() = viewState.gotoFeedDetail(feedArg)
}
