/*
 * Routes the fragment's work through the view state: load asks the view to process its arguments,
 * and load(feedArg) hands the feed back for display.
 */
package com.rentador.seaofbeer.ui.profile.feeds.detail

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.Feed

@InjectViewState
class FeedDetailFragmentPresenter : BasePresenter<FeedDetailFragmentView>() {
    override fun load() {
        super.load()
        viewState.processArgs()
    }

    fun load(feedArg: Feed) {
        viewState.showFeed(feedArg)
    }
}
