/*
 * Provides the screen for setting a product's count and its bottle breakdown by volume before
 * applying it. Every button only forwards to the presenter. The presenter answers through the
 * PackFragmentView callbacks, which write text into views looked up by id on each call. The
 * arguments carry the product id and an optional existing cart item, and processProductIdAndLoad
 * hands both to presenter.load. The buy-mode flag comes from the hosting activity's intent action.
 * Leaving through the back button or a back press always calls presenter.onReset before
 * finishActivity.
 */
package com.rentador.seaofbeer.ui.cart.pack

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.BottleEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice

class PackFragment : BaseFragment(), PackFragmentView {

    companion object {
        const val TAG = "PackFragment"

        private const val ARG_PRODUCT_ID = "ARG_PRODUCT_ID"
        private const val ARG_CART_ITEM_ENTITY = "ARG_CART_ITEM_ENTITY"

        /**
         * The cart item may be null; it is stored as a Serializable argument and read back with a
         * safe cast.
         */
        fun newInstance(productId: String, cartItemEntity: CartItemEntity?): PackFragment {
            val args = Bundle()
            args.putString(ARG_PRODUCT_ID, productId)
            args.putSerializable(ARG_CART_ITEM_ENTITY, cartItemEntity)
            val fragment = PackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned by the presenter binder; reading it before Moxy binds it throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: PackFragmentPresenter

    override val layoutId = R.layout.fragment_pack

    /**
     * Read from the hosting activity on first use and then cached. If the host is not a
     * PackActivity, the flag is false.
     */
    private val addToCartAction: Boolean by lazy {
        (activity as? PackActivity)?.isAddToCartAction() ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation, so a recreated view logs the screen again.
        App.logScreen(activity, "pack")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The on-screen back button follows the same path as onBackPressed: reset first, then
        // finish.
        requireView().findViewById<ImageButton>(R.id.ibBack)
            .setOnClickListener {
                onReset()
                finishActivity()
            }

        // The safe call skips binding if the layout lacks bReset. The other lookups here call
        // setOnClickListener directly and would throw NullPointerException on a missing view.
        requireView().findViewById<Button>(R.id.bReset)
            ?.setOnClickListener {
                onReset()
            }
        // Only the label changes in buy mode; the same listener below is bound in both modes, and
        // onApply passes the flag along.
        if (addToCartAction) {
            requireView().findViewById<Button>(R.id.bApply)?.setText(R.string.buy)
        }
        requireView().findViewById<Button>(R.id.bApply)
            ?.setOnClickListener {
                onApply()
            }
        requireView().findViewById<ImageView>(R.id.ivMinusBackground)
            .setOnClickListener {
                presenter.onMinusNumber()
            }
        requireView().findViewById<ImageView>(R.id.ivPlusBackground)
            .setOnClickListener {
                presenter.onPlusNumber()
            }
        // These Double volumes must equal the constants matched in show(BottleEntity) exactly, or
        // the bottle's rows will not refresh.
        requireView().findViewById<ImageView>(R.id.ivMinus05lBackground)
            .setOnClickListener {
                presenter.onMinusBottle(0.5)
            }
        requireView().findViewById<ImageView>(R.id.ivPlus05lBackground)
            .setOnClickListener {
                presenter.onPlusBottle(0.5)
            }
        requireView().findViewById<ImageView>(R.id.ivMinus1lBackground)
            .setOnClickListener {
                presenter.onMinusBottle(1.0)
            }
        requireView().findViewById<ImageView>(R.id.ivPlus1lBackground)
            .setOnClickListener {
                presenter.onPlusBottle(1.0)
            }
        requireView().findViewById<ImageView>(R.id.ivMinus15lBackground)
            .setOnClickListener {
                presenter.onMinusBottle(1.5)
            }
        requireView().findViewById<ImageView>(R.id.ivPlus15lBackground)
            .setOnClickListener {
                presenter.onPlusBottle(1.5)
            }
        requireView().findViewById<ImageView>(R.id.ivMinus2lBackground)
            .setOnClickListener {
                presenter.onMinusBottle(2.0)
            }
        requireView().findViewById<ImageView>(R.id.ivPlus2lBackground)
            .setOnClickListener {
                presenter.onPlusBottle(2.0)
            }
    }

    /**
     * Shares the reset-then-finish sequence with the ibBack listener.
     */
    override fun onBackPressed(): Boolean {
        onReset()
        finishActivity()
        return true
    }

    private fun onApply() {
        presenter.onApply(addToCartAction)
    }

    private fun onReset() {
        presenter.onReset()
    }

    /**
     * The id was stored with putString but is read with getSerializable, which works because
     * String is Serializable. `arguments!!` or the cast throws if the arguments or the id are
     * missing.
     */
    private val productIdArg: String by lazy {
        arguments!!.getSerializable(ARG_PRODUCT_ID) as String
    }

    private fun getCartItemEntityArg(): CartItemEntity? {
        return arguments?.getSerializable(ARG_CART_ITEM_ENTITY) as? CartItemEntity
    }

    /**
     * The product id is the cached lazy value, but the cart item is read from the arguments anew
     * on each call.
     */
    override fun processProductIdAndLoad() {
        presenter.load(productIdArg, getCartItemEntityArg())
    }

    override fun show(cartItemEntity: CartItemEntity) {
        requireView().findViewById<TextView>(R.id.tvNumber)
            .text = getString(R.string.number, cartItemEntity.number.toNumber())
        // A null bottles list leaves the per-volume rows unchanged.
        cartItemEntity.bottles?.forEach {
            show(it)
        }
    }

    /**
     * The sum is price times count; for example, price 120.0 with 3 bottles formats 360.0 through
     * toPrice. The when compares vol to 0.5, 1.0, 1.5 and 2.0 exactly, and any other volume
     * updates nothing.
     */
    override fun show(bottleEntity: BottleEntity) {
        val bottleAmount = bottleEntity.number.toNumber()
        val bottleSum = (bottleEntity.price * bottleEntity.number).toPrice()
        val caps = getStringCaps(bottleEntity.number)
        when (bottleEntity.vol) {
            0.5 -> {
                requireView().findViewById<TextView>(R.id.tvBottle05lNumber)
                    .text = bottleAmount
                requireView().findViewById<TextView>(R.id.tvSum05l)
                    .text = bottleSum
                requireView().findViewById<TextView>(R.id.tvCap05lNumber)
                    .text = caps
            }
            1.0 -> {
                requireView().findViewById<TextView>(R.id.tvBottle1lNumber)
                    .text = bottleAmount
                requireView().findViewById<TextView>(R.id.tvSum1l)
                    .text = bottleSum
                requireView().findViewById<TextView>(R.id.tvCap1lNumber)
                    .text = caps
            }
            1.5 -> {
                requireView().findViewById<TextView>(R.id.tvBottle15lNumber)
                    .text = bottleAmount
                requireView().findViewById<TextView>(R.id.tvSum15l)
                    .text = bottleSum
                requireView().findViewById<TextView>(R.id.tvCap15lNumber)
                    .text = caps
            }
            2.0 -> {
                requireView().findViewById<TextView>(R.id.tvBottle2lNumber)
                    .text = bottleAmount
                requireView().findViewById<TextView>(R.id.tvSum2l)
                    .text = bottleSum
                requireView().findViewById<TextView>(R.id.tvCap2lNumber)
                    .text = caps
            }
        }
    }

    private fun getStringNumber(number: Double): String {
        return getString(R.string.number, number.toNumber())
    }

    /**
     * Picks the plural form of R.plurals.bonus for the count and also inserts the count as the
     * format argument. It returns "~" when the fragment has no context.
     */
    private fun getStringCaps(number: Int): String =
        context?.resources?.getQuantityString(R.plurals.bonus, number, number) ?: "~"

    override fun showNumber(number: Double) {
        requireView().findViewById<TextView>(R.id.tvNumber)
            .text = getStringNumber(number)
    }

    override fun showSum(sum: Double) {
        requireView().findViewById<TextView>(R.id.tvToPay)
            .text = sum.toPrice()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after returning from other screens.
        presenter.processCartBadge()
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK. If the fragment is
     * detached, both calls do nothing.
     */
    override fun finishAndReturnSucess() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }
}
