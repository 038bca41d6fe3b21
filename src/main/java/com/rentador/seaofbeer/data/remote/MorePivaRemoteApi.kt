/*
 * Declares the catalogue and store endpoints, all under api/v2_0/. Every endpoint is a POST whose
 * filter or entity travels as a JSON body, so all parameters are serialized by the shared Gson,
 * including the underscore key naming. The trailing slash on each path is part of the URL Retrofit
 * resolves against the base URL. Each call returns a Single of Response, leaving status checks to
 * the caller.
 */
package com.rentador.seaofbeer.data.remote

import com.rentador.seaofbeer.data.filters.BaseFilterEntity
import com.rentador.seaofbeer.data.filters.DeliveryCostFilterEntity
import com.rentador.seaofbeer.data.filters.FeedFilterEntity
import com.rentador.seaofbeer.data.filters.LatLngFilterEntity
import com.rentador.seaofbeer.data.filters.LocalFilterEntity
import com.rentador.seaofbeer.data.filters.PackFilterEntity
import com.rentador.seaofbeer.data.filters.ProductFilterEntity
import com.rentador.seaofbeer.data.filters.ProductsFilterEntity
import com.rentador.seaofbeer.data.filters.StoresFilterEntity
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryCostEntity
import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.data.model.entity.FeedbackSuccessEntity
import com.rentador.seaofbeer.data.model.entity.FilterEntity
import com.rentador.seaofbeer.data.model.entity.InfoEntity
import com.rentador.seaofbeer.data.model.entity.NewCommentEntity
import com.rentador.seaofbeer.data.model.entity.PackEntity
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.data.model.entity.StreetEntity
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MorePivaRemoteApi {

    /**
     * Takes only a BaseFilterEntity; getFeeds below needs the richer FeedFilterEntity.
     */
    @POST("api/v2_0/feed_main/")
    fun getMainFeeds(@Body filter: BaseFilterEntity): Single<Response<List<Feed>>>

    @POST("api/v2_0/feed/")
    fun getFeeds(@Body filter: FeedFilterEntity): Single<Response<List<Feed>>>

    @POST("api/v2_0/info/")
    fun getInfo(@Body filter: BaseFilterEntity): Single<Response<List<InfoEntity>>>

    /**
     * getFilters and getCities take the same LocalFilterEntity but return one FilterEntity versus
     * a list of cities.
     */
    @POST("api/v2_0/filters/")
    fun getFilters(@Body localFilterEntity: LocalFilterEntity): Single<Response<FilterEntity>>

    /**
     * Sends coordinates in a LatLngFilterEntity and gets back a single CityEntity, not a list.
     */
    @POST("api/v2_0/current_city/")
    fun getCurrentCity(@Body filter: LatLngFilterEntity): Single<Response<CityEntity>>

    @POST("api/v2_0/cities/")
    fun getCities(@Body localFilterEntity: LocalFilterEntity): Single<Response<List<CityEntity>>>

    /**
     * Returns a list for ProductsFilterEntity, while getProductDetail takes the singular
     * ProductFilterEntity and returns one ProductEntity.
     */
    @POST("api/v2_0/products/")
    fun getProducts(@Body filter: ProductsFilterEntity): Single<Response<List<ProductEntity>>>

    @POST("api/v2_0/product_details/")
    fun getProductDetail(@Body filter: ProductFilterEntity): Single<Response<ProductEntity>>

    @POST("api/v2_0/tara/")
    fun getPackInfo(@Body filter: PackFilterEntity): Single<Response<PackEntity>>

    @POST("api/v2_0/shops/")
    fun getStores(@Body filter: StoresFilterEntity): Single<Response<List<StoreEntity>>>

    @POST("api/v2_0/feedback/")
    fun sendComment(@Body newCommentEntity: NewCommentEntity): Single<Response<FeedbackSuccessEntity>>

    /**
     * Reuses BaseFilterEntity as its request body, like getMainFeeds and getInfo.
     */
    @POST("api/v2_0/streets/")
    fun getStreets(@Body filter: BaseFilterEntity): Single<Response<List<StreetEntity>>>

    /**
     * Sends a CartEntity and receives a CartEntity of the same type, so the server's version can
     * replace the one sent.
     */
    @POST("api/v2_0/cart/")
    fun getNormalizationCart(@Body cartEntity: CartEntity): Single<Response<CartEntity>>

    @POST("api/v2_0/delivery_cost/")
    fun getDeliveryCost(@Body filter: DeliveryCostFilterEntity): Single<Response<DeliveryCostEntity>>
}
