/*
 * Builds one OkHttpClient with the disk cache, a logging interceptor set to NONE so nothing is
 * logged, and 120-second connect, read and write timeouts. It also installs the given socket
 * factory and the first trust manager. The !! operators throw at initialization if either value is
 * null.
 */
package com.rentador.seaofbeer.di.module

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cache(httpCache)
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        .connectTimeout(120, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .sslSocketFactory(sslSocketFactory!!, trustManagers!![0])
        .build()
