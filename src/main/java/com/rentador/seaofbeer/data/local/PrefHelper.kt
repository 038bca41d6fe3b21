/*
 * Wraps the preferences object inherited from BaseHelper in typed properties. Flags, numbers and
 * strings each map to one key, with a default returned while that key is absent. Carts, delivery
 * details, the number map, coordinates, card, user and settings are stored as Gson JSON text and
 * parsed into a new object on every read. Every setter writes through apply(), so the value is
 * visible to later reads in the same process at once and reaches disk asynchronously. init creates
 * the single shared instance, which stays null until init runs.
 */
package com.rentador.seaofbeer.data.local

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.data.model.entity.CardEntity
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.Settings
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.utils.constants.AppConstants

class PrefHelper(context: Context) : BaseHelper(context) {

    companion object {
        /**
         * Set only by init; any access before init sees null.
         */
        var instance: PrefHelper? = null
            private set

        /**
         * Reads and writes go through these exact strings, so renaming one leaves values already
         * stored under the old name unreachable.
         */
        private const val PREF_LATLNG = "PREF_LATLNG"
        private const val PREF_PHONE = "PREF_PHONE"
        private const val PREF_PLACE_ID = "PREF_PLACE_ID_"
        private const val PREF_LANGUAGE = "PREF_LANGUAGE"
        private const val PREF_USER_NAME = "PREF_USER_NAME"
        private const val PREF_USER_CARD = "PREF_USER_CARD"
        private const val PREF_ACTIVE_BALANCE = "PREF_ACTIVE_BALANCE"
        private const val PREF_CACHED_NUMBER_MAP = "PREF_CACHED_NUMBER_MAP1"
        private const val PREF_TOKEN = "PREF_TOKEN"
        private const val PREF_AUTH_STRING = "PREF_AUTH_STRING"
        private const val PREF_REFRESH_TOKEN = "PREF_REFRESH_TOKEN"
        private const val PREF_TOKEN_1C_RETAIL = "PREF_TOKEN_1C_RETAIL"
        private const val PREF_LIFE_TIME = "PREF_LIFE_TIME"
        private const val PREF_CACHED_CART = "PREF_CACHED_CART1"
        private const val PREF_CACHED_DELIVERY_DETAILS = "PREF_CACHED_DELIVERY_DETAILS1"
        private const val PREF_CACHED_CARD = "PREF_CACHED_CARD"
        private const val PREF_CACHED_USER = "PREF_CACHED_USER"
        private const val PREF_DEVICE_TOKEN = "PREF_DEVICE_TOKEN3"
        private const val PREF_DEVICE_TOKEN_ON_BACKEND =
            "PREF_DEVICE_TOKEN_ON_BACKEND3"
        private const val PREF_SETTINGS = "PREF_SETTINGS"
        private const val PREF_PUSH_NOTIFICATIONS_ENABLED = "PREF_PUSH_NOTIFICATIONS_ENABLED"
        private const val PREF_SOUND_NOTIFICATIONS_ENABLED = "PREF_SOUND_NOTIFICATIONS_ENABLED"
        private const val PREF_VIBRATION_NOTIFICATIONS_ENABLED = "PREF_VIBRATION_NOTIFICATIONS_ENABLED"
        private const val PREF_AVATAR = "PREF_AVATAR"
        private const val PREF_IS_AUTHORIZATED = "PREF_IS_AUTHORIZATED"
        private const val PREF_IS_CARD_CACHED = "PREF_IS_CARD_CACHED"
        private const val PREF_IS_AUTHORIZATED_ALERT_SHOWED =
            "PREF_IS_AUTHORIZATED_ALERT_SHOWED"
        private const val PREF_DELIVERY_WARNING_ALERT_SHOWED =
            "PREF_DELIVERY_WARNING_ALERT_SHOWED"
        private const val PREF_LOCATION_ALERT_SHOWED = "PREF_LOCATION_ALERT_SHOWED"
        private const val PREF_ENABLE_GEO_ALERT_SHOWED =
            "PREF_ENABLE_GEO_ALERT_SHOWED"
        private const val PREF_IS_UNDERAGE = "PREF_IS_UNDERAGE"

        /**
         * Returns the existing instance when there is one, so later calls ignore the App they
         * pass.
         */
        fun init(app: App) =
            instance ?: PrefHelper(app).also { instance = it }
    }

    /**
     * Reads as true until something writes this key.
     */
    var isUnderage: Boolean
        get() = preferences.getBoolean(PREF_IS_UNDERAGE, true)
        set(value) = preferences
            .edit().putBoolean(PREF_IS_UNDERAGE, value).apply()

    var isAuthorizated: Boolean
        get() = preferences.getBoolean(PREF_IS_AUTHORIZATED, false)
        set(value) = preferences
            .edit().putBoolean(PREF_IS_AUTHORIZATED, value).apply()

