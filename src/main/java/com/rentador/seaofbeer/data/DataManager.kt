/*
 * Acts as the app's single data facade, joining values cached in PrefHelper with calls to the
 * authorization, catalogue, 1C and Bitrix24 remote APIs. Card, user, device tokens, the card flag
 * and the location are written through to PrefHelper by their setters. The cart, the per-product
 * quantity map, the delivery details and the place id are saved only by explicit calls such as
 * cacheCart, cacheDelivery and cacheCityId. Most catalogue requests are built from the stored auth
 * string, the current placeId and LocaleHelper.language. A counter of token refreshes is reset by
 * saveToken and clear.
 */
package com.rentador.seaofbeer.data

import android.text.TextUtils

import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.data.filters.BaseFilterEntity
import com.rentador.seaofbeer.data.filters.DeliveryCostFilterEntity
import com.rentador.seaofbeer.data.filters.FeedFilterEntity
import com.rentador.seaofbeer.data.filters.LatLngFilterEntity
import com.rentador.seaofbeer.data.filters.LocalFilterEntity
import com.rentador.seaofbeer.data.filters.MyOrderFilter
import com.rentador.seaofbeer.data.filters.OrderHistoryFilter
import com.rentador.seaofbeer.data.filters.PackFilterEntity
import com.rentador.seaofbeer.data.filters.ProductFilterEntity
import com.rentador.seaofbeer.data.filters.ProductsFilterEntity
import com.rentador.seaofbeer.data.filters.StoresFilterEntity
import com.rentador.seaofbeer.data.filters.toLatLngEntity
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.local.PrefHelper
import com.rentador.seaofbeer.data.model.entity.Achievement
import com.rentador.seaofbeer.data.model.entity.AnswersWrapper
import com.rentador.seaofbeer.data.model.entity.AvatarEntity
import com.rentador.seaofbeer.data.model.entity.CardEntity
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.DeviceTokenRequest
import com.rentador.seaofbeer.data.model.entity.FeedbackEntity
import com.rentador.seaofbeer.data.model.entity.NewCommentEntity
import com.rentador.seaofbeer.data.model.entity.OrderEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.TokenEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.data.remote.AuthorizationApi
import com.rentador.seaofbeer.data.remote.Bitrix24RemoteApi
import com.rentador.seaofbeer.data.remote.MorePivaRemoteApi
import com.rentador.seaofbeer.data.remote.OneCRemoteApi

