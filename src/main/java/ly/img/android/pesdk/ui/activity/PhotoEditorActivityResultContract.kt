/*
 * Adapts the photo editor to the AndroidX activity-result API: createIntent turns a SettingsList
 * into an Intent for the editor activity through PhotoEditorBuilder, and parseResult turns
 * whatever Intent comes back into an EditorSDKResult, building a canceled result when none
 * arrives.
 */
package ly.img.android.pesdk.ui.activity

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * This class provides a contract for starting the [PhotoEditorActivity] via
 * [androidx.activity.result.ActivityResultLauncher.launch].
 * It also handles creating the correct [Intent] and parses the provided
 * [EditorSDKResult] into an appropriate object.
 */
public class PhotoEditorActivityResultContract @JvmOverloads constructor(
    public val activityClass: Class<out EditorActivity>? = null
) : ActivityResultContract<SettingsList, EditorSDKResult>() {

    override fun createIntent(context: Context, input: SettingsList): Intent {
        // A class passed to the constructor takes precedence; when it is null,
        // PhotoEditorBuilder's default activity class is used.
        val intent = Intent(context, activityClass ?: PhotoEditorBuilder.activityClass)
        // The builder is given this same Intent, which is then returned unchanged by reference.
        PhotoEditorBuilder(intent).setSettingsList(input)
        return intent
    }

    /**
     * resultCode is never read; only whether an Intent is present decides which result is built.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): EditorSDKResult {
        return intent
                ?.let { EditorSDKResult(it) }
                ?: EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED_BY_SYSTEM)
                    .also {
                        // With no returned Intent, the fallback CANCELED_BY_SYSTEM result is
                        // tagged with the PESDK product and a newly created
                        // PhotoEditorSettingsList(false).
                        it.setProduct(IMGLYProduct.PESDK)
                        it.setSettingsList(PhotoEditorSettingsList(false))
                    }
                    .result
    }
}
