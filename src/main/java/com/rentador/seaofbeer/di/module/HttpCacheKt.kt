/*
 * Sets up an HTTP response cache in the app cache directory, capped at 10485760 bytes, which is 10
 * × 1024 × 1024.
 */
package com.rentador.seaofbeer.di.module

import okhttp3.Cache

val httpCache = Cache(baseContext.cacheDir, 10485760)
