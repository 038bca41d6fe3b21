/*
 * Hosts PackFragment full-screen in a container layout with no bottom menu, passing it the product
 * id and an optional existing cart item from the launching intent. The two intent builders differ
 * only in whether they set ACTION_ADD_TO_CART. The fragment reads that action back through
 * isAddToCartAction to relabel its apply button and to tell its presenter which kind of apply to
 * perform.
 */
package com.rentador.seaofbeer.ui.cart.pack

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseHolderActivity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.utils.Navigator

class PackActivity : BaseHolderActivity() {

    companion object {
        const val EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        const val EXTRA_CART_ITEM_ENTITY = "EXTRA_CART_ITEM_ENTITY"

        /**
         * No action is set here, so isAddToCartAction returns false for activities started with
         * this intent. A null cartItemEntity is stored as a null extra.
         */
        fun newIntent(context: Context, productId: String, cartItemEntity: CartItemEntity? = null): Intent {
            val intent = Intent(context, PackActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            intent.putExtra(EXTRA_CART_ITEM_ENTITY, cartItemEntity)
            return intent
        }

        const val ACTION_ADD_TO_CART =
            "ACTION_ADD_TO_CART"

        /**
         * Carries the same extras as newIntent and adds the action that switches the fragment into
         * buy mode.
         */
        fun newBuyIntent(context: Context, productId: String, cartItemEntity: CartItemEntity? = null): Intent {
            val intent = Intent(context, PackActivity::class.java)
            intent.action =
                ACTION_ADD_TO_CART
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            intent.putExtra(EXTRA_CART_ITEM_ENTITY, cartItemEntity)
            return intent
        }

    }

    override val layoutId = R.layout.activity_container_no_bottom_menu

    private fun getProductIdExtra(): String {
        // Both `!!` throw NullPointerException when the activity was started without a product id
        // extra.
        return intent!!.getStringExtra(EXTRA_PRODUCT_ID)!!
    }

    private fun getCartItemEntityExtra(): CartItemEntity? {
        // `as?` gives null both when the extra is absent and when it holds another type, so the
        // fragment then opens with no existing cart item.
        return intent?.getSerializableExtra(EXTRA_CART_ITEM_ENTITY) as? CartItemEntity
    }

    fun isAddToCartAction(): Boolean {
        return intent?.action == ACTION_ADD_TO_CART
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing it would discard its state.
        if (savedInstanceState == null) {
            Navigator.replaceFragment(this, R.id.flContainer, PackFragment.newInstance(getProductIdExtra(), getCartItemEntityExtra()))
        }
    }
}
