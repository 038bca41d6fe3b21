/*
 * Creates the MorePiva API proxy from the Retrofit inside morePivaRetrofit.
 */
package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.data.remote.MorePivaRemoteApi

val morePivaRemoteApi: MorePivaRemoteApi = morePivaRetrofit.retrofit.create(MorePivaRemoteApi::class.java)
