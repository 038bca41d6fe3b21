/*
 * Saves bitmaps as PNG files. The two setters chain and choose where the next save writes.
 */
package com.rentador.seaofbeer.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a bitmap as PNG into a private app folder, the one Context.getDir(directoryName) gives.
 */
class ImageSaver(private val context: Context) {

    private var directoryName = "images"
    private var fileName = "image.png"

    fun setFileName(fileName: String): ImageSaver {
        this.fileName = fileName
        return this
    }

    fun setDirectoryName(directoryName: String): ImageSaver {
        this.directoryName = directoryName
        return this
    }

    fun save(bitmap: Bitmap): File {
        val file = File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName)
        // A file with the same name is overwritten. PNG is lossless, so the quality of 100 has no
        // effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
