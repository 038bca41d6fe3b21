package com.rentador.seaofbeer.ui.catalog.products.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.ui.catalog.products.main.special.offer.OfferBannerFragment

class OfferBannerAdapter(
    fragmentManager: FragmentManager,
    private var items: List<Feed>
) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return OfferBannerFragment.newInstance(items[position])
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The base getItemPosition is not overridden here. Pages that already have fragments may keep
     * the old feed until they are recreated.
     */
    fun setItems(list: List<Feed>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position, whereas getItem throws.
     */
    fun getFeedItem(position: Int): Feed? {
        return items.getOrNull(position)
    }
}
