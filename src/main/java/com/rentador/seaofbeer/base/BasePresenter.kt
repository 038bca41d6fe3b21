package com.rentador.seaofbeer.base

import com.google.gson.Gson
import com.rentador.seaofbeer.data.model.entity.AuthError
import retrofit2.Response

/**
 * Null when there is no error body or it does not parse as AuthError. Reading consumes the body,
 * so read it once per response.
 */
val <T> Response<T>.authError: AuthError?
    get() = try {
        Gson().fromJson<AuthError>(errorBody()?.string(), AuthError::class.java)
    } catch (ignored: Throwable) {
        null
    }
