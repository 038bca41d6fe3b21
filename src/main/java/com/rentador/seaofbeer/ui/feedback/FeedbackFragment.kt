/*
 * Drives a feedback form: the user chooses a help type, theme and store from spinners, writes an
 * appeal, can set a visit date and time, attaches photos, then sends. The fragment only gathers
 * input and draws results. Decisions go to FeedbackFragmentPresenter, which answers through view
 * methods such as showDatePickerDialog, showTimePickerDialog, showDateTimeVisitAt, setSpinner,
 * showPreview and alertFeedbackResponse. Photos go from the permission request to the picker, back
 * through onActivityResult into presenter.loadPreviews, and return as PreviewEntity items in a
 * horizontal list.
 */
package com.rentador.seaofbeer.ui.feedback

import android.Manifest.permission
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.custom.CustomPickPhotoView
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.Coordinates
import com.rentador.seaofbeer.data.model.entity.PreviewEntity
import com.rentador.seaofbeer.data.model.entity.ScheduleEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.utils.JTUtil
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.mellarix.pickphotoview.util.PickConfig

import kotlinx.android.synthetic.main.fragment_feedback.*

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Serves as its own date, time and preview-click listener, so picker results and remove taps land
 * in the overrides below.
 */
class FeedbackFragment : BaseFragment(), FeedbackFragmentView,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, PreviewAdapter.OnPreviewItemClickListener<PreviewEntity> {

    override val layoutId = R.layout.fragment_feedback

    @InjectPresenter
    lateinit var presenter: FeedbackFragmentPresenter

    companion object {
        const val TAG = "FeedbackFragment"
        fun newInstance() = FeedbackFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Built lazily on first use, handing this fragment in as the click listener.
     */
    private val previewAdapter by lazy { PreviewAdapter(this) }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only once, so the badge is recomputed each time the fragment
        // returns to the foreground.
        presenter.processCartBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        tvDateTimeToVisitShop.setOnClickListener { presenter.onDatePick() }
        bSent.setOnClickListener { onSent() }
        bAttach.setOnClickListener { onAttachPhoto() }
        ivAttachBackground.setOnClickListener { onAttachPhoto() }

        setRecyclerView()
        // Starts with only the blank placeholder entry until the presenter supplies real stores
        // through setSpinner.
        setSpinner(mutableListOf())
        tvVersion.text = "1.143"
    }

    private fun setRecyclerView() {
        rvPreview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvPreview.adapter = previewAdapter
    }

    /**
     * Checks fields in form order and stops at the first missing one, so only one toast appears.
     * The presenter is called only when all four values are present. isNullOrEmpty also
     * smart-casts type and theme to non-null String for that call.
     */
    private fun onSent() {
        val type = sTypeOfHelp.selectedItem as? String
        if (type.isNullOrEmpty()) {
            toast(R.string.toast_type_of_help_not_set)
            return
        }
        val theme = sThemeOfHelp.selectedItem as? String
        if (theme.isNullOrEmpty()) {
            toast(R.string.toast_theme_of_help_not_set)
            return
        }
        val store = sStore.selectedItem as? StoreEntity
        // A store counts as unset when nothing is selected or its toString() is empty.
        // ArrayAdapter uses that same toString() as the spinner's label.
        if (store == null || store.toString().isEmpty()) {
            toast(R.string.toast_store_not_set)
            return
        }
        val appeal = etAppeal.text.toString()
        if (appeal.isEmpty()) {
            toast(R.string.toast_appeal_not_set)
            return
        }
        presenter.onSent(type, theme, store, appeal)
    }

    private fun onAttachPhoto() {
        // Without an attached activity there is nothing to build the permission request on, so the
        // tap is ignored.
        val activity = activity ?: return
        // The picker opens from the granted callback, and a denial shows a toast instead. Any
        // exception thrown while building or sending the request is logged rather than crashing
        // the screen.
        try {
            AskPermission
                    .Builder(activity)
                    .setPermissions(
                            permission.CAMERA,
                            permission.READ_EXTERNAL_STORAGE,
                            permission.WRITE_EXTERNAL_STORAGE)
                    .setCallback(object : PermissionCallback {
                        override fun onPermissionsGranted(requestCode: Int) {
                            showPickPhotoView()
                        }

                        override fun onPermissionsDenied(requestCode: Int) {
                            toast(R.string.msg_need_granded_camera_and_write_external_storage)
                        }
                    })
                    .request(1)
        } catch (e:Exception) {
            Timber.e(e)
        }
    }

