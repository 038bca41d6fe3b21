/*
 * Creates the AuthorizationApi proxy from the shared top-level retrofit when this file's class
 * first loads.
 */
package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.data.remote.AuthorizationApi

val authorizationApi: AuthorizationApi = retrofit.create(AuthorizationApi::class.java)
