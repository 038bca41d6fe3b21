/*
 * Feeds a ViewPager with offer banner pages, one OfferBannerFragment built from each Feed in the
 * current list. The pager reads getCount and getItem. setItems replaces the list, and getFeedItem
 * reads the same list by index without throwing.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.ui.catalog.products.main.special.offer.OfferBannerFragment

class OfferBannerAdapter(
    fragmentManager: FragmentManager,
    private var items: List<Feed>
) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // The pager asks only for positions below getCount, so the index is in range; the fragment
        // built here may be discarded and rebuilt later.
        return OfferBannerFragment.newInstance(items[position])
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * getItemPosition returns POSITION_NONE, so pages that already have fragments are
     * recreated with the new feed.
     */
    fun setItems(list: List<Feed>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * getOrNull gives null for an index outside 0 until items.size, for example -1 or items.size,
     * instead of throwing.
     */
    fun getFeedItem(position: Int): Feed? {
        return items.getOrNull(position)
    }
}
