/*
 * Keeps one products filter for the beer list, built from the auth string, place id, language and
 * GROUP_ID, and returns that same instance to every caller, so changes made through it are shared.
 * withStore records the store and copies its id into the filter, so isStoreSelected is true only
 * after a non-null store is given; restoreBeerFilter clears the store, then calls withGroupId with
 * GROUP_ID.
 */
package com.rentador.seaofbeer.data

import com.rentador.seaofbeer.data.filters.ProductsFilterEntity
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.local.PrefHelper
import com.rentador.seaofbeer.data.model.entity.StoreEntity

class FilterManager(val dataManager: DataManager, val prefHelper: PrefHelper) {

    private val beerListFilterEntity = ProductsFilterEntity(prefHelper.authString, dataManager.placeId, GROUP_ID)
        .withLanguage(LocaleHelper.language)

    val beerListFilter: ProductsFilterEntity
        get() {
            // The city id is overwritten on every read, so the filter always carries the current
            // place id from DataManager.
            beerListFilterEntity.cityId = dataManager.placeId
            return beerListFilterEntity
        }

    var storeEntity: StoreEntity? = null

    companion object {
        const val GROUP_ID = "77"
    }

    fun isStoreSelected() = beerListFilterEntity.storeId != null && storeEntity != null

    private fun withStoreId(storeId: Int?): ProductsFilterEntity {
        val filter = beerListFilter
        filter.storeId = storeId
        return filter
    }

    fun withStore(storeEntity: StoreEntity?): ProductsFilterEntity {
        this.storeEntity = storeEntity
        return withStoreId(storeEntity?.id)
    }

    fun restoreBeerFilter() {
        withStore(null).withGroupId(GROUP_ID)
    }

}
