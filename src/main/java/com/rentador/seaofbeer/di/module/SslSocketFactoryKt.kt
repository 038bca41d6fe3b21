/*
 * Builds one SSLSocketFactory when this file's class is first used, from an SSLContext whose peer
 * checks are done by trustManagers and whose randomness comes from a new SecureRandom.
 */
@file:JvmName("SslSocketFactoryKt")

package com.rentador.seaofbeer.di.module

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

// Null when the SSL context cannot be created or initialised
val sslSocketFactory: SSLSocketFactory? = try {
    // getInstance throws NoSuchAlgorithmException when no installed provider offers this protocol
    // name.
    val sslContext = SSLContext.getInstance("SSL")
    sslContext.init(null, trustManagers, SecureRandom())
    sslContext.socketFactory
} catch (ignored: KeyManagementException) {
    null
} catch (ignored: NoSuchAlgorithmException) {
    null
}
