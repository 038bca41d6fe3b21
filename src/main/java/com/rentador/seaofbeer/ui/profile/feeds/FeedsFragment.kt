/*
 * Shows a paged list of feeds in a RecyclerView, with a placeholder when the list is empty. The
 * adapter's scroll callback goes to the presenter's loadNextPage, and item clicks open the feed
 * detail. The presenter answers through show for the first page and addFeeds for later pages. Each
 * resume asks the presenter to refresh the cart badge.
 */
package com.rentador.seaofbeer.ui.profile.feeds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.FeedsAdapter
import com.rentador.seaofbeer.data.model.entity.Feed

import kotlinx.android.synthetic.main.fragment_feeds.*

class FeedsFragment : BaseFragment(), FeedsFragmentView {

    override val layoutId = R.layout.fragment_feeds

    /**
     * Resources.
     */

    companion object {

        const val TAG = "FeedsFragment"

        /**
         * Attaches an empty arguments Bundle, so the fragment's arguments are non-null.
         */
        fun newInstance(): FeedsFragment = FeedsFragment().apply { arguments = Bundle() }

    }

    /**
     * Presentation.
     */

    @InjectPresenter
    lateinit var presenter: FeedsFragmentPresenter

    // Built with an empty list on first use and then kept for the life of this fragment instance,
    // so it is shared by every onViewCreated call.
    val adapter by lazy { FeedsAdapter(arrayListOf()) }

    /**
     * Lifecycle.
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDarkStatusBar()

        // Setup binding.

        rvFeeds.adapter = adapter

        // The adapter reports the page it wants, and the presenter decides whether to fetch it.
        adapter.onScrollRecyclerViewListener = object : FeedsAdapter.OnScrollRecyclerViewListener {
            override fun onScroll(nextPage: Int) {
                presenter.loadNextPage(nextPage)
            }
        }

        adapter.onItemClickListener = object : FeedsAdapter.OnItemClickListener<Feed> {
            override fun onItemClick(feed: Feed, position: Int) {
                gotoFeedDetail(feed)
            }
        }

    }

    /**
     * View.
     */

    override fun show(list: List<Feed>) {
        // An empty list only shows the placeholder and leaves the adapter's current items as they
        // are.
        if (catchEmpty(list)) return
        adapter.setItems(list)
    }

    // Sets iFeedsEmpty's visibility and reports emptiness. For example, an empty list makes it
    // VISIBLE and returns true, while three feeds make it GONE and return false.
    private fun catchEmpty(list: List<Any>): Boolean {
        return if (list.isEmpty()) {
            iFeedsEmpty.visibility = View.VISIBLE
            true
        } else {
            iFeedsEmpty.visibility = View.GONE
            false
        }
    }

    // Appends a later page and never changes the empty placeholder, unlike show.
    override fun addFeeds(list: List<Feed>) {
        adapter.addItems(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen view each time the view is created, before the base class inflates the
        // layout.
        App.logScreen(activity, "feeds")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter.processCartBadge()
    }

}
