/*
 * Builds the Intent that opens an editor activity; setSettingsList adds the extra that
 * EditorActivity copies into its result.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/** Builds the Intent that starts an editor activity. */
public open class EditorBuilder(intent: Intent) : ImgLyIntent(intent) {
    public constructor(activity: Activity, activityClass: Class<out Activity>) :
        this(Intent(activity, activityClass))

    /**
     * Returns this builder, so a start call can be chained after it.
     */
    public open fun setSettingsList(settingsList: SettingsList): EditorBuilder =
        apply { intent.putExtra(SETTINGS_LIST, settingsList) }
}
