/*
 * Wraps one Retrofit instance in a distinct type of its own.
 */
package com.rentador.seaofbeer.di.module

import retrofit2.Retrofit

data class OneCRetrofit(val retrofit: Retrofit)
