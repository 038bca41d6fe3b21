/*
 * Declares the account endpoints: phone sign-in, token refresh, password restore, user profile,
 * surveys, avatar upload, logout, device token and transaction history. Paths are relative to the
 * base URL of whichever Retrofit instance creates the interface. Each call returns an RxJava
 * Single wrapping a Retrofit Response, so a non-2xx status still arrives as a Response whose
 * isSuccessful is false. Only I/O or conversion failures reach the Single's error path. Apart from
 * the auth, phone and registration calls, every request carries the access token as a query
 * parameter rather than a header.
 */
package com.rentador.seaofbeer.data.remote

import com.rentador.seaofbeer.data.model.entity.AnswersWrapper
import com.rentador.seaofbeer.data.model.entity.AvatarEntity
import com.rentador.seaofbeer.data.model.entity.AvatarResponseEntity
import com.rentador.seaofbeer.data.model.entity.DeviceTokenRequest
import com.rentador.seaofbeer.data.model.entity.PatchUserEntity
import com.rentador.seaofbeer.data.model.entity.PhoneNumberEntity
import com.rentador.seaofbeer.data.model.entity.PurchaseHistory
import com.rentador.seaofbeer.data.model.entity.Quiz
import com.rentador.seaofbeer.data.model.entity.Status
import com.rentador.seaofbeer.data.model.entity.SurveyWrapper
import com.rentador.seaofbeer.data.model.entity.TokenEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AuthorizationApi {
    @POST("api/v1/auth")
    fun authStep1(@Query("phone_number") phoneNumber: Long): Single<Response<PhoneNumberEntity>>

    /**
     * Retrofit drops a query parameter whose value is null. A caller that leaves mode at its
     * default sends only phone_number and pass.
     */
    @GET("api/v1/auth")
    fun authStep2(@Query("phone_number") phoneNumber: Long, @Query("pass") pass: String, @Query("mode") mode: Int? = null): Single<Response<PatchUserEntity>>

    /**
     * Shares the api/v1/auth path with authStep1, authStep2 and logout; only the HTTP method tells
     * the four apart.
     */
    @PUT("api/v1/auth")
    fun refreshToken(@Query("refresh_token") refreshToken: String): Single<Response<TokenEntity>>

    @GET("api/v1/check_phone")
    fun checkPhone(@Query("phone_number") phoneNumber: Long): Single<Response<PhoneNumberEntity>>

    @GET("api/v1/restore_pass")
    fun restorePassword(@Query("phone_number") phoneNumber: Long): Single<Response<PhoneNumberEntity>>

    @GET("api/v1/user")
    fun getUser(@Query("access_token") accessToken: String): Single<Response<UserEntity>>

    @PATCH("api/v1/user")
    fun editUser(@Query("access_token") accessToken: String, @Body userEntity: UserEntity): Single<Response<UserEntity>>

    @GET("api/v1/pools")
    fun getQuizList(@Query("access_token") accessToken: String): Single<Response<List<Quiz>>>

    /**
     * Same path as getQuizList. The extra id parameter switches the expected reply from a quiz
     * list to one SurveyWrapper.
     */
    @GET("api/v1/pools")
    fun getQuestionsByQuizId(@Query("access_token") accessToken: String, @Query("id") quizId: Int): Single<Response<SurveyWrapper>>

    @POST("api/v1/pools")
    fun postAnswers(@Query("access_token") accessToken: String, @Body answersWrapper: AnswersWrapper): Single<Response<Status>>

    /**
     * The two postAvatar overloads hit the same path. This one sends base64 as a form field;
     * Kotlin picks it when the second argument is a String.
     */
    @FormUrlEncoded
    @POST("api/v1/avatar")
    fun postAvatar(@Query("access_token") accessToken: String, @Field("base64") base64: String): Single<Response<AvatarResponseEntity>>

    /**
     * Sends the avatar as a JSON body through the Gson converter instead of form encoding.
     */
    @POST("api/v1/avatar")
    fun postAvatar(@Query("access_token") accessToken: String, @Body avatarEntity: AvatarEntity): Single<Response<AvatarResponseEntity>>

    @DELETE("api/v1/auth")
    fun logout(@Query("access_token") accessToken: String): Single<Response<Any>>

    /**
     * Same PATCH path as editUser and saveDeviceToken but with no access_token, and it returns
     * PatchUserEntity instead of UserEntity.
     */
    @PATCH("api/v1/user")
    fun registration(@Body userEntity: UserEntity): Single<Response<PatchUserEntity>>

    /**
     * With Void as the body type, Retrofit skips conversion and body() is null, so callers can
     * only check the status.
     */
    @PATCH("api/v1/user")
    fun saveDeviceToken(@Query("access_token") accessToken: String, @Body deviceTokenRequest: DeviceTokenRequest): Single<Response<Void>>

    /**
     * Every paging and sorting parameter defaults to null and is then left out of the URL, so
     * getPurchaseHistory(token) sends only access_token.
     */
    @GET("api/v1/transactions")
    fun getPurchaseHistory(@Query("access_token") accessToken: String,
                           @Query("offset") offset: Int? = null,
                           @Query("limit") limit: Int? = null,
                           @Query("orderBy") orderBy: Int? = null,
                           @Query("desc") desc: Boolean? = null
    ): Single<Response<List<PurchaseHistory>>>

    /**
     * The rating goes in the query string of a GET. rateComment is omitted when null.
     */
    @GET("api/v1/ratetransaction")
    fun evaluatePurchase(@Query("access_token") accessToken: String,
                         @Query("transactionId") transactionId: Int,
                         @Query("rate") rate: Int,
                         @Query("rateComment") rateComment: String? = null
    ): Single<Response<Void>>
}
