/*
 * Adds showFeed to the base view contract for the feed detail screen.
 */
package com.rentador.seaofbeer.ui.profile.feeds.detail

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Feed

interface FeedDetailFragmentView : BaseMvpView {
    fun showFeed(feed:Feed)
}
