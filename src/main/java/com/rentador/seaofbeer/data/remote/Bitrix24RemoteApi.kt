/*
 * Two endpoints on the Bitrix24 base URL. auth passes login, password and Authorization as request
 * headers and returns a Bitrix24 access-token entity. sendFeedback posts a FeedbackEntity as JSON
 * and reads the reply as a String.
 */
package com.rentador.seaofbeer.data.remote

import com.rentador.seaofbeer.data.model.entity.Bitrix24AccessTokenEntity
import com.rentador.seaofbeer.data.model.entity.FeedbackEntity
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface Bitrix24RemoteApi {
    @POST("mob_app_bp/auth.php")
    fun auth(
        @Header("login") login: String,
        @Header("password") password: String,
        @Header("Authorization") authorization: String
    ): Single<Response<Bitrix24AccessTokenEntity>>

    @POST("mob_app_bp/feedback.php")
    fun sendFeedback(@Body feedback: FeedbackEntity): Single<Response<String>>
}