    var isCardCached: Boolean
        get() = preferences.getBoolean(PREF_IS_CARD_CACHED, false)
        set(value) = preferences
            .edit().putBoolean(PREF_IS_CARD_CACHED, value).apply()

    var isAuthorizatedAlertShowed: Boolean
        get() = preferences.getBoolean(PREF_IS_AUTHORIZATED_ALERT_SHOWED, false)
        set(value) = preferences
            .edit().putBoolean(PREF_IS_AUTHORIZATED_ALERT_SHOWED, value).apply()

    var isDeliveryWarningAlertShowed: Boolean
        get() = preferences.getBoolean(PREF_DELIVERY_WARNING_ALERT_SHOWED, false)
        set(value) = preferences
            .edit().putBoolean(PREF_DELIVERY_WARNING_ALERT_SHOWED, value).apply()

    var isLocationAlertShowed: Boolean
        get() = preferences.getBoolean(PREF_LOCATION_ALERT_SHOWED, false)
        set(value) = preferences
            .edit().putBoolean(PREF_LOCATION_ALERT_SHOWED, value).apply()

    var isEnableGeoAlertShowed: Boolean
        get() = preferences.getBoolean(PREF_ENABLE_GEO_ALERT_SHOWED, false)
        set(value) = preferences
            .edit().putBoolean(PREF_ENABLE_GEO_ALERT_SHOWED, value).apply()

    /**
     * Returns 0 when no phone number has been stored.
     */
    var phoneNumber: Long
        get() = preferences.getLong(
            PREF_PHONE, 0
        )
        set(value) = preferences
            .edit().putLong(PREF_PHONE, value).apply()

    var token: String
        get() =
            preferences.getString(PREF_TOKEN, "")!!
        set(value) =
            preferences.edit().putString(PREF_TOKEN, value).apply()

    var token1cRetail: String
        get() =
            preferences.getString(PREF_TOKEN_1C_RETAIL, "")!!
        set(value) =
            preferences.edit().putString(PREF_TOKEN_1C_RETAIL, value).apply()

    /**
     * The default text is returned as is when nothing is stored, and it also ends up in the
     * fallback cart built by cachedCart.
     */
    var authString: String
        get() =
            preferences.getString(PREF_AUTH_STRING, "AUTH_STRING_PLACEHOLDER")!!
        set(value) =
            preferences.edit().putString(PREF_AUTH_STRING, value).apply()

    /**
     * Runs BaseHelper's clear first, then writes empty strings to the three token keys, so token,
     * token1cRetail and refreshToken all read as empty afterwards.
     */
    override fun clear() {
        super.clear()
        token = ""
        token1cRetail = ""
        refreshToken = ""
    }

    var refreshToken: String
        get() =
            preferences.getString(PREF_REFRESH_TOKEN, "")!!
        set(value) =
            preferences.edit().putString(PREF_REFRESH_TOKEN, value).apply()

    var lifetime: Int
        get() = preferences
            .getInt(
                PREF_LIFE_TIME,
                3600
            )
        set(value) = preferences
            .edit().putInt(PREF_LIFE_TIME, value).apply()

    var isPushEnabled: Boolean
        get() = preferences.getBoolean(PREF_PUSH_NOTIFICATIONS_ENABLED, true)
        set(value) = preferences
            .edit().putBoolean(PREF_PUSH_NOTIFICATIONS_ENABLED, value).apply()

    var isSoundEnabled: Boolean
        get() = preferences.getBoolean(PREF_SOUND_NOTIFICATIONS_ENABLED, true)
        set(value) = preferences
            .edit().putBoolean(PREF_SOUND_NOTIFICATIONS_ENABLED, value).apply()

    var isVibrationEnabled: Boolean
        get() = preferences.getBoolean(PREF_VIBRATION_NOTIFICATIONS_ENABLED, true)
        set(value) = preferences
            .edit().putBoolean(PREF_VIBRATION_NOTIFICATIONS_ENABLED, value).apply()

    var avatar: String?
        get() =
            preferences.getString(PREF_AVATAR, null)
        set(value) =
            preferences.edit().putString(PREF_AVATAR, value).apply()

    /**
     * The default "365" is returned when nothing is stored, and it also feeds the fallback cart.
     */
    var placeId: String
        get() =
            preferences.getString(PREF_PLACE_ID, "365")!!
        set(value) =
            preferences.edit().putString(PREF_PLACE_ID, value).apply()

    /**
     * Reads the language stored by LocaleHelper, not any key of this class.
     */
    fun language(): String {
        return LocaleHelper.language
    }

    var userName: String
        get() =
            preferences.getString(PREF_USER_NAME, "")!!
        set(value) =
            preferences.edit().putString(PREF_USER_NAME, value).apply()