    private fun showPickPhotoView() {
        // Launched from this fragment. The chosen paths come back in onActivityResult under
        // PickConfig.PICK_PHOTO_DATA.
        CustomPickPhotoView.Builder(activity!!)
                .setPickPhotoSize(3)
                .setClickSelectable(true)
                .setShowCamera(true)
                .setSpanCount(3)
                .setLightStatusBar(false)
                .setStatusBarColor(R.color.colorRedTint)
                .setToolbarColor(R.color.colorRedTint)
                .setToolbarTextColor(R.color.colorWhiteText)
                .setSelectIconColor(R.color.colorRedTint)
                .setShowGif(false)
                .start(this)
    }

    override fun alertFeedbackResponse() {
        // Not cancelable, so bContinue is the only way out, and it goes to the catalog. The button
        // is looked up after show(), once the dialog's layout exists.
        val dialog = AlertDialog.Builder(context!!, R.style.CustomDialog)
                .setView(R.layout.alert_feedback_response)
                .setCancelable(false).create()
        dialog.show()
        dialog.findViewById<Button>(R.id.bContinue)?.setOnClickListener {
            dialog.dismiss()
            gotoCatalog()
        }
    }

    override fun showDatePickerDialog(dateTime: DateTime) {
        val dpd = DatePickerDialog.newInstance(this,
                dateTime.year, dateTime.monthOfYear - 1, dateTime.dayOfMonth)
        val locale = LocaleHelper.locale
        dpd.version = DatePickerDialog.Version.VERSION_2
        dpd.locale = locale
        // The selectable window runs from one year before the given dateTime up to the current
        // moment, so future days cannot be chosen.
        dpd.minDate = dateTime.minusYears(1).toCalendar(locale)
        dpd.maxDate = DateTime.now().toCalendar(locale)
        dpd.show(activity!!.supportFragmentManager, "DatePickerDialog")
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        presenter.onDateSet(year, monthOfYear, dayOfMonth)
    }

    override fun showTimePickerDialog(dateTime: DateTime) {
        val tpd = TimePickerDialog.newInstance(this,
                dateTime.hourOfDay, dateTime.minuteOfHour, dateTime.secondOfMinute, true)
        tpd.version = TimePickerDialog.Version.VERSION_2
        tpd.setLocale(LocaleHelper.locale)
        // When the chosen day is today, the latest selectable time is capped at now. On other days
        // the full range stays open.
        if (JTUtil.isToday(dateTime)) {
            val time = DateTime.now()
            tpd.setMaxTime(time.hourOfDay, time.minuteOfHour, time.secondOfMinute)
        }
        tpd.show(activity!!.supportFragmentManager, "TimePickerDialog")
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        presenter.onTimeSet(hourOfDay, minute, second)
    }

    override fun showDateTimeVisitAt(dateTime: DateTime) {
        tvDateTimeToVisitShop.text = JTUtil.getDateTimeString(context, dateTime.millis)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 0 is Activity.RESULT_CANCELED, so a cancelled picker changes nothing.
        if (resultCode == 0) return
        if (requestCode == PickConfig.PICK_PHOTO_DATA) {
            if (data == null) return
            // The selected paths go to the presenter, which renders them back through showPreview.
            presenter.loadPreviews(data.getSerializableExtra(PickConfig.INTENT_IMG_LIST_SELECT) as ArrayList<String>)
            toast(R.string.msg_attach_photo_success)
        }
    }

    override fun setSpinner(stores: List<StoreEntity>) {
        // Empty first entry so that no store is preselected
        val items = mutableListOf(StoreEntity(0, 0, "", "", Coordinates("0.0", "0.0"), 0.0, mutableListOf<ScheduleEntity>()))
        // Real stores follow the placeholder, so spinner index 0 is always the blank entry and
        // index n is stores[n-1].
        items.addAll(stores)
        val adapter = ArrayAdapter(context!!, R.layout.spinner_item, items)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        sStore.adapter = adapter
    }

    override fun onItemRemoveClick(item: PreviewEntity, position: Int) {
        // The adapter's default removal and presenter.onRemove both run only inside the
        // confirmation callback. With no context the tap is ignored.
        alertConfirm(context ?: return,
                getString(R.string.alert_delete_arrached_photo), {
                    super.onItemRemoveClick(item,position)
                    presenter.onRemove(item) })
    }

    override fun showPreview(preview: List<PreviewEntity>) {
        previewAdapter.setItems(preview)
        // The strip is hidden when no photos are attached, so it takes no space.
        rvPreview.visibility = if (preview.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen each time the view is created, before the base class inflates layoutId.
        App.logScreen(activity, "feedback")
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
