package com.rentador.seaofbeer.ui.bonus.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.utils.ImageSaver
import java.io.File

/**
 * The amount is in hundredths. 250 has a fractional part (2.5 − 2 = 0.5), so it uses the decimal
 * string with 2.5. 300 has none, so it uses the plural form with quantity 3.
 */
fun Int.getBonusString(context: Context): CharSequence {
    return if (this / 100f - this / 100 > 0) {
        context.resources.getString(
            R.string.small_change_bonus, this / 100f
        )
    } else {
        context.resources.getQuantityString(
            R.plurals.bonus, this / 100, this / 100
        )
    }
}

private fun View?.setViewDrawingCache() {
    if (this == null)
        return
    isDrawingCacheEnabled = true
    drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    buildDrawingCache()
}

internal fun List<View?>.setDrawingCache() {
    for (view in this) {
        view.setViewDrawingCache()
    }
}

internal fun Context.cacheFile(folder: String, fileName: String, bitmap: Bitmap): File {
    return ImageSaver(this)
        .setFileName(fileName)
        .setDirectoryName(folder)
        .save(bitmap)
}

/**
 * With filtering on, the result takes the rotated bounds, so 90° swaps width and height.
 */
internal fun Bitmap.rotate(angle: Float): Bitmap {
    return Bitmap.createBitmap(
        this, 0, 0, width, height,
        Matrix().also { it.postRotate(angle) }, true
    )
}

internal fun Context.getCachedFile(folder: String, fileName: String): File {
    // getDir creates the private folder if it is absent; the file inside it may not exist yet.
    return File(getDir(folder, Context.MODE_PRIVATE), fileName)
}
