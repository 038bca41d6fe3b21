/*
 * Builds one DataManager from four remote APIs and prefHelper. Reading it first initializes each
 * of those top-level values.
 */
package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.data.DataManager

val dataManager = DataManager(
        authorizationApi = authorizationApi,
        morePivaRemoteApi = morePivaRemoteApi,
        bitrix24RemoteApi = bitrix24RemoteApi,
        onecRemoteApi = oneCRemoteApi,
        prefHelper = prefHelper
)