    /**
     * The literal default is returned until a card number is written.
     */
    var card: Long
        get() = preferences.getLong(
            PREF_USER_CARD, 1000007503510
        )
        set(value) = preferences
            .edit().putLong(PREF_USER_CARD, value).apply()

    var activeBalance: Int
        get() = preferences.getInt(PREF_ACTIVE_BALANCE, 0)
        set(value) = preferences
            .edit().putInt(PREF_ACTIVE_BALANCE, value).apply()

    /**
     * Each read builds a new object, so changes to a returned cart last only if the cart is
     * assigned back through the setter.
     */
    var cachedCart: CartEntity
        get() {
            val string = preferences
                .getString(PREF_CACHED_CART, null)
            var cartEntity: CartEntity? = null
            if (string != null) {
                // A stored cart is parsed and then has applyActualValues called on it before being
                // returned.
                cartEntity = Gson().fromJson(string, genericType<CartEntity>())
                cartEntity!!.applyActualValues()
            }

            // With nothing stored, a new cart is built from the current authString and placeId
            // with "delivery", 0.0, 50.0 and an empty item list; it is not saved, so every such
            // read builds a fresh one.
            return cartEntity ?:
            CartEntity(
                authString,
                "delivery",
                placeId,
                0.0,
                50.0,
                ArrayList<CartItemEntity>()
            )
        }

        set(value) = preferences
            .edit().putString(PREF_CACHED_CART, Gson().toJson(value)).apply()

    /**
     * Returns null while the key is absent; assigning null stores the JSON text null, which Gson
     * parses back to null.
     */
    var cachedDeliveryDetails: DeliveryDetailsEntity?
        get() {
            val string = preferences
                .getString(
                    PREF_CACHED_DELIVERY_DETAILS, null
                )
                ?: return null

            return Gson().fromJson(string, genericType<DeliveryDetailsEntity>())
        }
        set(value) = preferences
            .edit()
            .putString(
                PREF_CACHED_DELIVERY_DETAILS,
                Gson().toJson(value)
            ).apply()

    /**
     * The fallback passed to getString is the JSON of an empty map, so with nothing stored this
     * returns a new empty HashMap, never null.
     */
    var cachedNumberList: HashMap<String, Double>
        get() = Gson().fromJson(
            preferences.getString(
                PREF_CACHED_NUMBER_MAP,
                Gson().toJson(HashMap<String, Double>())
            ),
            genericType<HashMap<String, Double>>()
        )
        set(value) = preferences
            .edit().putString(PREF_CACHED_NUMBER_MAP, Gson().toJson(value)).apply()

    /**
     * With nothing stored, AppConstants.DEFAULT_LAT_LNG is turned into JSON and parsed back, so
     * callers get an equal but separate LatLng.
     */
    var latLng: LatLng
        get() = Gson().fromJson(
            preferences.getString(
                PREF_LATLNG,
                Gson().toJson(AppConstants.DEFAULT_LAT_LNG)
            ),
            genericType<LatLng>()
        )
        set(value) = preferences
            .edit().putString(PREF_LATLNG, Gson().toJson(value)).apply()

    /**
     * getString gives null for an absent key, and Gson.fromJson returns null for null input, so
     * this reads as null until a card is cached.
     */
    var cachedCard: CardEntity?
        get() = Gson().fromJson(
            preferences.getString(PREF_CACHED_CARD, null),
            genericType<CardEntity>()
        )
        set(value) = preferences
            .edit().putString(PREF_CACHED_CARD, Gson().toJson(value)).apply()

    /**
     * Same as cachedCard: null until a user is stored, and assigning null stores JSON null, which
     * reads back as null.
     */
    var cachedUser: UserEntity?
        get() = Gson().fromJson(
            preferences.getString(PREF_CACHED_USER, null),
            genericType<UserEntity>()
        )
        set(value) = preferences
            .edit().putString(PREF_CACHED_USER, Gson().toJson(value)).apply()

    var deviceToken: String
        get() = preferences.getString(PREF_DEVICE_TOKEN, "")!!
        set(value) = preferences
            .edit().putString(PREF_DEVICE_TOKEN, value).apply()

    var deviceTokenOnBackend: String
        get() = preferences.getString(
            PREF_DEVICE_TOKEN_ON_BACKEND,
            ""
        )!!
        set(value) = preferences
            .edit().putString(PREF_DEVICE_TOKEN_ON_BACKEND, value).apply()

    /**
     * The fallback is the JSON of a default Settings(), so with nothing stored each read returns a
     * new default Settings object.
     */
    var settings: Settings
        get() = Gson().fromJson(
            preferences.getString(PREF_SETTINGS, Gson().toJson(Settings())),
            genericType<Settings>()
        )
        set(value) = preferences
            .edit().putString(PREF_SETTINGS, Gson().toJson(value)).apply()

    // Gson type for a reified generic type, keeping its type arguments
    private inline fun <reified T> genericType() = object : TypeToken<T>() {}.type
}
