/*
 * Supplies the library with a fresh FeedDetailFragmentView$$State, which queues and replays
 * commands sent to the feed detail view.
 */
package com.rentador.seaofbeer.ui.profile.feeds.detail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedDetailFragmentView$$State`()
    }
}
