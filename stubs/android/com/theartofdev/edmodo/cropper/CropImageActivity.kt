// Stands in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper): lets the
// user pick an image when none is given, shows it in a CropImageView and returns a JPEG copy of the
// framed part, written to the cache folder, as a file Uri (see CropImage.getActivityResult).
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CropImageActivity : Activity() {

    companion object {
        private const val PICK_IMAGE_REQUEST_CODE = 200
        private const val STATE_SOURCE = "source"
        // Larger images are decoded at a reduced sample size.
        private const val MAX_SIDE = 2048
    }

    private lateinit var cropImageView: CropImageView
    private var source: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cropImageView = CropImageView(this).apply {
            fixAspectRatio = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)
            showCropOverlay = intent.getBooleanExtra(CropImage.EXTRA_SHOW_CROP_OVERLAY, true)
        }
        val cancel = Button(this).apply {
            setText(android.R.string.cancel)
            setOnClickListener {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        // Only cancel and crop buttons are shown here, while the library's activity also offers
        // rotating the image from its menu.
        val crop = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { crop() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(cropImageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(this@CropImageActivity).apply {
                gravity = Gravity.END
                addView(cancel)
                addView(crop)
            })
        })

        source = savedInstanceState?.getParcelable(STATE_SOURCE) ?: intent.getParcelableExtra(CropImage.EXTRA_SOURCE)
        val source = source
        when {
            source != null -> load(source)
            savedInstanceState == null -> {
                // This chooser lists only content pickers, while the library's own pick-image
                // chooser also lists camera capture apps.
                val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_REQUEST_CODE)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_SOURCE, source)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val picked = data?.data
        if (resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        source = picked
        load(picked)
    }

    private fun load(uri: Uri) {
        try {
            cropImageView.setImageBitmap(decode(uri))
        } catch (e: Exception) {
            finishWithError(e)
        }
    }

    private fun crop() {
        try {
            val bitmap = cropImageView.croppedImage ?: throw IOException("No image to crop")
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            // Here the format is always JPEG and the quality always 95, while the library takes
            // both from its crop options, by default JPEG at quality 90.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)))
            finish()
        } catch (e: Exception) {
            finishWithError(e)
        }
    }

    private fun finishWithError(e: Exception) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e))
        finish()
    }

    // Decodes the image at a sample size that keeps it within MAX_SIDE, turned upright by its EXIF
    // orientation.
    private fun decode(uri: Uri): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("Not an image: $uri")
        var sampleSize = 1
        while (bounds.outWidth / sampleSize > MAX_SIDE || bounds.outHeight / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = open(uri).use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize }) }
            ?: throw IOException("Cannot decode image: $uri")
        val degrees = try {
            open(uri).use { ExifInterface(it).rotationDegrees }
        } catch (e: IOException) {
            0
        }
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun open(uri: Uri) = contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
}
