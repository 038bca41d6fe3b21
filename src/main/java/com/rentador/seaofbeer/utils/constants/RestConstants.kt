package com.rentador.seaofbeer.utils.constants

import com.rentador.seaofbeer.data.local.PrefHelper

object RestConstants {

    /**
     *  STORE SITE
     */
    private const val MORE_PIVA_BASE_URL_PROD = "https://store.example/"
    /**
     * Same value as MORE_PIVA_BASE_URL_PROD. BASE_URL below likewise equals BASE_URL_PROD.
     */
    const val MORE_PIVA_BASE_URL = "https://store.example/"
    const val MORE_PIVA_BASE_API = "api/v2_0"
    /**
     *  STORE SITE
     */

    /**
     *  ONE C
     */
    private const val BASE_URL_PROD = "https://gateway.store.example:8022/"
    const val BASE_URL = "https://gateway.store.example:8022/"
    const val BASE_API = "api/v1"
    /**
     * This is a complete host on port 8021, not a path appended to BASE_URL, which uses port 8022.
     */
    const val ONEC_BASE_API = "https://app.store.example:8021/"
    /**
     *  ONE C
     */

    /**
     *  BITRIX 24
     */
    const val BITRIX24_BASE_URL = "https://crm.store.example/"
    const val BITRIX24_BASE_API = "mob_app_bp"
    // The portal's login, password and Authorization headers for auth.php: the code holds none, so
    // placeholders stand here (the stand-in server takes any non-empty values).
    const val BITRIX24_LOGIN = "BITRIX24_LOGIN_PLACEHOLDER"
    const val BITRIX24_PASSWORD = "BITRIX24_PASSWORD_PLACEHOLDER"
    const val BITRIX24_AUTHORIZATION = "BITRIX24_AUTHORIZATION_PLACEHOLDER"
    /**
     *  BITRIX 24
     */

    val prefHelper: PrefHelper? = PrefHelper.instance

    object GroupIds {

        /**
         * Group ids are Strings, while SortIds are Ints.
         */
        const val BEER = "77"
        const val SNACKS = "75"
        const val ALL_FOR_LEISURE = "164"
        const val OTHER_DRINKS = "74"

    }

    object SortIds {

        /**
         * Valid sort values are 1 to 3.
         */
        const val BY_POPULARITY = 1
        const val BY_FROM_CHEAP_TO_EXPENSIVE = 2
        const val BY_FROM_EXPENSIVE_TO_CHEAP = 3

    }

}