import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Suppress("TooManyFunctions", "LargeClass")
class DataManager(
    private val authorizationApi: AuthorizationApi,
    private val morePivaRemoteApi: MorePivaRemoteApi,
    private val bitrix24RemoteApi: Bitrix24RemoteApi,
    private val onecRemoteApi: OneCRemoteApi,
    val prefHelper: PrefHelper
) {

    /**
     * Holds the phone number entered during login until savePhoneNumber copies it to PrefHelper,
     * where getOrderHistory and getMyOrderStatus read it.
     */
    var cachePhoneNumber: Long = 0
    /**
     * Set to true only by cacheCityId; nothing in this class resets it, including clear.
     */
    var isPlaceIdProcessed = false

    /**
     * Counts refreshToken calls since the last saveToken or clear; isMultipleTimes reports true
     * once it reaches 5.
     */
    private var notRefreshed: Int = 0

    /**
     * Quantities chosen for products that are not in the cart, keyed by product id; persisted only
     * when cacheCart runs.
     */
    private val numberList: HashMap<String, Double> = prefHelper.cachedNumberList

    // Carts that are not for delivery are bound to the current city
    var cart: CartEntity = prefHelper.cachedCart
        get() =
        if (field.orderType_2 == OrderType.delivery) field
        else field.withCityId(placeId)

    var card: CardEntity? = prefHelper.cachedCard
        set(value) {
            field = value
            prefHelper.cachedCard = value
        }

    var user: UserEntity? = prefHelper.cachedUser
        set(value) {
            field = value
            prefHelper.cachedUser = value
        }

    var deviceToken: String = prefHelper.deviceToken
        set(value) {
            field = value
            prefHelper.deviceToken = value
        }

    var deviceTokenOnBackend: String = prefHelper.deviceTokenOnBackend
        set(value) {
            field = value
            prefHelper.deviceTokenOnBackend = value
        }

    var cachedDeliveryDetails: DeliveryDetailsEntity? = prefHelper.cachedDeliveryDetails

    var placeId: String = prefHelper.placeId

    var isCardCached: Boolean = prefHelper.isCardCached
        set(value) {
            field = value
            prefHelper.isCardCached = value
        }

    var latLng: LatLng = prefHelper.latLng
        set(value) {
            field = value
            prefHelper.latLng = value
        }

    /**
     * Looks up the quantity in three steps: the cart item's number, then numberList, then
     * defaultValue. For a product absent from the cart with numberList holding 2.0, the result is
     * 2.0; with neither, it is defaultValue.
     */
    fun getSelectedNumber(productId: String, defaultValue: Double = 0.0): Double {
        return cart.items.find { it.productId == productId }?.number
            ?: numberList[productId] ?: defaultValue
    }

    /**
     * Falls back to the product's minOrder, so a product not yet chosen shows its minimum order
     * quantity.
     */
    fun getSelectedNumber(productEntity: ProductEntity): Double =
        getSelectedNumber(productEntity.id, productEntity.minOrder)

    /**
     * When the product is in the cart and withNewNumber yields a non-null value, numberList is
     * left alone; otherwise the number is stored in numberList under productId.
     */
    fun saveSelectedNumber(productId: String, newNumber: Double) {
        cart.items.find { it.productId == productId }?.withNewNumber(newNumber)
            ?: let { numberList[productId] = newNumber }
    }

    fun getCartItem(productId: String) =
        cart.items.find { it.productId == productId }

    /**
     * Replaces the first cart item whose productEntity id equals cartItem.productId and returns
     * true; returns false without adding anything when none matches. TextUtils.equals treats two
     * nulls as equal, so an item with a null productEntity matches only a cartItem with a null
     * productId.
     */
    fun save(cartItem: CartItemEntity) =
        cart.items.indexOfFirst {
                TextUtils.equals(it.productEntity?.id, cartItem.productId)
            }.takeIf { it != -1 }
            ?.also { cart.items[it] = cartItem }
            ?.let { true }
            ?: false

    fun save(cart: CartEntity) = true.also { this.cart = cart }

    /**
     * Marks the cart as not normalized before removing, so the cart is flagged even when the item
     * was not present and false is returned.
     */
    fun remove(cartItemEntity: CartItemEntity): Boolean {
        cart.isNormalized = false
        return cart.items.remove(cartItemEntity)
    }

    fun addToCart(item: CartItemEntity) = cart.items.add(item)

    fun isAlreadyAdded(productId: String): Boolean =
        cart.items.find { TextUtils.equals(it.productId, productId) } != null

    fun checkNumber(number: Long) = authorizationApi.checkPhone(number)

    fun authStep1(phoneNumber: Long) = authorizationApi.authStep1(phoneNumber)

    fun authStep2(phoneNumber: Long, password: String, mode: Int? = null) =
        authorizationApi.authStep2(phoneNumber, password, mode)

    fun registration(userEntity: UserEntity) =
        authorizationApi.registration(userEntity)

    /**
     * Stores the access token, refresh token and lifetime, and resets the refresh counter so
     * isMultipleTimes goes back to false.
     */
    fun saveToken(token: TokenEntity) {
        prefHelper.token = token.token
        prefHelper.refreshToken = token.refreshToken
        prefHelper.lifetime = token.lifetime

        notRefreshed = 0
    }

    fun restorePassword(phoneNumber: Long) = authorizationApi.restorePassword(phoneNumber)

    fun savePhoneNumber() {
        prefHelper.phoneNumber = cachePhoneNumber
    }

    fun fetchUser() = authorizationApi.getUser(prefHelper.token)

    fun save(userEntity: UserEntity) = authorizationApi.editUser(prefHelper.token, userEntity)

    fun save(avatarEntity: AvatarEntity) = authorizationApi.postAvatar(prefHelper.token, avatarEntity)

    /**
     * Increments the counter when the request is built, not when it completes; five calls without
     * a saveToken in between make isMultipleTimes true.
     */
    fun refreshToken(refreshToken: String) =
        authorizationApi.refreshToken(refreshToken).also { notRefreshed++ }

    fun getCities() =
        morePivaRemoteApi
            .getCities(LocalFilterEntity(prefHelper.authString, LocaleHelper.language))

    /**
     * A call with no arguments resolves to this overload, which sends no coordinates.
     */
    fun getStores() =
        morePivaRemoteApi
            .getStores(StoresFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language))

    /**
     * Passing null sends the stored latLng; any other value sends that location instead.
     */
    fun getStores(latLng: LatLng? = null) =
        morePivaRemoteApi
            .getStores(StoresFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language)
                .withLatLng(latLng ?: this.latLng))

    fun getStoresBySearchText(searchText: String? = null) =
        morePivaRemoteApi
            .getStores(StoresFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language)
                .withSearchText(searchText)
                .withLatLng(latLng))

    fun getStoresByProductId(productId: String) =
        morePivaRemoteApi
            .getStores(StoresFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language)
                .withProductId(productId)
                .withLatLng(latLng))

    fun getProductList(groupId: String?) =
        morePivaRemoteApi
            .getProducts(ProductsFilterEntity(prefHelper.authString, placeId, groupId)
                .withLanguage(LocaleHelper.language))

    fun getProductListBySearchText(searchText: String?) =
        morePivaRemoteApi
            .getProducts(ProductsFilterEntity(prefHelper.authString, placeId, null)
                .withSearchText(searchText)
                .withLanguage(LocaleHelper.language))

    fun getProductListByPromoId(promoId: String?) =
        morePivaRemoteApi
            .getProducts(ProductsFilterEntity(prefHelper.authString, placeId, null)
                .withPromoId(promoId)
                .withLanguage(LocaleHelper.language))

    fun getProductList(productsFilterEntity: ProductsFilterEntity) =
        morePivaRemoteApi
            .getProducts(productsFilterEntity)

    fun getFilters() =
        morePivaRemoteApi.getFilters(LocalFilterEntity(prefHelper.authString, LocaleHelper.language))

    fun getProductDetail(productId: String) =
        morePivaRemoteApi
            .getProductDetail(ProductFilterEntity(prefHelper.authString, placeId, productId)
                .withLanguage(LocaleHelper.language))

    fun getPackInfo() =
        morePivaRemoteApi
            .getPackInfo(PackFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language))

    fun getMainFeeds() =
        morePivaRemoteApi
            .getMainFeeds(BaseFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language))

    /**
     * The nullable latLng goes straight to toLatLngEntity, so what a null produces depends on that
     * extension.
     */
    fun getCurrentCity(latLng: LatLng? = null) =
        morePivaRemoteApi
            .getCurrentCity(LatLngFilterEntity(prefHelper.authString, latLng.toLatLngEntity())
                .withLanguage(LocaleHelper.language))

    /**
     * Requests feeds with a page size of 10, starting from page 1 by default.
     */
    fun getFeeds(page: Int = 1) =
        morePivaRemoteApi
            .getFeeds(FeedFilterEntity(prefHelper.authString, placeId, page, 10)
                .withLanguage(LocaleHelper.language))

    fun getInfo() =
        morePivaRemoteApi
            .getInfo(BaseFilterEntity(prefHelper.authString, placeId)
                .withLanguage(LocaleHelper.language))

    /**
     * Uses the given cityId in place of the current placeId, so streets can be fetched for a city
     * other than the selected one.
     */
    fun getStreets(cityId: String) =
        morePivaRemoteApi
            .getStreets(BaseFilterEntity(prefHelper.authString, cityId)
                .withLanguage(LocaleHelper.language))

    fun getDeliveryCost(street: String, house: String) =
        morePivaRemoteApi
            .getDeliveryCost(DeliveryCostFilterEntity(prefHelper.authString, placeId, street, house)
                .withLanguage(LocaleHelper.language))

    fun sendComment(newCommentEntity: NewCommentEntity) =
        morePivaRemoteApi.sendComment(newCommentEntity)

    fun sendOrder(orderEntity: OrderEntity) =
        onecRemoteApi.sendOrder(orderEntity, prefHelper.token)

    /**
     * The phone number comes from PrefHelper, so savePhoneNumber must have run first or the stored
     * default is sent.
     */
    fun getOrderHistory(page: Int) =
        onecRemoteApi
            .getOrderHistory(OrderHistoryFilter(
                LocaleHelper.language,
                prefHelper.phoneNumber.toString(),
                false,
                page),
                prefHelper.token)

    fun getMyOrderStatus() =
        onecRemoteApi.getMyOrder(
            MyOrderFilter(
                local = LocaleHelper.language,
                phone = prefHelper.phoneNumber.toString()),
            prefHelper.token)

    /**
     * Empties the cart items and numberList and zeroes the sum, but does not persist the cart;
     * cacheCart must follow for the empty cart to survive a restart. Only the carrier cache of the
     * delivery details is cleared, and that change is persisted at once.
     */
    fun clearCart() {
        cart.sum = 0.0
        cart.items.clear()
        numberList.clear()
        cachedDeliveryDetails?.apply {
            carrierCache = null
            prefHelper.cachedDeliveryDetails = this
        }
    }

    fun removeFromNumberList(productId: String) {
        numberList.remove(productId)
    }

    fun authBitrix24(login: String, password: String, authorization: String) =
        bitrix24RemoteApi.auth(login, password, authorization)

    /**
     * Builds a new OkHttp client with body-level logging and a new Retrofit instance on every
     * call, aimed at FEEDBACK_API_URL instead of the injected Bitrix24 API. The scalars converter
     * is registered first, so String bodies and responses are handled by it and other types fall
     * through to Gson.
     */
    fun sendFeedback(feedback: FeedbackEntity): Single<Response<String>> {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(loggingInterceptor)

        val okHttpClient = httpClient.build()

        val retrofit = Retrofit.Builder()
            .baseUrl(com.rentador.seaofbeer.BuildConfig.FEEDBACK_API_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

        return retrofit.create(Bitrix24RemoteApi::class.java).sendFeedback(feedback)
    }

    fun normalizeCart(cartEntity: CartEntity) =
        morePivaRemoteApi.getNormalizationCart(cartEntity)

    /**
     * Persists numberList and the cart as returned by its getter, so a non-delivery cart is saved
     * with the current placeId applied.
     */
    fun cacheCart() {
        this.prefHelper.cachedNumberList = numberList
        this.prefHelper.cachedCart = this.cart
    }

    fun cacheDelivery(deliveryDetailsEntity: DeliveryDetailsEntity) {
        this.cachedDeliveryDetails = deliveryDetailsEntity
        this.prefHelper.cachedDeliveryDetails = deliveryDetailsEntity
    }

    /**
     * Only the stored copy is cleared; the in-memory cachedDeliveryDetails keeps its value until
     * clear reloads it from PrefHelper.
     */
    fun clearCacheDelivery() {
        this.prefHelper.cachedDeliveryDetails = null
    }

    fun isCartEmpty() = cart.isEmpty()

    fun getQuizzes() = authorizationApi.getQuizList(prefHelper.token)

    fun getQuestionsByFirstQuizz(quizId: Int) =
        authorizationApi.getQuestionsByQuizId(prefHelper.token, quizId)

    fun saveAnswers(answers: AnswersWrapper) = authorizationApi.postAnswers(prefHelper.token, answers)

    /**
     * Updates the in-memory and stored place id together, so later requests and the non-delivery
     * cart use the new city.
     */
    fun cacheCityId(id: String) {
        isPlaceIdProcessed = true
        this.placeId = id
        this.prefHelper.placeId = id
    }

    fun sendDeviceToken(deviceToken: String) =
        authorizationApi.saveDeviceToken(prefHelper.token, DeviceTokenRequest(deviceToken))

    /**
     * Returns a Single holding a list with one default Achievement; no remote call is made.
     */
    fun getAchivements() =
        Observable.just(Achievement())
            .toList()

    /**
     * Pages the purchase history by offset with a fixed limit of 50 entries per request.
     */
    fun getPurchaseHistoryList(offset: Int = 0) =
        authorizationApi.getPurchaseHistory(
            accessToken = prefHelper.token,
            offset = offset,
            limit = 50)

    fun evaluatePurchase(transactionId: Int, rate: Int) =
        authorizationApi.evaluatePurchase(
            accessToken = prefHelper.token,
            transactionId = transactionId,
            rate = rate)

    /**
     * Reloads cart, card, user, delivery details and the card flag from PrefHelper, dropping
     * unsaved in-memory changes. Reassigning card, user and isCardCached also writes the same
     * values back through their setters. numberList is emptied in memory only, while its stored
     * copy stays until the next cacheCart. deviceToken is kept and written back to PrefHelper, and
     * the phone number cache and refresh counter are reset.
     */
    fun clear() {
        numberList.clear()
        cachedDeliveryDetails = prefHelper.cachedDeliveryDetails
        cart = prefHelper.cachedCart
        card = prefHelper.cachedCard
        user = prefHelper.cachedUser
        cachePhoneNumber = 0

        isCardCached = prefHelper.isCardCached

        prefHelper.deviceToken = deviceToken

        notRefreshed = 0
    }

    fun isMultipleTimes(): Boolean =
        notRefreshed >= 5
}
