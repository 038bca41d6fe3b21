/*
 * Backs the feedback form: it loads the store list into a spinner, keeps up to three photo
 * previews, and builds a visit date and time over two dialogs before sending the ticket. Sending
 * is one Rx chain. An authorisation call returns a token, and that token feeds a feedback request
 * built from the form, the user's saved name, phone and card, and each photo file read as Base64.
 * Network work is subscribed on the IO scheduler and delivered on the main thread, and each
 * disposable goes to add. Loading and sending both stop at once when catchDisconnected returns
 * true.
 */
package com.rentador.seaofbeer.ui.feedback

import android.util.Base64
import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.Bitrix24AccessTokenEntity
import com.rentador.seaofbeer.data.model.entity.FeedbackEntity
import com.rentador.seaofbeer.data.model.entity.ImageBase64
import com.rentador.seaofbeer.data.model.entity.PreviewEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.utils.JTUtil
import com.rentador.seaofbeer.utils.constants.RestConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import java.io.File

@InjectViewState
class FeedbackFragmentPresenter : BasePresenter<FeedbackFragmentView>() {

    companion object {
        // The form takes up to three photos in all, as the picker takes up to three per pick.
        const val MAX_PHOTOS = 3
    }

    /**
     * Picked photos in pick order; loadPreviews and onRemove change this list and send the view a
     * copy of it each time.
     */
    private val previews = ArrayList<PreviewEntity>()

    // Null until a time has been set; the date picked waits in pickedDate for its time.
    private var visitAt: DateTime? = null
    private var pickedDate: DateTime = DateTime.now()

    override fun load() {
        super.load()
        // The stores are fetched again each time the presenter loads, after the base load.
        loadStores()
    }

    private fun loadStores() {
        if (catchDisconnected()) return
        // doOnEvent reports a failed or unsuccessful response. filter then drops unsuccessful
        // ones, so the Maybe completes without touching the spinner.
        val disposable = dataManager.getStores()
            .doOnEvent { response, e -> catchFailedLoadResponse(response, e, R.string.error_load_list_stores) }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.setSpinner(it)
            }, ::onThrowable)
        add(disposable)
    }

    fun onDatePick() {
        // The date dialog opens on the visit time already set, or on now when none is set.
        viewState.showDatePickerDialog(visitAt ?: DateTime.now())
    }

    /**
     * The picker's month is 0-based, Joda's is 1-based. The time dialog follows at once.
     */
    fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // withDate keeps the time of day of visitAt, or of now. For example, the picker's month 11
        // becomes Joda's 12.
        pickedDate = (visitAt ?: DateTime.now()).withDate(year, monthOfYear + 1, dayOfMonth)
        viewState.showTimePickerDialog(pickedDate)
    }

    fun onTimeSet(hourOfDay: Int, minute: Int, second: Int) {
        val dateTime = pickedDate.withTime(hourOfDay, minute, second, 0)
        // visitAt changes only here, so if the time dialog is dismissed after a date is picked,
        // the earlier visit time stays.
        visitAt = dateTime
        viewState.showDateTimeVisitAt(dateTime)
    }

    /**
     * Photos beyond the three in all are left out.
     */
    fun loadPreviews(paths: ArrayList<String>) {
        // For example, with two previews and three new paths, free is 1 and only the first path is
        // added. coerceAtLeast keeps take from getting a negative count.
        val free = (MAX_PHOTOS - previews.size).coerceAtLeast(0)
        previews.addAll(paths.take(free).map { PreviewEntity(it) })
        // The view gets a copy, so later changes to previews don't reach the list it holds.
        viewState.showPreview(ArrayList(previews))
    }

    fun onRemove(preview: PreviewEntity) {
        // Removal goes by equality. A preview not in the list removes nothing, but the view is
        // still refreshed.
        previews.remove(preview)
        viewState.showPreview(ArrayList(previews))
    }

    /**
     * Signs in to Bitrix24 first (auth.php); an empty access token or session id counts as a
     * failure. The ticket then goes to feedback.php with the photos as Base64.
     */
    fun onSent(type: String, theme: String, store: StoreEntity, appeal: String) {
        if (catchDisconnected()) return
        viewState.startLoading()
        // Paths are taken now, so photos removed while the request runs are still sent.
        val paths = previews.map { it.path }
        // With no visit time set, the date field goes as an empty string.
        val dtEvent = visitAt?.let { JTUtil.getDateTimeString(it.millis) } ?: ""
        val disposable = dataManager.authBitrix24(
            RestConstants.BITRIX24_LOGIN,
            RestConstants.BITRIX24_PASSWORD,
            RestConstants.BITRIX24_AUTHORIZATION
        )
            .map { response ->
                val token = response.body()
                // Throwing here ends the chain in onThrowable, and sendFeedback is never called.
                if (isFail(response) || token!!.isEmpty()) {
                    throw IllegalStateException("Bitrix24 auth failed: " + response.code())
                }
                token
            }
            .flatMap { token ->
                dataManager.sendFeedback(createFeedback(token, type, theme, store, appeal, dtEvent, paths))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.stopLoading()
                // A failed send answer gets the generic toast instead of the success alert.
                if (isFail(response)) {
                    toastSomethingWrong()
                    return@subscribe
                }
                viewState.alertFeedbackResponse()
            }, ::onThrowable)
        add(disposable)
    }

    /**
     * Called inside flatMap once the token has arrived. The user's name, card and phone number (as
     * its decimal text, e.g. 380501112233 becomes "380501112233") are read from prefHelper at that
     * moment.
     */
    private fun createFeedback(token: Bitrix24AccessTokenEntity, type: String, theme: String, store: StoreEntity,
                               appeal: String, dtEvent: String, paths: List<String>) =
        FeedbackEntity(
            token.accessToken,
            token.sessionId,
            type,
            prefHelper.userName,
            prefHelper.phoneNumber.toString(),
            prefHelper.card,
            store.toString(),
            store.id,
            dtEvent,
            theme,
            appeal,
            paths.map { path ->
                val file = File(path)
                // NO_WRAP gives one line with no breaks. The text is 4/3 the file's size, so 300
                // KB becomes 400 KB. A missing or unreadable file throws, and Rx turns that into
                // an error that reaches onThrowable.
                ImageBase64(file.name, Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
            }
        )
}
