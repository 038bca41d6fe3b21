// Stands in for PickConfig of the photo picker copied under com.mellarix.pickphotoview: the request
// code of a pick and the result extra that carries the chosen paths (an ArrayList<String>).
package com.mellarix.pickphotoview.util

object PickConfig {
    // 101: the request code MainActivity.onActivityResult hands on to FeedbackFragment.
    const val PICK_PHOTO_DATA = 101
    const val INTENT_IMG_LIST_SELECT = "intent_img_list_select"
}
