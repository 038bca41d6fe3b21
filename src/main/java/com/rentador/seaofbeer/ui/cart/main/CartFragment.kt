/*
 * Shows the shopping cart screen and turns each user action into a call on CartFragmentPresenter,
 * which answers through the CartFragmentView methods here: the show overloads, the alerts and the
 * detail setters. show(cart) spreads one CartEntity out to the order type, pay type, totals and
 * item list. The order type branch then asks the presenter for store or delivery details, which
 * come back through showStoreDetails or showDeliveryDetails. The adapter reports row taps through
 * the OnCartListener methods, and swipes reach the same remove confirmation as the minus button.
 * While the presenter reports a restore state, toasts, delivery navigation and the empty-cart view
 * are held back.
 */
package com.rentador.seaofbeer.ui.cart.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.CartAdapter
import com.rentador.seaofbeer.base.SwipeToDeleteCallback
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.OrderResponseEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.PayType
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.ui.cart.BaseCartFragment
import com.rentador.seaofbeer.ui.cart.pack.PackActivity
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.profile.quizz.setGone
import com.rentador.seaofbeer.ui.profile.quizz.setVisible
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.constants.AppConstants
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_cart.view.*

import timber.log.Timber

class CartFragment : BaseCartFragment(), CartFragmentView, CartAdapter.OnCartListener {

    /**
     * Assigned by CartFragment$$PresentersBinder, which casts and stores the presenter it creates;
     * it must not be read before that binding has run.
     */
    @InjectPresenter
    lateinit var presenter: CartFragmentPresenter

    override val layoutId: Int = R.layout.fragment_cart

    /**
     * Created on first use and kept by the fragment itself, so the same adapter and its items are
     * reattached to the new RecyclerView when the view is recreated.
     */
    internal val adapter: CartAdapter by lazy { CartAdapter() }

    /**
     * Items without a product or product id are ignored, so tapping them does nothing.
     */
    override fun onDetail(cartItem: CartItemEntity) {
        cartItem.productEntity?.id?.let {
            gotoBeerDetail(it)
        }
    }

    override fun onPack(cartItem: CartItemEntity) {
        val context = requireContext()
        startActivityForResult(PackActivity.newIntent(context, cartItem.productId), AppConstants.RequestCodes.PACK)
    }

    /**
     * Any result from the pack screen, including a cancel, triggers a reload so the cart reflects
     * pack changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppConstants.RequestCodes.PACK) {
            presenter.resumeLoad()
        }
    }

    override fun onPlus(cartItem: CartItemEntity) {
        presenter.onPlus(cartItem)
    }

    /**
     * Reaching the step is treated as removal: with a step of 0.5, a number of 0.5 asks for
     * confirmation, while 1.0 just decrements. A missing product or step falls back to 0.5.
     */
    override fun onMinus(cartItem: CartItemEntity) {
        val number = cartItem.number
        val productEntity = cartItem.productEntity
        val minStep = productEntity?.step ?: .5
        if (number <= minStep) {
            showAlertConfirm(cartItem)
        } else {
            presenter.onMinus(cartItem)
        }
    }

