/*
 * Declares the feed screen's two list calls: replace the shown feeds, or append more feeds.
 */
package com.rentador.seaofbeer.ui.profile.feeds

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Feed

interface FeedsFragmentView : BaseMvpView {

    fun show(list: List<Feed>)

    fun addFeeds(list: List<Feed>)
}
