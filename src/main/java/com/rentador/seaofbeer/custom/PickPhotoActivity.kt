/*
 * Builds its whole screen in code: a toolbar row with a count title and a Choose button, over a
 * RecyclerView grid. The selected list is the state everything shares: taps and the camera result
 * change it, the adapter reads it to badge and dim cells, showCount prints it, and
 * finishWithSelected returns it. The selection and the pending camera Uri go into the saved state
 * and come back in onCreate, so a re-created activity keeps both, even one re-created while the
 * camera app is open. The image paths are queried once, in onCreate.
 */
package com.rentador.seaofbeer.custom

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellarix.pickphotoview.util.PickConfig
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R

/**
 * The picker CustomPickPhotoView starts: the device's images from MediaStore in a grid, newest
 * first. A tap ticks or unticks one, up to the pick size; "Choose" returns the ticked file paths.
 * With the camera shown, the first cell takes a photo into MediaStore and returns it with the ticked
 * ones. The click-selectable option is taken but changes nothing here (every tap selects).
 */
class PickPhotoActivity : AppCompatActivity() {

    /**
     * Intent extra keys that onCreate reads and CustomPickPhotoView.Builder writes; the color
     * extras hold color resource ids, which color() resolves.
     */
    companion object {
        const val EXTRA_PICK_SIZE = "pick_size"
        const val EXTRA_CLICK_SELECTABLE = "click_selectable"
        const val EXTRA_SHOW_CAMERA = "show_camera"
        const val EXTRA_SPAN_COUNT = "span_count"
        const val EXTRA_LIGHT_STATUS_BAR = "light_status_bar"
        const val EXTRA_STATUS_BAR_COLOR = "status_bar_color"
        const val EXTRA_TOOLBAR_COLOR = "toolbar_color"
        const val EXTRA_TOOLBAR_TEXT_COLOR = "toolbar_text_color"
        const val EXTRA_SELECT_ICON_COLOR = "select_icon_color"
        const val EXTRA_SHOW_GIF = "show_gif"
        private const val REQUEST_CAMERA = 1
        private const val KEY_CAMERA_URI = "camera_uri"
    }

    /**
     * Ticked paths in tap order; a path's index here gives its badge number.
     */
    private val selected = ArrayList<String>()
    /**
     * With a pick size of 0 or less, no tap ticks anything and the camera never opens, since both
     * guards compare selected.size >= pickSize.
     */
    private var pickSize = 1
    // The MediaStore entry the camera is writing to, until it answers.
    private var cameraUri: Uri? = null
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickSize = intent.getIntExtra(EXTRA_PICK_SIZE, 1)
        val spanCount = intent.getIntExtra(EXTRA_SPAN_COUNT, 3)
        val toolbarColor = color(EXTRA_TOOLBAR_COLOR, R.color.colorPrimary)
        val textColor = color(EXTRA_TOOLBAR_TEXT_COLOR, R.color.colorWhiteText)
        val selectColor = color(EXTRA_SELECT_ICON_COLOR, R.color.colorAccent)
        // The saved selection sits under the same key as the result extra; on a first start there
        // is no bundle and the list stays empty.
        savedInstanceState?.getStringArrayList(PickConfig.INTENT_IMG_LIST_SELECT)?.let { selected.addAll(it) }
        // Restoring the Uri lets onActivityResult find the camera's entry after the activity was
        // re-created.
        cameraUri = savedInstanceState?.getParcelable(KEY_CAMERA_URI)

