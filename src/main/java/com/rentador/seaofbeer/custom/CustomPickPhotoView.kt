package com.rentador.seaofbeer.custom

import android.app.Activity
import android.content.Intent
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.mellarix.pickphotoview.util.PickConfig

/**
 * Opens PickPhotoActivity, a grid of the device's images. The chosen paths come back as an
 * ArrayList<String> under PickConfig.INTENT_IMG_LIST_SELECT, with request code
 * PickConfig.PICK_PHOTO_DATA.
 */
class CustomPickPhotoView private constructor() {

    class Builder(private val activity: Activity) {
        private val intent = Intent(activity, PickPhotoActivity::class.java)

        fun setPickPhotoSize(size: Int) = apply { intent.putExtra(PickPhotoActivity.EXTRA_PICK_SIZE, size) }

        fun setClickSelectable(clickSelectable: Boolean) =
            apply { intent.putExtra(PickPhotoActivity.EXTRA_CLICK_SELECTABLE, clickSelectable) }

        fun setShowCamera(showCamera: Boolean) = apply { intent.putExtra(PickPhotoActivity.EXTRA_SHOW_CAMERA, showCamera) }

        fun setSpanCount(spanCount: Int) = apply { intent.putExtra(PickPhotoActivity.EXTRA_SPAN_COUNT, spanCount) }

        fun setLightStatusBar(lightStatusBar: Boolean) =
            apply { intent.putExtra(PickPhotoActivity.EXTRA_LIGHT_STATUS_BAR, lightStatusBar) }

        fun setStatusBarColor(@ColorRes color: Int) = apply { intent.putExtra(PickPhotoActivity.EXTRA_STATUS_BAR_COLOR, color) }

        fun setToolbarColor(@ColorRes color: Int) = apply { intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_COLOR, color) }

        fun setToolbarTextColor(@ColorRes color: Int) =
            apply { intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_TEXT_COLOR, color) }

        fun setSelectIconColor(@ColorRes color: Int) =
            apply { intent.putExtra(PickPhotoActivity.EXTRA_SELECT_ICON_COLOR, color) }

        fun setShowGif(showGif: Boolean) = apply { intent.putExtra(PickPhotoActivity.EXTRA_SHOW_GIF, showGif) }

        /**
         * Started from the fragment's activity, so the result reaches the activity under
         * PICK_PHOTO_DATA itself; MainActivity.onActivityResult hands it on to the fragment.
         */
        fun start(fragment: Fragment) {
            (fragment.activity ?: activity).startActivityForResult(intent, PickConfig.PICK_PHOTO_DATA)
        }
    }
}
