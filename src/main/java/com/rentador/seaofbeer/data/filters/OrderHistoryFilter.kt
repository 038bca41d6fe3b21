/*
 * Parameters for an order history query, each field tagged with the Retrofit Query name of its
 * key. Only local and phone lack defaults, so a minimal instance asks for page 1 with 10 items per
 * page, active_only false and source mobile.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import retrofit2.http.Query

class OrderHistoryFilter(@Query("local")
                         @Expose
                         val local: String?,
                         @Query("phone")
                         @Expose
                         val phone: String,
                         @Query("active_only")
                         @Expose
                         val activeOnly: Boolean = false,
                         @Query("page")
                         @Expose
                         val page: Int = 1,
                         @Query("per_page")
                         @Expose
                         val per_page: Int = 10,
                         @Query("source")
                         @Expose
                         val source: String = "mobile")
