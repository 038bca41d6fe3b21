/*
 * Shows one special-offer banner image for a Feed and opens that feed's detail on tap. The Feed
 * travels in the fragment arguments. The presenter asks the view to processArgs, the fragment
 * hands the Feed back to presenter.load, and the presenter then calls showImage with the feed's
 * img.
 */
package com.rentador.seaofbeer.ui.catalog.products.main.special.offer

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Feed
import kotlinx.android.synthetic.main.fragment_offer_banner.*

class OfferBannerFragment :
    BaseFragment(),
    OfferBannerFragmentView {

    companion object {

        const val ARG_FEED = "ARG_FEED"

        const val TAG = "OfferBannerFragment"

        /**
         * The Feed is stored as Serializable under ARG_FEED so it survives fragment recreation;
         * processArgs reads it back.
         */
        fun newInstance(feed: Feed): OfferBannerFragment {

            val fragment = OfferBannerFragment()
            val args = Bundle()
            args.putSerializable(ARG_FEED, feed)
            fragment.arguments = args

            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: OfferBannerFragmentPresenter

    override val layoutId = R.layout.fragment_offer_banner

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ivOffer.setOnClickListener { presenter.gotoFeedDetail() }
    }

    override fun showImage(url: String) {
        GlideApp.with(this)
            .load(url)
            .placeholder(R.drawable.ic_special_offer_banner)
            .centerInside()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivOffer)
    }

    override fun processArgs() {
        // arguments!! and the cast throw if the fragment was not built through newInstance.
        presenter.load(arguments!!.getSerializable(ARG_FEED) as Feed)
    }
}
