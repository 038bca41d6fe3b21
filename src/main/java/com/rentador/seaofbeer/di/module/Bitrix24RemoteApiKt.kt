/*
 * Creates the Bitrix24 API proxy from the Retrofit inside bitrix24Retrofit.
 */
package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.data.remote.Bitrix24RemoteApi

val bitrix24RemoteApi: Bitrix24RemoteApi = bitrix24Retrofit.retrofit.create(Bitrix24RemoteApi::class.java)