    /**
     * Passes presenter.onRemove as the first dialog action and presenter.resumeLoad as the second,
     * so the second path reloads the cart from the presenter.
     */
    internal fun showAlertConfirm(cart: CartItemEntity) {
        alertConfirm(
            requireContext(),
            getString(R.string.alert_remove_message, cart.name),
            { presenter.onRemove(cart) },
            { presenter.resumeLoad() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        )
    }

    /**
     * Wires every button to the presenter, attaches the adapter and registers this fragment as its
     * listener before the swipe helper can deliver events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        // Looked up with a nullable find, so a layout without this button simply gets no listener.
        requireView().findViewById<Button>(R.id.bGotoCatalog)?.setOnClickListener {
            gotoCatalog()
        }
        requireView().bRemoveAll.setOnClickListener {
            presenter.removeAll()
        }

        requireView().bCheckout.setOnClickListener {
            checkPermissionsAndCheckout()
        }

        requireView().bCash.setOnClickListener {
            presenter.onPayType(PayType.cash)
        }
        requireView().bCard.setOnClickListener {
            presenter.onPayType(PayType.card)
        }
        requireView().rvCart.adapter = adapter
        adapter.onCartListener = this

        val context = requireContext()
        val swipeHandler = object : SwipeToDeleteCallback(context) {

            // A swipe never removes the row directly; it goes through the same confirmation as the
            // minus button, with the row taken from its current adapter position.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                if (adapter.itemCount == 0) return
                val adapterPosition = viewHolder.adapterPosition
                val cart = adapter.getItem(adapterPosition)
                showAlertConfirm(cart)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().rvCart)

        requireView().bCarrier.setOnClickListener {
            presenter.onCarrier()
        }
        requireView().bPickup.setOnClickListener {
            presenter.onPickup()
        }
        // A CheckBox toggles before its click listener runs, so isChecked here is already the new
        // state.
        requireView().cbIsOrderForAnother.setOnClickListener {
            presenter.onOrderForAnother(requireView().cbIsOrderForAnother.isChecked)
        }
    }

    /**
     * If the presenter needs READ_PHONE_STATE, checkout runs only after it is granted, and a
     * denial shows a toast instead. With no activity, or if the request throws, the error is only
     * logged and checkout does not happen.
     */
    private fun checkPermissionsAndCheckout() {
        if (presenter.isNeedReadPhoneState()) {
            activity ?: return
            try {
                AskPermission.Builder(activity!!)
                    .setPermissions(Manifest.permission.READ_PHONE_STATE)
                    .setCallback(object : PermissionCallback {

                        override fun onPermissionsGranted(requestCode: Int) {
                            presenter.checkout()
                        }

                        override fun onPermissionsDenied(requestCode: Int) {
                            toast(R.string.msg_need_granded_read_phone_state)
                        }
                    })
                    .request(1)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            presenter.checkout()
        }
    }

    private fun gotoBeerDetail(productId: String) {
        Navigator.replaceFragment(
            requireActivity(),
            R.id.flContainer,
            BeerDetailFragment.newInstance(productId),
            "BeerDetailFragment"
        )
    }

    /**
     * The dialog cannot be cancelled, so bContinue is the only way out and it always leads to the
     * catalog.
     */
    override fun alertOrderIssues() {
        val context: Context = context!!

        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
            .setView(R.layout.alert_order_issued)
            .setCancelable(false)
            .create()
        dialog.show()
        // Looked up after show(), since the setView layout is only inflated then; earlier the safe
        // call would find nothing and no listener would be attached.
        dialog.findViewById<Button>(R.id.bContinue)?.setOnClickListener {
            dialog.dismiss()
            gotoCatalog()
        }
    }

    override fun showEmptyCart() {
        requireView().clEmptyBody.visibility = View.VISIBLE
        requireView().nsvBody.visibility = View.GONE
    }

    /**
     * The four cash and card state setters swap the background tint and text colour, and change
     * the leading icon only on Lollipop and later.
     */
    private fun setCashPressedState() {
        requireView().flCashBackground.setBackgroundResource(R.color.colorRedTint)
        requireView().bCash.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorWhiteText)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().bCash.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cart_cash_white, 0, 0, 0
            )
        }
    }

    private fun setCashNormalState() {
        requireView().flCashBackground.setBackgroundResource(R.color.colorButtonGrayTint)
        requireView().bCash.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorBlackText)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().bCash.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cart_cash, 0, 0, 0
            )
        }
    }

    private fun setCardPressedState() {
        requireView().flCardBackground.setBackgroundResource(R.color.colorRedTint)
        requireView().bCard.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorWhiteText)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().bCard.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cart_card_white, 0, 0, 0
            )
        }
    }

    private fun setCardNormalState() {
        requireView().flCardBackground.setBackgroundResource(R.color.colorButtonGrayTint)
        requireView().bCard.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorBlackText)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().bCard.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cart_card, 0, 0, 0
            )
        }
    }

    /**
     * When the list is empty and the presenter reports a restore state, the fragment pops itself
     * instead of showing the empty view.
     */
    override fun show(carts: List<CartItemEntity>) {
        adapter.items = carts
        if (carts.isEmpty()) {
            if (catchRestoreState()) {
                popBackStack()
                return
            }
            showEmptyCart()
        }
    }

    override fun show(availables: HashMap<String, Boolean>) {
        adapter.notifyAvailablesChanged(availables)
    }

    /**
     * Exactly one of the two pay buttons ends up highlighted; any other pay type leaves both as
     * they were.
     */
    override fun show(payType: PayType) {
        when (payType) {
            PayType.card -> {
                setCardPressedState()
                setCashNormalState()
            }
            PayType.cash -> {
                setCashPressedState()
                setCardNormalState()
            }
            else -> {
            }
        }

    }

    /**
     * The order and pay type go first and the items last, so an empty item list can still switch
     * to the empty view or pop the fragment after the other controls are filled.
     */
    override fun show(cart: CartEntity) {
        show(cart.orderType_2)
        show(cart.payType)
        requireView().tvDeliverySum.text =
            getString(R.string.delivery_sum, cart.deliveryPrice.toNumber())

        requireView().cbIsOrderForAnother.isChecked = cart.isOrderForAnother

        requireView().tvToPay.text = cart.sum.toPrice()
        show(cart.items)
    }

    /**
     * A non-cancellable dialog that shows the presenter's minimum-order text and offers the two
     * ways forward below.
     */
    override fun alertDelivery(minOrderText: String) {
        val context: Context = context!!
        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
            .setView(R.layout.alert_delivery)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.findViewById<TextView>(R.id.tvMessage)?.text = minOrderText

        // bCatalog opens the catalog, while bPickup switches the cart to pickup.
        dialog.findViewById<Button>(R.id.bCatalog)?.setOnClickListener {
            dialog.dismiss()
            gotoCatalog()
        }
        dialog.findViewById<Button>(R.id.bPickup)?.setOnClickListener {
            dialog.dismiss()
            presenter.onPickup()
        }
    }

    /**
     * Both branches hide the details first and then ask the presenter, whose answer arrives
     * through showStoreDetails or showDeliveryDetails and makes the text visible again. Pickup
     * also hides the hint and the delivery sum, which delivery shows.
     */
    override fun show(orderType: OrderType) {
        when (orderType) {
            OrderType.preorder -> {
                setPickupPressedState()
                setCarrierNormalState()
                requireView().tvOrderHint.isGone = true
                requireView().tvDeliverySum.isGone = true
                requireView().tvStoreDetails.setGone()
                presenter.processStoreDetails()
            }
            OrderType.delivery -> {
                setCarrierPressedState()
                setPickupNormalState()
                requireView().tvOrderHint.isVisible = true
                requireView().tvDeliverySum.isVisible = true
                requireView().tvStoreDetails.setGone()
                presenter.processDeliveryDetails()
            }
            else -> {
            }
        }
    }

    private fun setPickupPressedState() {
        requireView().bPickup.setBackgroundResource(R.color.colorRedTint)
        requireView().bPickup.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorWhiteText)
        )
    }

    private fun setPickupNormalState() {
        requireView().bPickup.setBackgroundResource(R.color.colorButtonGrayTint)
        requireView().bPickup.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorBlackText)
        )
    }

    private fun setCarrierNormalState() {
        requireView().bCarrier.setBackgroundResource(R.color.colorButtonGrayTint)
        requireView().bCarrier.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorBlackText)
        )
    }

    private fun setCarrierPressedState() {
        requireView().bCarrier.setBackgroundResource(R.color.colorRedTint)
        requireView().bCarrier.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorWhiteText)
        )
    }

    /**
     * Navigation is dropped while the presenter reports a restore state; otherwise the base
     * behaviour runs.
     */
    override fun gotoCarrierDelivery() {
        if (catchRestoreState()) return
        super.gotoCarrierDelivery()
    }

    override fun gotoPickupDelivery() {
        if (catchRestoreState()) return
        super.gotoPickupDelivery()
    }

    /**
     * Delegates to the presenter; show(carts) and the navigation and toast overrides all use it as
     * their guard.
     */
    override fun catchRestoreState(): Boolean {
        if (presenter.isInRestoreState(this)) {
            return true
        }
        return false
    }

    override fun toast(message: String) {
        if (presenter.isInRestoreState(this)) return
        super.toast(message)
    }

    override fun toast(resId: Int) {
        if (presenter.isInRestoreState(this)) return
        super.toast(resId)
    }

    /**
     * Unlike the other alerts this one can be cancelled, and bNo only dismisses it. A missing
     * context returns early, and any exception while building the dialog is logged and swallowed.
     */
    override fun alertLiqpay(orderResponseEntity: OrderResponseEntity, sum: Double) {
        try {
            val context: Context = context ?: return

            val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_liqpay)
                .create()
            dialog.show()

            // Moves the dialog to the top of the window, offset downward by the y value.
            val wmlp = dialog.window?.attributes
            wmlp?.y = 100   //y position
            dialog.window?.setGravity(Gravity.TOP)
            dialog.window?.attributes = wmlp


            dialog.findViewById<TextView>(R.id.tvMessage)?.text =
                context.getString(R.string.alert_liqpay, sum.toPrice())

            dialog.findViewById<Button>(R.id.bYes)?.setOnClickListener {
                dialog.dismiss()
                presenter.gotoLiqpay(orderResponseEntity)
            }
            dialog.findViewById<Button>(R.id.bNo)?.setOnClickListener {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Pairs with onResume: normalizing is reset on pause and re-enabled after each reload on
     * resume.
     */
    override fun onPause() {
        super.onPause()
        presenter.resetNormalize()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so changes made elsewhere appear in the cart.
        presenter.resumeLoad()
        presenter.updateNormalizeIfCan()
    }

    override fun showStoreDetails(store: StoreEntity) {
        val context = context ?: return
        requireView().tvStoreDetails.text = store.getStoreDetails(context)
        requireView().tvStoreDetails.setVisible()
    }

    override fun showDeliveryDetails(detail: String) {
        requireView().tvStoreDetails.text = detail
        requireView().tvStoreDetails.setVisible()
    }

    /**
     * Logs the screen view each time the view is created, then lets the base class inflate
     * layoutId.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        App.logScreen(activity, "cart")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Rebinds every row, for changes the adapter cannot track item by item.
     */
    override fun updateAdapter() {
        adapter.notifyDataSetChanged()
    }

    companion object {

        const val TAG = "CartFragment"

        /**
         * Always sets an empty arguments Bundle.
         */
        fun newInstance() = CartFragment().apply {
            arguments = Bundle()
        }
    }
}
