/*
 * Robolectric tests of the catalog home and its lists: the offer banners in a ViewPager, the
 * category lists, product search and an unknown group id. tapShownBanner matches the pager's
 * current page to the OfferBannerFragment child holding the same feed. It taps that banner's image
 * and returns the feed, so the test can compare the detail screen with it. Tests move through
 * screens by tapping, waiting for the expected fragment and pressing back.
 */
package com.rentador.seaofbeer.ui.catalog

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.leisure.LeisureDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.list.ProductListFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.catalog.products.main.OfferBannerAdapter
import com.rentador.seaofbeer.ui.catalog.products.main.special.offer.OfferBannerFragment
import com.rentador.seaofbeer.ui.catalog.products.other.OtherDrinkDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.promo.PromoFragment
import com.rentador.seaofbeer.ui.catalog.products.search.SearchProductsFragment
import com.rentador.seaofbeer.ui.catalog.products.snack.SnackDetailFragment
import com.rentador.seaofbeer.ui.profile.feeds.detail.FeedDetailFragment
import com.rentador.seaofbeer.utils.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogBrowseTest : MainScreenTest() {

    /** Taps the banner the pager shows, and returns its feed. */
    private fun tapShownBanner(catalog: CatalogFragment): Feed {
        val pager = find<ViewPager>(R.id.vpSpecialOffers)
        // The feed is taken from the adapter at the current page. That page's fragment may not
        // exist yet, so the wait below looks for a child with a view and the same feed id.
        val feed = (pager.adapter as OfferBannerAdapter).getFeedItem(pager.currentItem)!!
        waitUntil { catalog.childFragmentManager.fragments.any { it is OfferBannerFragment && it.view != null && it.feed == feed.id } }
        catalog.childFragmentManager.fragments.first { it is OfferBannerFragment && it.feed == feed.id }
            .requireView().findViewById<View>(R.id.ivOffer).performClick()
        return feed
    }

    /**
     * The feed id a banner page was created with, read back from its arguments.
     */
    private val OfferBannerFragment.feed get() = (requireArguments().getSerializable(OfferBannerFragment.ARG_FEED) as Feed).id

    @Test
    fun catalogHomeShowsFeedMainBannersThatScrollAndOpenTheirFeed() {
        startMain()
        val catalog = waitFor<CatalogFragment>()
        val pager = find<ViewPager>(R.id.vpSpecialOffers)
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        // Three banners are expected. default_banner stays hidden once banners are present.
        assertEquals(3, pager.adapter!!.count)
        assertTrue(isShown(R.id.vpSpecialOffers))
        assertFalse(isShown(R.id.default_banner))
        // With no tap, the pager moves to page 1 on its own. Up to 8 seconds are allowed for this.
        waitUntil(8_000) { pager.currentItem == 1 }

        // Page 2 holds a news feed: the detail header is its title and there is no buy button.
        pager.currentItem = 2
        val news = tapShownBanner(catalog)
        waitFor<FeedDetailFragment>()
        assertEquals(news.title, find<TextView>(R.id.tvHeader).text.toString())
        assertFalse(isShown(R.id.bBuy))

        main.onBackPressed()
        val home = waitFor<CatalogFragment>()
        // Page 0 holds a promo feed with promo id 501, and its detail shows a buy button.
        find<ViewPager>(R.id.vpSpecialOffers).currentItem = 0
        val promo = tapShownBanner(home)
        waitFor<FeedDetailFragment>()
        assertEquals("Знижка 20% на IPA та стаут", find<TextView>(R.id.tvHeader).text.toString())
        assertTrue(isShown(R.id.bBuy))
        assertEquals("501", promo.promoId)
    }

    @Test
    fun aBuyableBannerOpensItsPromoProductsWhoseRowsOpenTheirDetail() {
        startMain()
        val catalog = waitFor<CatalogFragment>()
        waitUntil { (find<ViewPager>(R.id.vpSpecialOffers).adapter?.count ?: 0) > 0 }
        // The page 1 banner's buy button leads to its promo products. Row 1 of these opens the
        // snack detail.
        find<ViewPager>(R.id.vpSpecialOffers).currentItem = 1
        tapShownBanner(catalog)
        waitFor<FeedDetailFragment>()
        tap(R.id.bBuy)
        waitFor<PromoFragment>()
        assertEquals(listOf("КАЛЬМАР СУШЕНИЙ", "ЧИПСИ КАРТОПЛЯНІ З СІЛЛЮ", "СИРНІ ПАЛИЧКИ КОПЧЕНІ"), titles())
        rows()[1].findViewById<View>(R.id.tvTitle).performClick()
        waitFor<SnackDetailFragment>()
    }

    @Test
    fun categoryListsShowTheirGroupAndRowsCountAndAddToCart() {
        startMain()
        waitFor<CatalogFragment>()
        // Each tile opens a ProductListFragment titled with its group. The loop stops at snacks,
        // so the rest of the test works on the snack list of 7 rows.
        for ((tile, title, first) in listOf(
            Triple(R.id.ivOtherDrinksBackground, R.string.title_other_drinks, "КВАС ЖИВИЙ РОЗЛИВНИЙ"),
            Triple(R.id.ivAllForLeisureBackground, R.string.title_all_for_leisure, "КЕЛИХ ПИВНИЙ 0,5 Л"),
            Triple(R.id.ivSnacksBackground, R.string.title_snacks, "ГРІНКИ ЧАСНИКОВІ"))) {
            tap(tile)
            waitFor<ProductListFragment>()
            assertEquals(main.getString(title), find<TextView>(R.id.tvTitle).text.toString())
            assertEquals(first, titles()[0])
            if (tile == R.id.ivSnacksBackground) break
            main.onBackPressed()
            waitFor<CatalogFragment>()
        }
        assertEquals(7, titles().size)

        // −/+ change the row's quantity from the product's minimum by its step; the cart gets that quantity
        val row = rows()[0]
        val number = row.findViewById<TextView>(R.id.tvNumber)
        // Minus at 1 leaves 1. Both the backgrounds and the icons of plus and minus respond to
        // taps, so the count goes 1 → 2 → 3 → 2.
        assertEquals("1", number.text.toString())
        row.findViewById<View>(R.id.ivMinusBackground).performClick()
        assertEquals("1", number.text.toString())
        row.findViewById<View>(R.id.ivPlusBackground).performClick()
        row.findViewById<View>(R.id.ivPlus).performClick()
        row.findViewById<View>(R.id.ivMinus).performClick()
        assertEquals("2", number.text.toString())
        row.findViewById<View>(R.id.ivAddToCart).performClick()
        // The cart receives product 2004 with quantity 2.0, and the badge shows one line.
        assertEquals(main.getString(R.string.msg_product_is_added_to_cart), toast)
        assertEquals(listOf("2004" to 2.0), dataManager.cart.items.map { it.productId to it.number })
        waitUntil { isShown(R.id.gCartBadge) }
        assertEquals("1", find<TextView>(R.id.tvCartSize).text.toString())

        // a row opens its group's detail screen
        rows()[1].findViewById<View>(R.id.ivProduct).performClick()
        waitFor<SnackDetailFragment>()
    }

    @Test
    fun searchShowsMatchingProductsAndAResultOpensTheDetailOfItsGroup() {
        startMain()
        waitFor<CatalogFragment>()
        tap(R.id.ivAllForLeisureBackground)
        waitFor<ProductListFragment>()
        tap(R.id.ibSearch)
        waitFor<SearchProductsFragment>()
        // Before anything is typed, the search screen shows its empty view with the enter-query
        // prompt.
        assertEquals(main.getString(R.string.label_enter_query), find<TextView>(R.id.etEmpty).text.toString())
        assertTrue(isShown(R.id.llEmpty1))

        type("lager")
        waitUntil { isShown(R.id.rvProducts) }
        assertEquals(listOf("OLD HARBOR LAGER", "OLD HARBOR LAGER 0,5"), titles())

        // No match shows the nothing-found text in place of the list. Clearing the query brings
        // the prompt back.
        type("зелене")
        waitUntil { isShown(R.id.llEmpty1) }
        assertFalse(isShown(R.id.rvProducts))
        assertEquals(main.getString(R.string.label_nothing_not_found), find<TextView>(R.id.etEmpty).text.toString())
        type("")
        assertEquals(main.getString(R.string.label_enter_query), find<TextView>(R.id.etEmpty).text.toString())

        // Each query matches one product from a different group. Tapping the result opens that
        // group's detail screen, checked by class and by the product name being visible. Back then
        // returns to search.
        for ((text, detail) in listOf("квас" to OtherDrinkDetailFragment::class.java,
            "кухоль" to LeisureDetailFragment::class.java, "porter" to BeerDetailFragment::class.java)) {
            val search = waitFor<SearchProductsFragment>()
            type(text)
            waitUntil { isShown(R.id.rvProducts) && titles().size == 1 && titles()[0].lowercase().contains(text) }
            val name = titles()[0]
            rows()[0].findViewById<View>(R.id.tvTitle).performClick()
            waitUntil { detail.isInstance(screen) && screen !== search }
            waitUntil { name in visibleTexts(screen!!.view) }
            main.onBackPressed()
        }
    }

    @Test
    fun anUnknownGroupToastsAndItsEmptyListShowsTheEmptyView() {
        startMain()
        waitFor<CatalogFragment>()
        // Group 999 is opened directly through Navigator. It toasts unknown group, and its list
        // shows the empty view.
        Navigator.replaceFragment(main, R.id.flContainer, ProductListFragment.newInstance("999"), "ProductListFragment")
        waitFor<ProductListFragment>()
        assertEquals(main.getString(R.string.toast_uknown_group_id), toast)
        waitUntil { isShown(R.id.iProductsEmpty) }
        assertFalse(isShown(R.id.rvProducts))
    }
}
