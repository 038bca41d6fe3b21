/*
 * Catalog view contract: adds showing a list of Feed items to the inherited BaseMvpView calls.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Feed

interface CatalogFragmentView : BaseMvpView {

    fun show(feedEntity: List<Feed>)

}