        window.statusBarColor = color(EXTRA_STATUS_BAR_COLOR, R.color.colorPrimaryDark)
        // The light status bar flag exists from API 23; setting systemUiVisibility replaces any
        // other flags set on the decor view.
        if (Build.VERSION.SDK_INT >= 23 && intent.getBooleanExtra(EXTRA_LIGHT_STATUS_BAR, false)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        val padding = dp(16)
        tvTitle = TextView(this).apply {
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setPadding(padding, padding, padding, padding)
        }
        val tvDone = TextView(this).apply {
            setText(R.string.screen_choose)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { finishWithSelected() }
        }
        val toolbar = LinearLayout(this).apply {
            setBackgroundColor(toolbarColor)
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 makes the title fill the row, pushing Choose to its end.
            addView(tvTitle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(tvDone)
        }
        val recyclerView = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@PickPhotoActivity, spanCount)
            // Cells are square, the screen width split by the span count: 1080 px over 3 spans
            // gives 360 px cells. The paths are queried here, on the main thread, before the first
            // layout.
            adapter = PhotoAdapter(loadPaths(intent.getBooleanExtra(EXTRA_SHOW_GIF, false)),
                resources.displayMetrics.widthPixels / spanCount, selectColor, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // Height 0 with weight 1 gives the grid all the height left under the toolbar.
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The title starts as, e.g., "0/1", or "2/1" when a restored selection is larger.
        showCount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(PickConfig.INTENT_IMG_LIST_SELECT, selected)
        outState.putParcelable(KEY_CAMERA_URI, cameraUri)
    }

    /**
     * A photo taken is one more pick, so the camera doesn't open once the pick is full. Camera
     * apps need CAMERA granted, which the caller asks for.
     */
    private fun takePhoto() {
        // With 3 of 3 picked, a tap on the camera cell does nothing.
        if (selected.size >= pickSize) return
        // An empty MediaStore row gives the camera app a target Uri; if the insert returns null,
        // nothing opens.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()) ?: return
        cameraUri = uri
        try {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            // With no camera app, the empty row is deleted so no blank entry is left in
            // MediaStore.
            contentResolver.delete(uri, null, null)
            cameraUri = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = cameraUri
        // A null Uri means no photo is pending, so results for other requests or repeated results
        // are ignored.
        if (requestCode != REQUEST_CAMERA || uri == null) return
        // Cleared before the answer is handled, so a later result can't reuse the same entry.
        cameraUri = null
        // The file path is read from the entry's DATA column; a cancelled capture gives no path.
        val path = if (resultCode != Activity.RESULT_OK) null else
            contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        if (path == null) {
            // A cancelled or unreadable capture leaves the inserted row empty, so it is deleted.
            contentResolver.delete(uri, null, null)
            return
        }
        // The taken photo joins the ticked ones and the activity finishes at once; takePhoto
        // already checked there was room.
        selected.add(path)
        finishWithSelected()
    }

    private fun color(extra: String, default: Int) = ContextCompat.getColor(this, intent.getIntExtra(extra, default))

    /**
     * At density 2.0, dp(16) is 32 px; the cast truncates any fraction.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun showCount() {
        // Shows ticked over allowed, e.g. "2/5".
        tvTitle.text = String.format("%d/%d", selected.size, pickSize)
    }

    /**
     * Picking nothing counts as cancelling.
     */
    private fun finishWithSelected() {
        if (selected.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // A new ArrayList is sent, holding the paths in tap order.
            setResult(Activity.RESULT_OK, Intent().putExtra(PickConfig.INTENT_IMG_LIST_SELECT, ArrayList(selected)))
        }
        finish()
    }

    private fun loadPaths(showGif: Boolean): List<String> {
        val paths = ArrayList<String>()
        // Without GIFs, rows whose MIME type is "image/gif" are left out; in SQL, rows with a null
        // MIME type also fail "!=" and are left out too.
        val selection = if (showGif) null else MediaStore.Images.Media.MIME_TYPE + " != ?"
        val args = if (showGif) null else arrayOf("image/gif")
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows whose DATA column is null are skipped.
                cursor.getString(0)?.let { paths.add(it) }
            }
        }
        return paths
    }

    private fun onPhotoClick(path: String, adapter: PhotoAdapter) {
        // A ticked path is unticked; otherwise it is added only while there is room. With a pick
        // size of 2 and A, B ticked, a tap on C is ignored, and a tap on A unticks it, so B's
        // badge turns from 2 to 1.
        when {
            selected.remove(path) -> Unit
            // A tap beyond the pick size is ignored.
            selected.size >= pickSize -> return
            else -> selected.add(path)
        }
        // The whole grid is redrawn, because unticking one photo renumbers the badges after it.
        adapter.notifyDataSetChanged()
        showCount()
    }

    private inner class PhotoAdapter(
        private val paths: List<String>,
        private val size: Int,
        private val selectColor: Int,
        private val showCamera: Boolean
    ) : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

        // The camera cell comes first.
        private val offset = if (showCamera) 1 else 0

        /**
         * Each cell is a square FrameLayout of the computed size; its 1 dp padding leaves gaps
         * between photos, and a 24 dp oval badge in the select color sits at the top end.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val ivPhoto = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val badgeSize = dp(24)
            val tvBadge = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(selectColor)
                }
            }
            val item = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size)
                setPadding(dp(1), dp(1), dp(1), dp(1))
                addView(ivPhoto, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                addView(tvBadge, FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END).apply {
                    setMargins(dp(4), dp(4), dp(4), dp(4))
                })
            }
            return ViewHolder(item, ivPhoto, tvBadge)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Holders are recycled, so the camera branch clears any pending Glide load and resets
            // the scale, alpha and badge a photo cell may have set; the photo branch sets
            // CENTER_CROP back.
            if (position < offset) {
                GlideApp.with(holder.ivPhoto).clear(holder.ivPhoto)
                holder.ivPhoto.setImageResource(android.R.drawable.ic_menu_camera)
                holder.ivPhoto.scaleType = ImageView.ScaleType.CENTER
                holder.ivPhoto.alpha = 1f
                holder.tvBadge.visibility = View.GONE
                holder.itemView.setOnClickListener { takePhoto() }
                return
            }
            // The camera cell shifts the photos: position 1 shows paths[0].
            val path = paths[position - offset]
            holder.ivPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideApp.with(holder.ivPhoto).load(path)
                .placeholder(R.drawable.ic_product_placeholder)
                .into(holder.ivPhoto)
            // A ticked photo shows its place in the selection and is dimmed.
            val index = selected.indexOf(path)
            // An unticked photo has index -1, so its badge is hidden; the second path tapped shows
            // "2".
            holder.tvBadge.visibility = if (index >= 0) View.VISIBLE else View.GONE
            holder.tvBadge.text = (index + 1).toString()
            holder.ivPhoto.alpha = if (index >= 0) 0.6f else 1f
            // The adapter is passed along so onPhotoClick can redraw it.
            holder.itemView.setOnClickListener { onPhotoClick(path, this) }
        }

        /**
         * 10 paths with the camera shown give 11 cells.
         */
        override fun getItemCount() = paths.size + offset

        inner class ViewHolder(view: View, val ivPhoto: ImageView, val tvBadge: TextView) : RecyclerView.ViewHolder(view)
    }
}
