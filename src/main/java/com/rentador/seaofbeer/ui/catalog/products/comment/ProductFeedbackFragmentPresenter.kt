/*
 * Loads a product's comments and posts new ones for the feedback fragment, running requests on the
 * io scheduler and handling results on the main thread. load() cannot start the request itself; it
 * asks the view, which replies by calling load(productId). That call stores productId, which
 * onSent sends with the comment, so onSent relies on an earlier load. Every subscription is passed
 * to add.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.NewCommentEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ProductFeedbackFragmentPresenter : BasePresenter<ProductFeedbackFragmentView>() {

    override fun load() {
        super.load()
        if (catchDisconnected()) return

        viewState.processCommentsAndLoad()
    }

    fun load(productId: String) {
        if (catchDisconnected()) return

        this.productId = productId
        viewState.startLoading()
        // Unsuccessful responses are filtered out, so the stream completes empty and only the
        // third callback runs, which stops the loading indicator.
        dataManager.getProductDetail(productId)
            .doOnEvent { response, t -> catchFailedLoadResponse(response, t, R.string.error_load_products) }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                viewState.stopLoading()
                // A null comments field becomes an empty list, which makes the view show its
                // placeholder.
                viewState.show(entity.comments ?: arrayListOf())
            }, { onThrowable(it) }, { viewState.stopLoading() })
            .apply { add(this) }
    }

    fun onSent(appeal: String, rating: Double) {
        if (catchDisconnected()) return

        viewState.startLoading()

        val userName = prefHelper.userName
        // Loading was already started above, so this early return has to stop it.
        if (userName.isEmpty()) {
            viewState.stopLoading()
            toast(R.string.toast_user_name_not_set)
            return
        }

        dataManager.sendComment(
            NewCommentEntity(
                prefHelper.authString,
                productId,
                userName,
                appeal,
                rating
            )
        )
            .doOnEvent { response, t -> catchFailedSaveResponse(response, t, R.string.error_load_comment) }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                // A successful HTTP response can still carry success = false, which shows the save
                // error instead of the confirmation.
                if (!it.success) {
                    viewState.toastSaveFailed(R.string.error_load_comment)
                    return@subscribe
                }
                viewState.alertFeedbackResponse()
                viewState.clearInputs()
            }, { onThrowable(it) }, { viewState.stopLoading() }).apply { add(this) }
    }
}
