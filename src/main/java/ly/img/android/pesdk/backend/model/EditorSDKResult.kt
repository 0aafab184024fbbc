/*
 * Writes and reads an editor result as extras on one Intent. The Builder puts a status, a product
 * and a settings list into a new Intent, and each getter casts its extra back out every time it is
 * read. The keys on both sides must match, and SETTINGS_LIST is the key ImgLyIntent also uses.
 */
package ly.img.android.pesdk.backend.model

import android.content.Intent

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.ImgLyIntent

/** The editor's result, read from the Intent that carries it. */
@Suppress("DEPRECATION")
public class EditorSDKResult(public val intent: Intent) {
    /**
     * A cast to a non-null type, so an Intent without STATUS throws here instead of yielding null.
     */
    public val resultStatus: Status get() = intent.getSerializableExtra("STATUS") as Status
    public val product: IMGLYProduct? get() = intent.getSerializableExtra("PRODUCT") as IMGLYProduct?
    public val settingsList: SettingsList? get() = intent.getSerializableExtra(ImgLyIntent.SETTINGS_LIST) as SettingsList?

    public enum class Status { CANCELED, CANCELED_BY_SYSTEM }

    public class Builder(status: Status) {
        /**
         * Every setter below writes straight into this result's Intent.
         */
        public val result: EditorSDKResult = EditorSDKResult(Intent().putExtra("STATUS", status))

        public fun setProduct(product: IMGLYProduct): Builder = apply { result.intent.putExtra("PRODUCT", product) }

        /**
         * A null settings list is stored as a null extra and reads back as null.
         */
        public fun setSettingsList(settingsList: SettingsList?): Builder =
            apply { result.intent.putExtra(ImgLyIntent.SETTINGS_LIST, settingsList) }
    }
}
