/*
 * Shows a bonus card screen whose text is turned into images: the presenter calls show and
 * showUser, the text views' drawing caches are rotated by -90 degrees, displayed through Glide and
 * saved as PNG files under cacheFolder. presenter.isCardCached picks between rendering fresh
 * bitmaps and loading the saved files. Drawing caches must be built in onViewCreated before
 * loadDrawingCache reads them. After rendering, the fragment detaches and reattaches itself to
 * rebuild its view.
 */
package com.rentador.seaofbeer.ui.bonus.main

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.CardEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.ui.bonus.rules.RulesFragment
import com.rentador.seaofbeer.utils.ConnectivityUtil
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.ViewUtil
import java.io.File
import timber.log.Timber
import android.content.Context
import android.graphics.Matrix
import com.rentador.seaofbeer.utils.ImageSaver

class CardFragment : BaseFragment(), CardFragmentView {

  @InjectPresenter
  lateinit var presenter: CardFragmentPresenter

  /**
   * Directory name used both when writing and when reading the bitmap files; it stays "0" until
   * loadCache replaces it with the presenter's folder, so bitmaps rendered before that go to this
   * default directory.
   */
  private var cacheFolder = "0"

  companion object {
    const val TAG = "CardFragment"

    fun newInstance(): CardFragment {
      val fragment = CardFragment()
      val bundle = Bundle()
      fragment.arguments = bundle

      return fragment
    }
  }

  override val layoutId: Int
    get() = R.layout.fragment_card

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    App.logScreen(activity, "card")
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view?.findViewById<TextView>(R.id.tvRules)?.setOnClickListener {
      Navigator.replaceFragment(activity!!, R.id.flContainer, RulesFragment.newInstance(), "RulesFragment")
    }

