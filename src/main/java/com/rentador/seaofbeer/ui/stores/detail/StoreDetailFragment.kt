/*
 * Shows one store's details and sends user taps to navigation helpers of the base fragment. The
 * store comes in as a serializable argument: the presenter asks for it through
 * processStoreEntityArgAndLoad, this fragment passes it to presenter.load, and the presenter calls
 * show to fill the fields and attach the map listeners. The catalog button reads the argument
 * directly instead of waiting for show.
 */
package com.rentador.seaofbeer.ui.stores.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.utils.formatDistance
import com.rentador.seaofbeer.utils.toStoreNumber
import kotlinx.android.synthetic.main.fragment_store_detail.*

class StoreDetailFragment : BaseFragment(), StoreDetailFragmentView {
    companion object {
        const val TAG = "StoreDetailFragment"
        const val ARG_STORE_ENTITY = "ARG_STORE_ENTITY"

        /**
         * The bundle created here holds no ARG_STORE_ENTITY entry, which storeEntityArg reads.
         */
        fun newInstance(): StoreDetailFragment {
            val fragment = StoreDetailFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(storeEntity: StoreEntity): StoreDetailFragment {
            val fragment = StoreDetailFragment()
            val args = Bundle()
            args.putSerializable(ARG_STORE_ENTITY, storeEntity)
            fragment.arguments = args
            return fragment
        }
    }

    // Computed once on first access and then cached; the cast expects the bundle built by
    // newInstance(storeEntity).
    private val storeEntityArg by lazy { arguments!!.getSerializable(ARG_STORE_ENTITY) as StoreEntity }

    @InjectPresenter
    lateinit var presenter: StoreDetailFragmentPresenter

    override val layoutId: Int = R.layout.fragment_store_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()

        bCatalog.setOnClickListener {
            gotoStoreCatalog(storeEntityArg)
        }
    }

    override fun show(store: StoreEntity) {
        tvTitle.text = getString(R.string.title_store, store.name.toStoreNumber())
        etAddress.setText(store.address)
        etSchedule.setText(store.getSchedule())
        // context!! requires the fragment to be attached while show runs.
        tvDistance.text = store.distance.formatDistance(context!!)

        // The listeners are set inside show so they use this store's coordinates and address; a
        // later show call replaces them on both views.
        bRoute.setOnClickListener {
            gotoGoogleMap(store.latLngPoint, store.address)
        }
        ivDistanceBackground.setOnClickListener {
            gotoGoogleMap(store.latLngPoint, store.address)
        }
    }

    override fun processStoreEntityArgAndLoad() {
        presenter.load(storeEntityArg)
    }

    // Asks the presenter to process the cart badge on every resume, including returns from other
    // screens.
    override fun onResume() {
        super.onResume()
        presenter.processCartBadge()
    }

    // Logs the screen as store_detail each time the view is created, before the base class builds
    // it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "store_detail")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
