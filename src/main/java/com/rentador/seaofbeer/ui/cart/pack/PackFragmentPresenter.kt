/*
 * Drives a screen where a product's selected quantity is split across bottle sizes before the
 * product goes to the cart. Loading runs in a fixed order: product detail first, then pack info,
 * and only then is a cart item reused or built, priced and shown. The product and the working cart
 * item are the state every handler shares. Quantity and bottle buttons change that item in place
 * and push the new values and the bottle sum to the view. Applying checks that the bottles hold
 * exactly the selected number, then adds the item and closes.
 */
package com.rentador.seaofbeer.ui.cart.pack

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.BottleEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.PackEntity
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.utils.toNumber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class PackFragmentPresenter : BasePresenter<PackFragmentView>() {

    /**
     * Set only after the product detail loads; loadPackInfo needs it to build a cart item.
     */
    private var product: ProductEntity? = null
    /**
     * Working item edited in place by every handler; while it is null, most handlers return at
     * once.
     */
    private var cartItemEntity: CartItemEntity? = null

    override fun load() {
        super.load()
        if (catchDisconnected()) return
        viewState.processProductIdAndLoad()
    }

    fun load(productId: String) {
        viewState.startLoading()
        this.productId = productId
        // loadProduct only subscribes here, and its results arrive later on the main thread, so
        // the cart item copy below is already set when loadPackInfo reads it.
        loadProduct(productId)
        // Replaces any entity passed to the two-argument load with a copy of the stored cart item
        // for this product, bottles included, so changes reach the cart only through apply.
        cartItemEntity = dataManager.getCartItem(productId)?.let { item ->
            CartItemEntity(item).apply {
                bottles = item.bottles?.mapTo(ArrayList()) { BottleEntity(it.id, it.vol, it.price, it.number) }
            }
        }
    }

    private fun loadProduct(productId: String) {
        if (catchDisconnected()) return
        viewState.startLoading()
        // Failed loads and unsuccessful responses go to catchFailedLoadResponse, and the filter
        // drops them, so only a successful body reaches the subscriber.
        val disposable = dataManager.getProductDetail(productId)
                .doOnEvent { response, throwable ->
                    catchFailedLoadResponse(response, throwable, R.string.error_load_products)
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    product = it
                    // Pack info is fetched only after the product is stored, because building the
                    // cart item needs it.
                    loadPackInfo()
                }, ::onThrowable, { viewState.stopLoading() })
        add(disposable)
    }

    private fun loadPackInfo() {
        val disposable = dataManager.getPackInfo()
                .doOnEvent { response, throwable ->
                    catchFailedLoadResponse(response, throwable, R.string.error_load_pack)
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ packEntity: PackEntity ->
                    viewState.stopLoading()
                    val bottles = packEntity.bottles
                    val pro = product ?: return@subscribe
                    // With no stored or passed item, a new one starts from the number dataManager
                    // keeps for this product, which the quantity buttons save.
                    val itemEntity = cartItemEntity ?: CartItemEntity(productId, pro.name, pro).apply {
                        withNewNumber(dataManager.getSelectedNumber(pro))
                    }
                    itemEntity.withPrice(bottles)
                    // Allocation runs automatically only when nothing is allocated yet, so bottle
                    // counts copied from the cart are kept.
                    if (itemEntity.isNotAllocated()) itemEntity.autoallocation()
                    cartItemEntity = itemEntity
                    viewState.show(itemEntity)
                    processAmountForBottles()
                }, ::onThrowable)
        add(disposable)
    }

    fun load(productIdArg: String, cartItemEntity: CartItemEntity?) {
        this.cartItemEntity = cartItemEntity
        load(productIdArg)
    }

    fun onPlusBottle(vol: Double) {
        val cart = cartItemEntity ?: return
        if (cart.productEntity == null) return
        val bottles = cart.bottles ?: return
        // Bottles match by exact Double equality on volume; if none matches, nothing changes, but
        // the sum is still refreshed.
        bottles.find { it.vol == vol }?.apply {
            number += 1
            viewState.show(this)
        }
        processAmountForBottles()
    }

    private fun processAmountForBottles() {
        // The `!!` relies on every caller running only after cartItemEntity has been set.
        viewState.showSum(cartItemEntity!!.getAmountForBottles())
    }

    fun onMinusBottle(vol: Double) {
        val cart = cartItemEntity ?: return
        if (cart.productEntity == null) return
        val bottles = cart.bottles ?: return
        // Only a bottle of that volume with a nonzero count is decremented, so counts never drop
        // below zero; a count of 1 becomes 0, and the next press finds no bottle.
        bottles
                .firstOrNull { it.vol == vol && it.number != 0 }
                ?.apply {
                    number -= 1
                    viewState.show(this)
                }
        processAmountForBottles()
    }

    fun onMinusNumber() {
        val cart = cartItemEntity ?: return
        val product = cart.productEntity ?: return
        // For example, with minOrder 10 and step 5, a number of 15 drops to 10, and a further
        // press at 10 only shows the toast.
        if (cart.number <= product.minOrder) {
            toast(R.string.toast_is_min_order)
            return
        }
        cart.withNewNumber(cart.number - product.step)
        // Saving the number per product lets a newly built cart item start from it later.
        dataManager.saveSelectedNumber(product.id, cart.number)
        viewState.showNumber(cart.number)
    }

    fun onPlusNumber() {
        val cart = cartItemEntity ?: return
        val product = cart.productEntity ?: return
        cart.withNewNumber(cart.number + product.step)
        dataManager.saveSelectedNumber(product.id, cart.number)
        viewState.showNumber(cart.number)
    }

    fun onApply(isAddToCartAction: Boolean) {
        // Nothing is added and the screen stays open unless the allocation matches exactly.
        if (catchFailAllocation()) return
        toast(R.string.toast_successfully_distibuted)
        onAddToCart(isAddToCartAction)
        viewState.finishAndReturnSucess()
    }

    // Returns true and shows a toast when the bottles don't hold exactly the selected number
    private fun catchFailAllocation(): Boolean {
        val cart = cartItemEntity ?: return false
        // For example, number 20 with 15 allocated gives 5, shown as still to distribute; with 25
        // allocated it gives -5 and the too-many-containers toast.
        val difference = cart.number - cart.getAllocatedVolume()
        if (difference == 0.0) return false
        if (difference > 0) {
            toast(App.context.resources.getString(R.string.toast_not_distibuted, difference.toNumber()))
        } else {
            toast(R.string.toast_selected_more_container_than_necessary)
        }
        return true
    }

    fun onReset() {
        val bottles = cartItemEntity?.bottles ?: return
        // Clears every bottle count, then redraws the whole item and a recomputed sum.
        bottles.forEach {
            it.number = 0
        }
        viewState.show(cartItemEntity!!)
        processAmountForBottles()
    }

    fun onAddToCart(isAddToCartAction: Boolean) {
        // Does nothing when no cart item has been loaded.
        cartItemEntity?.let { onAddToCart(it, isAddToCartAction) }
    }

}
