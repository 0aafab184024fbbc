package ly.img.android.pesdk.ui.activity

import android.app.Activity

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult

/**
 * Stand-in for the editor screen, which is not rebuilt here: it shows nothing and, when it closes,
 * hands back a CANCELED result, as a broadcast when it was started for one.
 */
public open class EditorActivity : Activity() {
    override fun finish() {
        // The incoming settings go back unchanged, so the caller can read them from the result.
        val result = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED)
            .setProduct(IMGLYProduct.PESDK)
            .setSettingsList(EditorSDKResult(intent).settingsList)
            .result.intent
        val broadcastId = intent.getStringExtra(ImgLyIntent.BROADCAST_ID)
        // With a broadcast ID, the result goes out under that action instead of to
        // onActivityResult. Both paths must run before super.finish(), or the result is lost.
        if (broadcastId != null) sendBroadcast(result.setAction(broadcastId)) else setResult(RESULT_CANCELED, result)
        super.finish()
    }
}
