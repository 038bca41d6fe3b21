/*
 * Tells the library how to fill the fragment's presenter field. getPresenterFields lists one
 * field, providePresenter creates a new FeedDetailFragmentPresenter, and bind assigns that
 * presenter to the fragment.
 */
package com.rentador.seaofbeer.ui.profile.feeds.detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FeedDetailFragment$$PresentersBinder` : PresenterBinder<FeedDetailFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<FeedDetailFragment>> {
        val list: MutableList<PresenterField<FeedDetailFragment>> = ArrayList(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * Describes the field named "presenter", of LOCAL type, with no custom tag. bind casts its
     * argument, so a presenter of any other class throws there.
     */
    inner class presenterBinder : PresenterField<FeedDetailFragment>("presenter", PresenterType.LOCAL, null, FeedDetailFragmentPresenter::class.java) {
        override fun bind(target: FeedDetailFragment, presenter: MvpPresenter<*>?)  {
            target.presenter = presenter as FeedDetailFragmentPresenter
        }

        override fun providePresenter(delegated: FeedDetailFragment): MvpPresenter<*> {
            return FeedDetailFragmentPresenter()
        }

    }
}
