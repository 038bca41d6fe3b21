/*
 * Contract for the beer filter screen: display the style, colour and bulk texts, and navigate back
 * to the beer list.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import com.rentador.seaofbeer.base.BaseMvpView

interface BeerFilterFragmentView : BaseMvpView {
	fun showStyles(styles: String)
	fun showColors(colors: String)
	fun showBulk(bulk: String)
	fun gotoBeerList()
}
