package com.rentador.seaofbeer.ui.profile

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.OrderEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.PayType
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.ui.profile.main.ProfileFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The profile jobs start signed in, on MainActivity's miProfile tab. */
abstract class ProfileTestBase : AppTest() {

    lateinit var main: MainActivity

    fun openProfile(phone: Long = REGISTERED_PHONE, password: String = REGISTERED_PASSWORD): ProfileFragment {
        signIn(phone, password)
        main = launch(MainActivity::class.java).get()
        main.selectedTabItemId = R.id.miProfile
        return shown()
    }

    fun current(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.flContainer)

    /** Waits until the container holds a [T] with its view, and returns it. */
    inline fun <reified T : Fragment> shown(): T {
        waitUntil { (current() as? T)?.view != null }
        return current() as T
    }

    fun <V : View> find(id: Int): V = current()!!.requireView().findViewById(id)

    fun click(id: Int) {
        find<View>(id).performClick()
    }

    /** Lets the main looper and background requests run for [ms], for things that must not happen. */
    fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** An open cash pickup order at store 101, made through the app's own 1C client; its id. */
    fun placeOrder(productId: String = "4004"): String {
        val product = dataManager.getProductDetail(productId).blockingGet().body()!!
        val item = CartItemEntity(product.id, product.name, product)
        val order = OrderEntity(REGISTERED_PHONE.toString(), null, OrderType.preorder, "101", product.price, listOf(item), PayType.cash)
        order.cityId = "365"
        return dataManager.sendOrder(order).blockingGet().body()!!.orderId!!
    }
}
