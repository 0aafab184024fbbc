package ly.img.android.pesdk.ui.utils

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED

/** Keeps the starts that wait for a permission grant, by request code. */
public object PermissionRequest {
    @JvmField
    public val NEEDED_PREVIEW_PERMISSIONS_AND_FINE_LOCATION: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Holds one pending start per request code.
     */
    internal val waiting = HashMap<Int, Runnable>()

    /** The app calls this from its own onRequestPermissionsResult. */
    @JvmStatic
    public fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The entry is removed before the check, so a refusal drops the start and a later grant on
        // that code starts nothing.
        val start = waiting.remove(requestCode)
        // An empty grant list counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PERMISSION_GRANTED }) start?.run()
    }
}
