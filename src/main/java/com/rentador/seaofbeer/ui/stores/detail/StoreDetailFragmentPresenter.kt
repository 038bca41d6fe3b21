/*
 * Serves the store detail screen: load() asks the view for its store argument, and
 * load(storeEntity) keeps that entity and tells the view to show it.
 */
package com.rentador.seaofbeer.ui.stores.detail

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.StoreEntity

@InjectViewState
class StoreDetailFragmentPresenter : BasePresenter<StoreDetailFragmentView>() {
    private var storeEntity: StoreEntity? = null

    override fun load() {
        super.load()
        viewState.processStoreEntityArgAndLoad()
    }

    fun load(storeEntity: StoreEntity) {
        this.storeEntity = storeEntity
        viewState.show(storeEntity)
    }
}
