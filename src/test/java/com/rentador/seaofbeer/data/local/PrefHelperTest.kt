/*
 * Checks that a cart stored through PrefHelper survives into a fresh PrefHelper, as on the app's
 * next start.
 */
package com.rentador.seaofbeer.data.local

import org.robolectric.RuntimeEnvironment
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefHelperTest {

    @Test
    fun cachedCartIsReadBackByTheNextStart() {
        val context = RuntimeEnvironment.getApplication()
        val cart = PrefHelper(context).cachedCart
        cart.add(CartItemEntity("42", "Porter").apply { number = 2.5; sum = 300.0 })
        cart.sum = 350.0
        // A new PrefHelper is used each time, so the read comes from storage and not from one
        // instance's field.
        PrefHelper(context).cachedCart = cart

        val restored = PrefHelper(context).cachedCart
        assertEquals(listOf("42"), restored.items.map { it.productId })
        assertEquals(2.5, restored.items[0].number, 0.0)
        // sumItems is expected to be 300, the item's sum, not the 350 set on cart.sum.
        assertEquals(300.0, restored.sumItems, 0.0)
    }
}
