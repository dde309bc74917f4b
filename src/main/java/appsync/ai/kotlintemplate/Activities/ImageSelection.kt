/*
 * Lets the user pick a gallery image or take a camera picture, writes it to a new file in the
 * cache directory and finishes. The result travels through the companion's static fields, not an
 * activity result; MainActivity uploads file on resume once imageReady is true, then clears the
 * flag.
 */
package appsync.ai.kotlintemplate.Activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import app.core.AppHelper

import com.teamup.app_sync.AppSyncToast

import java.io.File
import java.io.FileOutputStream

import rappid.`in`.ots.R

/**
 * Picks a picture from the gallery or the camera, copies it into a file and hands it back through
 * the companion: the caller reads imageReady, file and capturedPath on resume.
 */
class ImageSelection : AppCompatActivity() {

    companion object {
        /**
         * The same companion under the name Java callers read.
         */
        @JvmField
        val state = this
        @get:JvmName("isImageReady")
        var imageReady = false
        /**
         * lateinit: reading it before the first successful pick throws.
         */
        lateinit var file: File
        var capturedPath = ""
        const val GALLERY = 11
        const val CAMERA = 12
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_selection)
        findViewById<Button>(R.id.gallery_btn).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY)
        }
        findViewById<Button>(R.id.camera_btn).setOnClickListener {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result returns without touching the fields and leaves this screen
        // open.
        if (resultCode != RESULT_OK || data == null) return
        val picked = File(cacheDir, "IMG_" + System.currentTimeMillis() + ".jpg")
        try {
            // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail in the
            // "data" extra, and that is what the camera branch saves as JPEG at quality 90; any
            // other request code is handled as a gallery pick.
            FileOutputStream(picked).use { out ->
                if (requestCode == CAMERA) {
                    (data.extras?.get("data") as Bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out)
                } else {
                    contentResolver.openInputStream(data.data!!)!!.use { it.copyTo(out) }
                }
            }
        } catch (e: Exception) {
            AppSyncToast.showToast(this, "Could not read the picture")
            return
        }
        // The file and path are set before the flag, so a reader that sees imageReady finds them
        // filled.
        file = picked
        capturedPath = picked.absolutePath
        imageReady = true
        finish()
        AppHelper.overrideFadeTransition(this)
    }
}
