/*
 * Declares the order endpoints under HTTP_Services/hs/data/: create an order, read an order's
 * status and read purchase history. Each posts a JSON body and passes the access token as a query
 * parameter. Unlike AuthorizationApi, the body comes before accessToken in every signature, so
 * positional calls must follow that order.
 */
package com.rentador.seaofbeer.data.remote

import com.rentador.seaofbeer.data.filters.MyOrderFilter
import com.rentador.seaofbeer.data.filters.MyOrderStatus
import com.rentador.seaofbeer.data.filters.OrderHistoryFilter
import com.rentador.seaofbeer.data.model.entity.OrderEntity
import com.rentador.seaofbeer.data.model.entity.OrderHistoryResponse
import com.rentador.seaofbeer.data.model.entity.OrderResponseEntity
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface OneCRemoteApi {

    @POST("HTTP_Services/hs/data/CreateOrder")
    fun sendOrder(@Body orderEntity: OrderEntity, @Query("access_token") accessToken: String): Single<Response<OrderResponseEntity>>

    @POST("HTTP_Services/hs/data/GetOrderStatus2")
    fun getMyOrder(@Body myOrderFilter: MyOrderFilter, @Query("access_token") accessToken: String): Single<Response<MyOrderStatus>>

    @POST("HTTP_Services/hs/data/PurchaseHistory")
    fun getOrderHistory(@Body orderHistoryFilter: OrderHistoryFilter, @Query("access_token") accessToken: String): Single<Response<OrderHistoryResponse>>
}
