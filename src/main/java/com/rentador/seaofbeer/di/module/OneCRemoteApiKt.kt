/*
 * Creates the OneC API proxy from the Retrofit inside oneCRetrofit.
 */
package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.data.remote.OneCRemoteApi

val oneCRemoteApi: OneCRemoteApi = oneCRetrofit.retrofit.create(OneCRemoteApi::class.java)
