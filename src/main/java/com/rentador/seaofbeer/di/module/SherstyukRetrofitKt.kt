/*
 * Builds, once when first used, a Retrofit client for SHOP_API_URL that parses JSON with Gson,
 * returns RxJava2 call types and sends requests through okHttpClient, then wraps it in
 * MorePivaRetrofit.
 */
@file:JvmName("SherstyukRetrofitKt")

package com.rentador.seaofbeer.di.module

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val morePivaRetrofit = MorePivaRetrofit(
        Retrofit.Builder()
                .baseUrl(com.rentador.seaofbeer.BuildConfig.SHOP_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build())
