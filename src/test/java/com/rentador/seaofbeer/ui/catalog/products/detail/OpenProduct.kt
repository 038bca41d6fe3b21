package com.rentador.seaofbeer.ui.catalog.products.detail

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.catalog.products.BaseDetailFragment
import com.rentador.seaofbeer.ui.main.MainActivity

/** The fragment the main activity shows in its container. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.flContainer)

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * From the catalog the main activity shows, taps the category tile [tileId], then the name of the
 * product on the list's row [row], and waits until its detail screen shows the product.
 */
fun AppTest.openProduct(main: MainActivity, tileId: Int, row: Int = 0): BaseDetailFragment {
    waitUntil { main.shown()?.view?.findViewById<View>(tileId) != null }
    main.findViewById<View>(tileId).performClick()
    waitUntil { (main.shown()?.view?.findViewById<RecyclerView>(R.id.rvProducts)?.childCount ?: 0) > row }
    main.findViewById<RecyclerView>(R.id.rvProducts).getChildAt(row)
        .findViewById<View>(com.morepiva.R.id.tvTitle).performClick()
    waitUntil { (main.shown() as? BaseDetailFragment)?.view?.text(com.morepiva.R.id.tvSum)?.isNotEmpty() == true }
    return main.shown() as BaseDetailFragment
}