    // Must run before show renders, since loadDrawingCache reads each view's drawingCache and
    // skips any that is still null.
    setDrawingCache()
    showBackground()
  }

  override fun onResume() {
    super.onResume()
    presenter.processCartBadge()
  }

  private fun setDrawingCache() {
    arrayListOf<View>(
        requireView().findViewById(R.id.tvBonusCard),
        requireView().findViewById(R.id.tvName),
        requireView().findViewById(R.id.tvPhoneNumber),
        requireView().findViewById(R.id.tvCardNumber),
        requireView().findViewById(R.id.tvBlock1),
        requireView().findViewById(R.id.tvBlock2),
        requireView().findViewById(R.id.tvBlock3)
    ).setDrawingCache()
  }

  private fun showBackground() {
    GlideApp.with(this)
        .load(R.drawable.bg_card)
        .useAnimationPool(true)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .centerCrop()
        .into(requireView().findViewById<ImageView>(R.id.ivAnimation))
    // Alpha is on a 0 to 255 scale, so 35 makes the background faint.
    requireView().findViewById<ImageView>(R.id.ivAnimation).imageAlpha = 35
  }

  override fun show(cardEntity: CardEntity) {
    // Returns when the fragment is detached, because every step below needs a context or the view.
    val context = context ?: return
    requireView().findViewById<TextView>(R.id.tvName).text = cardEntity.fullName
    requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "${cardEntity.phone}"

    // Only warns; the card is still rendered or loaded offline.
    if (ConnectivityUtil.isDisconnected(context)) {
      toast(R.string.toast_need_internet_for_watch_card)
    }

    try {
      // The substrings assume at least 13 characters, e.g. "1234567890123" gives "1", "234567" and
      // "890123"; a shorter number throws, which is caught below and logged, leaving the blocks
      // and images unset.
      val cardNumber = cardEntity.getCorrectNumber()
      requireView().findViewById<TextView>(R.id.tvCardNumber).text = cardNumber
      val block1 = cardNumber.substring(0, 1) // 1
      val block2 = cardNumber.substring(1, 7) // 6
      val block3 = cardNumber.substring(7, 13) // 6
      requireView().findViewById<TextView>(R.id.tvBlock1).text = block1
      requireView().findViewById<TextView>(R.id.tvBlock2).text = block2
      requireView().findViewById<TextView>(R.id.tvBlock3).text = block3

      if (presenter.isCardCached) {
        loadCache(cardEntity)
      } else {
        // The block checks that tvName is still present before rendering, since the view may be
        // gone by the time it runs.
        withDelay(500) {
          if (view?.findViewById<TextView>(R.id.tvName) == null) return@withDelay
          loadDrawingCache(cardEntity)
          // Set after rendering so the next show call loads the saved files instead.
          presenter.isCardCached = true
        }
      }
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  private fun loadDrawingCache(card: CardEntity) {
    val cardNumber = card.getCorrectNumber()

    // full name
    loadInto(requireView().findViewById<TextView>(R.id.tvName).drawingCache,
        requireView().findViewById(R.id.ivName), "name.png")

    // phone number
    loadInto(requireView().findViewById<TextView>(R.id.tvPhoneNumber).drawingCache,
        requireView().findViewById(R.id.ivPhoneNumber), "phone_number.png")

    // bonus card
    loadInto(requireView().findViewById<TextView>(R.id.tvBonusCard).drawingCache,
        requireView().findViewById(R.id.ivBonusCard), "bonus_card.png")

    // When the card number contains the phone digits, only the card-number text becomes the
    // barcode image; otherwise the three blocks are rendered and a real EAN-13 barcode is
    // generated from the number.
    if (cardNumber.contains("${card.phone}")) {
      // first barcode
      loadInto(requireView().findViewById<TextView>(R.id.tvCardNumber).drawingCache,
          requireView().findViewById(R.id.ivBarcode), "barcode.png")
    } else {
      // card block 1
      loadInto(requireView().findViewById<TextView>(R.id.tvBlock1).drawingCache,
          requireView().findViewById(R.id.ivBlock1), "block1.png")

      // card  block 2
      loadInto(requireView().findViewById<TextView>(R.id.tvBlock2).drawingCache,
          requireView().findViewById(R.id.ivBlock2), "block2.png")

      // card  block 3
      loadInto(requireView().findViewById<TextView>(R.id.tvBlock3).drawingCache,
          requireView().findViewById(R.id.ivBlock3), "block3.png")

      // second barcode
      showBarcode(cardNumber, requireView().findViewById(R.id.ivBarcode), "barcode.png")
    }

    // Detaching and attaching rebuilds the fragment's view.
    recreate()
  }

  private fun recreate() {
    // Committing after state is saved throws IllegalStateException, so the rebuild is skipped
    // then.
    if (isStateSaved()) return
    fragmentManager?.beginTransaction()?.detach(this)?.attach(this)?.commit()
  }

  private fun loadCache(card: CardEntity) {
    val context = context ?: return
    val cardNumber = card.getCorrectNumber()

    cacheFolder = presenter.getCacheFolder(context)

    var file = context.getCachedFile(cacheFolder, "name.png")
    // name.png stands for the whole set; when it is missing everything is rendered again and the
    // flag is cleared so later shows use the delayed path.
    if (!file.exists()) {
      loadDrawingCache(card)
      presenter.isCardCached = false
      return
    }

    // preload full name
    loadCache(file, requireView().findViewById(R.id.ivName))

    // preload phone number
    file = context.getCachedFile(cacheFolder, "phone_number.png")
    loadCache(file, requireView().findViewById(R.id.ivPhoneNumber))

    // preload bonus card
    file = context.getCachedFile(cacheFolder, "bonus_card.png")
    loadCache(file, requireView().findViewById(R.id.ivBonusCard))

    if (cardNumber.contains("${card.phone}")) {
      // preload first barcode
      file = context.getCachedFile(cacheFolder, "barcode.png")
      loadCache(file, requireView().findViewById(R.id.ivBarcode))
    } else {
      // preload first card block 1
      file = context.getCachedFile(cacheFolder, "block1.png")
      loadCache(file, requireView().findViewById(R.id.ivBlock1))

      // preload first  card  block 2
      file = context.getCachedFile(cacheFolder, "block2.png")
      loadCache(file, requireView().findViewById(R.id.ivBlock2))

      // preload card  block 3
      file = context.getCachedFile(cacheFolder, "block3.png")
      loadCache(file, requireView().findViewById(R.id.ivBlock3))

      // preload barcode
      file = context.getCachedFile(cacheFolder, "barcode.png")
      loadCache(file, requireView().findViewById(R.id.ivBarcode))
    }
  }

  private fun showBarcode(contents: String, imageView: ImageView, filename: String) {
    try  {
      // EAN-13 takes 12 or 13 digits; other contents throw, which is caught and logged, leaving
      // ivBarcode empty. The bitmap is 330 by 100 dp.
      val bitmap = BarcodeEncoder().encodeBitmap(contents, BarcodeFormat.EAN_13,
          ViewUtil.dpToPx(330), ViewUtil.dpToPx(100))
      loadInto(bitmap, imageView, filename)
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  private fun loadInto(bitmap: Bitmap?, imageView: ImageView, filename: String) {
    val context = context ?: return
    // drawingCache is null when the cache was not built or the view has zero size.
    if (bitmap === null) return

    // The -90 degree turn swaps width and height, e.g. 330 by 100 becomes 100 by 330.
    val finalBitmap = bitmap.rotate(-90f)
    GlideApp.with(this)
        .load(finalBitmap)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(imageView)
    context.cacheFile(cacheFolder, filename, finalBitmap)
  }

  private fun loadCache(file: File, imageView: ImageView) {
    GlideApp.with(this)
        .load(file)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(imageView)
  }

  override fun showUser(user: UserEntity) {
    val context = context ?: return
    requireView().findViewById<TextView>(R.id.tvBonusNumber).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.tvBonusNumber).text = user.activeBalance.getBonusString(context)
  }
}

/**
 * Treats the value as hundredths: 250 gives 2.5 minus 2, which is above zero, so
 * small_change_bonus with 2.5; 300 gives the plural string for quantity 3. A negative value such
 * as -250 gives -0.5, so it takes the plural path with the quantity truncated to -2.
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

/**
 * Null views are skipped, so a missing id does not stop the other views from being cached.
 */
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

/**
 * The folder and file names must match those passed to getCachedFile, or loadCache finds nothing.
 */
internal fun Context.cacheFile(folder: String, fileName: String, bitmap: Bitmap): File {
    return ImageSaver(this)
        .setFileName(fileName)
        .setDirectoryName(folder)
        .save(bitmap)
}

/**
 * Uses a rotation matrix with filtering and returns a new bitmap.
 */
internal fun Bitmap.rotate(angle: Float): Bitmap {
    return Bitmap.createBitmap(
        this, 0, 0, width, height,
        Matrix().also { it.postRotate(angle) }, true
    )
}

internal fun Context.getCachedFile(folder: String, fileName: String): File {
    // getDir creates the private directory if it does not yet exist.
    return File(getDir(folder, Context.MODE_PRIVATE), fileName)
}
