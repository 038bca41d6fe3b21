/*
 * Gives the Bitrix24 Retrofit instance its own type, separate from MorePivaRetrofit.
 */
package com.rentador.seaofbeer.di.module

import retrofit2.Retrofit

data class Bitrix24Retrofit(val retrofit: Retrofit)
