/*
 * Builds, once when first used, the Retrofit client for AUTH_API_URL, with RxJava2 call types and
 * okHttpClient as transport; Retrofit offers each body type to its converters in the order added,
 * so Gson is asked before the scalars converter.
 */
@file:JvmName("RetrofitKt")

package com.rentador.seaofbeer.di.module

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(com.rentador.seaofbeer.BuildConfig.AUTH_API_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient)
        .build()
