/*
 * Shows either a waiting-order panel with an optional message or a no-order panel, depending on
 * what the presenter reports after it queries the order status. Moxy injects the presenter. The
 * fragment logs the screen when its view is created, darkens the status bar once the view exists,
 * and asks the presenter to refresh the cart badge on every resume.
 */
package com.rentador.seaofbeer.ui.profile.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.ui.profile.quizz.setGone
import com.rentador.seaofbeer.ui.profile.quizz.setVisible
import kotlinx.android.synthetic.main.fragment_my_order.*

class MyOrderFragment : BaseFragment(), MyOrderFragmentView {

    companion object {
        const val TAG = "MyOrderFragment"

        /**
         * Attaches an empty Bundle, so arguments is non-null for any code that reads it later.
         */
        fun newInstance() : MyOrderFragment{
            val args = Bundle()
            val fragment = MyOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: MyOrderFragmentPresenter

    var step = 0

    override val layoutId = R.layout.fragment_my_order


    override fun showOrder(message: String?) {
        clNoOrder.setGone()
        clWaitingOrder.setVisible()
        // A null message returns early, so tvMessage keeps whatever text it showed before.
        message ?: return
        tvMessage.text = message
    }

    override fun showNone() {
        clWaitingOrder.setGone()
        clNoOrder.setVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
    }

    // This runs each time the view is created, so coming back from the back stack logs the screen
    // again.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "my_order")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Runs on every resume, so the badge is recomputed each time the screen comes back to the
    // foreground.
    override fun onResume() {
        super.onResume()
        presenter.processCartBadge()
    }

}
