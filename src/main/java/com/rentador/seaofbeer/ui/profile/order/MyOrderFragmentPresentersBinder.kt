/*
 * Tells Moxy how to create the fragment's one presenter field and how to assign it, without
 * reflection.
 */
package com.rentador.seaofbeer.ui.profile.order

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MyOrderFragment$$PresentersBinder`: PresenterBinder<MyOrderFragment>() {

    /**
     * LOCAL with a null tag lets Moxy key the presenter to this fragment, so each fragment gets
     * its own presenter.
     */
    inner class presenterBinder: PresenterField<MyOrderFragment>(
            "presenter",
            PresenterType.LOCAL, null,
            MyOrderFragmentPresenter::class.java) {
        override fun bind(target: MyOrderFragment?, presenter: MvpPresenter<*>?) {
            // The cast holds because providePresenter builds nothing but a
            // MyOrderFragmentPresenter.
            target!!.presenter = presenter as MyOrderFragmentPresenter
        }

        override fun providePresenter(delegated: MyOrderFragment?): MvpPresenter<*> {
            return MyOrderFragmentPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<MyOrderFragment>> {
        // Capacity 1 matches the single annotated presenter field.
        val presenterFields = ArrayList<PresenterField<MyOrderFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

}
