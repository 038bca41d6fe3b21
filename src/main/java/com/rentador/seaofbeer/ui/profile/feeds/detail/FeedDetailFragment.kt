/*
 * Shows one feed entry: a header, a description, an image and a buy button. newInstance stores the
 * Feed in the arguments. When the presenter calls processArgs, the fragment reads the Feed back
 * and passes it to presenter.load, which sends it through the view state to showFeed. A click on
 * the buy button passes the feed's promoId to gotoPromo.
 */
package com.rentador.seaofbeer.ui.profile.feeds.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.ui.profile.quizz.setVisibleOrGone
import kotlinx.android.synthetic.main.fragment_feed_detail.*

class FeedDetailFragment: BaseFragment(), FeedDetailFragmentView {
    companion object {
        const val TAG = "PurchaseFeedbackFragment"
        const val ARG_FEED = "ARG_FEED"
        fun newInstance(feed: Feed): FeedDetailFragment {
            return FeedDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FEED, feed)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: FeedDetailFragmentPresenter

    override val layoutId = R.layout.fragment_feed_detail

    // Read once, on first use. It throws if the fragment was made without arguments, that is, not
    // through newInstance.
    private val feedArg by lazy {
        arguments!!.getSerializable(ARG_FEED) as Feed
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "feed_detail")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun processArgs() {
        presenter.load(feedArg)
    }

    override fun showFeed(feed: Feed) {
        tvHeader.text = feed.title
        tvDescription.text = feed.description
        // For example, canBuy true with promoId "" hides the button, and so does canBuy false with
        // any promoId.
        val btShouldShow = feed.canBuy && !feed.promoId.isNullOrEmpty()
        bBuy.setVisibleOrGone(btShouldShow)
        loadImage(ivOffer, feed.img)
    }

    // Glide shows the placeholder until the image arrives and scales the image to fit inside the
    // view. It caches both the source data and the scaled result on disk.
    private fun loadImage(ivOffer: ImageView, url: String?) {
        GlideApp.with(ivOffer)
                .load(url)
                .placeholder(R.drawable.ic_product_placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivOffer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        bBuy.setOnClickListener {
            gotoPromo(feedArg.promoId)
        }
    }
}
