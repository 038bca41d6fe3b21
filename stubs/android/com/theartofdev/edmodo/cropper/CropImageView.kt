// Stands in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): shows an
// image fitted to the view with a crop frame over it; dragging inside the frame moves it, dragging
// a corner resizes it (kept square with a fixed aspect ratio).
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * This stub has only the rectangle shape, while the library's CropShape also has OVAL.
     */
    enum class CropShape { RECTANGLE }

    var fixAspectRatio = false
        set(value) {
            field = value
            resetCropRect()
        }

    var showCropOverlay = true
        set(value) {
            field = value
            invalidate()
        }

    private var bitmap: Bitmap? = null
    // The crop frame in the bitmap's own pixels.
    private val cropRect = RectF()
    private val imageMatrix = Matrix()
    private val inverseMatrix = Matrix()
    private val viewRect = RectF()
    private val touchSlop = dp(24f)
    private val dimPaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = dp(2f)
    }

    // The touch being followed: moving the frame, or resizing it from the fixed corner (anchor).
    private var moving = false
    private var resizing = false
    private var anchorX = 0f
    private var anchorY = 0f
    private var lastX = 0f
    private var lastY = 0f

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        resetCropRect()
        updateMatrix()
    }

    /** A new bitmap of the part of the image inside the frame, or null while there is no image. */
    val croppedImage: Bitmap?
        get() {
            val bitmap = bitmap ?: return null
            val left = cropRect.left.roundToInt().coerceIn(0, bitmap.width - 1)
            val top = cropRect.top.roundToInt().coerceIn(0, bitmap.height - 1)
            val width = cropRect.width().roundToInt().coerceIn(1, bitmap.width - left)
            val height = cropRect.height().roundToInt().coerceIn(1, bitmap.height - top)
            return Bitmap.createBitmap(bitmap, left, top, width, height)
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bitmap ?: return
        canvas.drawBitmap(bitmap, imageMatrix, null)
        if (!showCropOverlay) return
        imageMatrix.mapRect(viewRect, cropRect)
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, viewRect.top, dimPaint)
        canvas.drawRect(0f, viewRect.bottom, w, h, dimPaint)
        canvas.drawRect(0f, viewRect.top, viewRect.left, viewRect.bottom, dimPaint)
        canvas.drawRect(viewRect.right, viewRect.top, w, viewRect.bottom, dimPaint)
        canvas.drawRect(viewRect, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bitmap = bitmap ?: return false
        val point = floatArrayOf(event.x, event.y)
        inverseMatrix.mapPoints(point)
        val x = point[0]
        val y = point[1]
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val slop = touchSlop / scale()
                val nearLeft = abs(x - cropRect.left) <= slop
                val nearRight = abs(x - cropRect.right) <= slop
                val nearTop = abs(y - cropRect.top) <= slop
                val nearBottom = abs(y - cropRect.bottom) <= slop
                // Here only a corner resizes the frame, while the library also resizes it from a
                // single dragged edge.
                resizing = (nearLeft || nearRight) && (nearTop || nearBottom)
                moving = !resizing && cropRect.contains(x, y)
                if (resizing) {
                    anchorX = if (nearLeft) cropRect.right else cropRect.left
                    anchorY = if (nearTop) cropRect.bottom else cropRect.top
                }
                lastX = x
                lastY = y
                if (resizing || moving) parent?.requestDisallowInterceptTouchEvent(true)
                return resizing || moving
            }
            MotionEvent.ACTION_MOVE -> {
                if (moving) {
                    val dx = (x - lastX).coerceIn(-cropRect.left, bitmap.width - cropRect.right)
                    val dy = (y - lastY).coerceIn(-cropRect.top, bitmap.height - cropRect.bottom)
                    cropRect.offset(dx, dy)
                } else if (resizing) {
                    resizeTo(x, y, bitmap)
                }
                lastX = x
                lastY = y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moving = false
                resizing = false
            }
        }
        return true
    }

    private fun resizeTo(x: Float, y: Float, bitmap: Bitmap) {
        val signX = if (x >= anchorX) 1f else -1f
        val signY = if (y >= anchorY) 1f else -1f
        // Room from the anchor to the image edge in each direction.
        val roomX = if (signX > 0) bitmap.width - anchorX else anchorX
        val roomY = if (signY > 0) bitmap.height - anchorY else anchorY
        val minSize = min(touchSlop * 2 / scale(), min(bitmap.width, bitmap.height).toFloat())
        var w = abs(x - anchorX).coerceIn(min(minSize, roomX), roomX)
        var h = abs(y - anchorY).coerceIn(min(minSize, roomY), roomY)
        if (fixAspectRatio) {
            val side = min(max(w, h), min(roomX, roomY))
            w = side
            h = side
        }
        cropRect.set(
            min(anchorX, anchorX + signX * w), min(anchorY, anchorY + signY * h),
            max(anchorX, anchorX + signX * w), max(anchorY, anchorY + signY * h)
        )
    }

    // The frame starts on the whole image, or on the largest centred square with a fixed ratio.
    private fun resetCropRect() {
        val bitmap = bitmap ?: return
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        if (fixAspectRatio) {
            val side = min(w, h)
            cropRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        } else {
            cropRect.set(0f, 0f, w, h)
        }
        invalidate()
    }

    // Fits the image into the view, centred.
    private fun updateMatrix() {
        val bitmap = bitmap ?: return
        imageMatrix.reset()
        if (width > 0 && height > 0) {
            // Here the image only ever fits the view, while the library by default also zooms in
            // when the crop window gets small, unless auto-zoom is turned off.
            val scale = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
            imageMatrix.setScale(scale, scale)
            imageMatrix.postTranslate((width - bitmap.width * scale) / 2, (height - bitmap.height * scale) / 2)
        }
        imageMatrix.invert(inverseMatrix)
        invalidate()
    }

    private fun scale(): Float = imageMatrix.mapRadius(1f).takeIf { it > 0f } ?: 1f

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
