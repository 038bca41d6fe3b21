/*
 * Robolectric tests of the beer list: rows in popularity order, the style, form and colour
 * filters, the three sort orders, and how the filter behaves when entered from a store's catalog.
 * Each test moves between screens with tap and waitFor and reads rows back by title. The @Before
 * hook resets filterManager's beer filter, which would otherwise carry over from one test to the
 * next. Filter and sort screens are left through bApply, and applyAndWaitForList waits for the new
 * list screen that follows.
 */
package com.rentador.seaofbeer.ui.catalog

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BeerListFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.BeerFilterFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color.BeerFilterByColorFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form.BeerFilterByFormFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style.BeerFilterByStyleFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.sort.BeerSortFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.stores.catalog.ProductListByStoreFragment
import com.rentador.seaofbeer.ui.stores.detail.StoreDetailFragment
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import com.rentador.seaofbeer.ui.stores.search.SearchStoresFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class BeerListTest : MainScreenTest() {

    /**
     * The default popularity order. Resetting the filters and resetting the sort must both bring
     * back exactly this list.
     */
    private val byPopularity = listOf("OLD HARBOR LAGER", "OLD HARBOR LAGER 0,5", "DNIPRO PILS", "SUNNY FIELD WHEAT",
        "COPPER KETTLE IPA", "CZECH AMBER 0,5", "DNIPRO PILS 0,5", "BLACK ANCHOR STOUT", "BAVARIAN MEADOW WEISS 0,5",
        "HOP VALLEY APA 0,33", "CARPATHIAN PORTER", "RED FOX ALE", "BLACK ANCHOR STOUT 0,5", "ABBEY DUBBEL 0,33")
    /**
     * The only stouts in the data: a draft beer and its 0.5 bottle.
     */
    private val stouts = listOf("BLACK ANCHOR STOUT", "BLACK ANCHOR STOUT 0,5")

    /** The beer filter lives in the process, as a fresh start of the app has it. */
    @Before
    fun freshBeerFilter() {
        // Under sortBy 1, the sort test finds popularity selected before anything is tapped.
        filterManager.beerListFilter.apply { filters = null; sortBy = 1 }
        filterManager.restoreBeerFilter()
    }

    private fun openBeerList(): BeerListFragment {
        startMain()
        waitFor<CatalogFragment>()
        tap(R.id.ivBeerBackground)
        return waitFor()
    }

    /** Ticks the rows of a filter list whose text is one of [items], then applies. */
    private fun check(vararg items: String) {
        // Waits for the filter rows to load. The assert fails if some name in items matches no row
        // or more than one row.
        waitUntil { rows(R.id.rvChecked).isNotEmpty() }
        rows(R.id.rvChecked).map { it.findViewById<CheckBox>(R.id.cbItem) }
            .filter { it.text in items }.also { assertEquals(items.size, it.size) }
            .forEach { it.performClick() }
    }

    private fun applyAndWaitForList(): BeerListFragment {
        // The current screen is kept, so that waitFor waits for a different instance, the list
        // reopened after apply.
        val old = screen
        tap(R.id.bApply)
        return waitFor(old)
    }

    private fun text(id: Int) = find<TextView>(id).text.toString()

    @Test
    fun beerListShowsTheBeersWithAPackButtonForDraftOnes() {
        openBeerList()
        assertEquals(main.getString(R.string.title_beer), text(R.id.tvTitle))
        assertEquals(byPopularity, titles())
        // The first row is draft and shows the pack button. The second is bottled and hides it.
        val draft = rows()[0]
        val bottled = rows()[1]
        assertTrue(draft.findViewById<View>(R.id.ivPackBackground).isShown)
        assertFalse(bottled.findViewById<View>(R.id.ivPackBackground).isShown)

        // One plus tap on the bottled row puts quantity 2 of product 1101 in the cart. The badge
        // counts cart lines, here 1.
        bottled.findViewById<View>(R.id.ivPlusBackground).performClick()
        bottled.findViewById<View>(R.id.ivAddToCartBackground).performClick()
        assertEquals(listOf("1101" to 2.0), dataManager.cart.items.map { it.productId to it.number })
        assertEquals("1", text(R.id.tvCartSize))
    }

    @Test
    fun filterByStyleFormAndColourNarrowsTheListAnEmptyResultShowsTheEmptyViewResetClears() {
        openBeerList()
        tap(R.id.bFilter)
        waitFor<BeerFilterFragment>()
        // The style summary stays empty while no style is chosen.
        assertEquals("", text(R.id.tvStyleFilter))
        tap(R.id.tvStyleFilter)
        waitFor<BeerFilterByStyleFragment>()
        check("Стаут")
        applyAndWaitForList()
        assertEquals(stouts, titles())

        tap(R.id.bFilter)
        waitFor<BeerFilterFragment>()
        tap(R.id.tvFormFilter)
        waitFor<BeerFilterByFormFragment>()
        // The form filter narrows on top of the style filter, leaving only the bottled stout.
        tap(R.id.cbBottle)
        applyAndWaitForList()
        assertEquals(listOf("BLACK ANCHOR STOUT 0,5"), titles())

        tap(R.id.bFilter)
        waitFor<BeerFilterFragment>()
        tap(R.id.tvColorFilter)
        waitFor<BeerFilterByColorFragment>()
        // Світле together with the stout filters matches nothing, so the empty view replaces the
        // list.
        check("Світле")
        applyAndWaitForList()
        waitUntil { isShown(R.id.iProductsEmpty) }
        assertFalse(isShown(R.id.rvProducts))

        tap(R.id.bFilter)
        waitFor<BeerFilterFragment>()
        // The summary shows all three choices. Reset clears them before apply, and apply then
        // brings back the full list.
        assertEquals(listOf("Стаут", "Світле", main.getString(R.string.bottled)),
            listOf(text(R.id.tvStyleFilter), text(R.id.tvColorFilter), text(R.id.tvFormFilter)))
        tap(R.id.bReset)
        assertEquals(listOf("", "", ""), listOf(text(R.id.tvStyleFilter), text(R.id.tvColorFilter), text(R.id.tvFormFilter)))
        applyAndWaitForList()
        assertEquals(byPopularity, titles())
    }

    @Test
    fun theListShowsTheChosenSortOrderAndResetGoesBackToPopularity() {
        openBeerList()
        val grey = main.getColor(R.color.colorGrayTint)
        // A sort option counts as selected when its background is a ColorDrawable in
        // colorGrayTint. Exactly one is expected each time.
        fun selected() = listOf(R.id.tvByPopularity, R.id.tvFromCheapToExpensive, R.id.tvFromExpensiveToCheap)
            .filter { (find<View>(it).background as? ColorDrawable)?.color == grey }
        // Prices are parsed from the row sums by turning the decimal comma into a point.
        fun prices() = rows().map { it.findViewById<TextView>(R.id.tvSum).text.toString().replace(",", ".").toDouble() }

        tap(R.id.bSort)
        waitFor<BeerSortFragment>()
        assertEquals(listOf(R.id.tvByPopularity), selected())
        tap(R.id.tvFromCheapToExpensive)
        assertEquals(listOf(R.id.tvFromCheapToExpensive), selected())
        applyAndWaitForList()
        // All 14 beers remain after sorting, with OLD HARBOR LAGER 0,5 the cheapest.
        assertEquals(14, prices().size)
        assertEquals(prices().sorted(), prices())
        assertEquals("OLD HARBOR LAGER 0,5", titles()[0])

        tap(R.id.bSort)
        waitFor<BeerSortFragment>()
        tap(R.id.tvFromExpensiveToCheap)
        applyAndWaitForList()
        assertEquals(prices().sortedDescending(), prices())
        assertEquals("ABBEY DUBBEL 0,33", titles()[0])

        tap(R.id.bSort)
        waitFor<BeerSortFragment>()
        // On the sort screen, reset selects popularity at once, before apply.
        tap(R.id.bReset)
        assertEquals(listOf(R.id.tvByPopularity), selected())
        applyAndWaitForList()
        assertEquals(byPopularity, titles())
    }

    @Test
    fun aTabChangeDropsTheStoreScopeOfTheFilterButKeepsItsChoices() {
        startMain()
        waitFor<CatalogFragment>()
        // The store catalog is reached through the stores tab: search, the first result's detail
        // screen, then its catalog.
        tab(R.id.miShops)
        waitFor<StoresFragment>()
        tap(R.id.bSearchStore)
        waitFor<SearchStoresFragment>()
        type("Оболонськ")
        rows(R.id.rvStores)[0].findViewById<View>(R.id.clStore).performClick()
        waitFor<StoreDetailFragment>()
        tap(R.id.bCatalog)
        waitFor<ProductListByStoreFragment>()
        val storeProducts = titles()
        // The store's catalog mixes beer and snacks but lacks BLACK ANCHOR STOUT, so a stout
        // filter there leaves it empty.
        assertTrue(storeProducts.containsAll(listOf("OLD HARBOR LAGER", "КАЛЬМАР СУШЕНИЙ")))
        assertFalse(storeProducts.contains("BLACK ANCHOR STOUT"))

        // the filter keeps to the store while in its catalog
        tap(R.id.bFilter)
        waitFor<BeerFilterFragment>()
        val storeTitle = text(R.id.tvTitle)
        // While scoped to the store, the filter's title carries the store's number.
        assertTrue(storeTitle.contains("48"))
        tap(R.id.tvStyleFilter)
        waitFor<BeerFilterByStyleFragment>()
        check("Стаут")
        val old = screen
        tap(R.id.bApply)
        waitFor<ProductListByStoreFragment>(old)
        waitUntil { isShown(R.id.iProductsEmpty) }

        // another tab: the beer list is the city's beers again, still by the chosen style
        tab(R.id.miCatalog)
        waitFor<CatalogFragment>()
        tap(R.id.ivBeerBackground)
        waitFor<BeerListFragment>()
        // The stout filter still applies, but now over the city's beers, so both stouts come back.
        // The filter title no longer names the store.
        assertEquals(stouts, titles())
        tap(R.id.bFilter)
        waitFor<BeerFilterFragment>()
        assertFalse(text(R.id.tvTitle) == storeTitle)
        assertEquals("Стаут", text(R.id.tvStyleFilter))
    }
}
