package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent

import ly.img.android.pesdk.PhotoEditorSettingsList

/**
 * This is a [EditorBuilder] which inits a [PhotoEditorActivity] by default.
 */
public open class PhotoEditorBuilder : EditorBuilder {
    /**
     * Inits a PhotoEditorBuilder with the given intent
     *
     * @param intent the intent used to start the editor activity
     */
    public constructor(intent: Intent) : super(intent)

    /**
     * @param activity      Activity where the resulted onActivityResult() call will be posted
     * @param activityClazz Override the standard PhotoEditorActivity with your own Activity.
     */
    @JvmOverloads
    public constructor(
        activity: Activity,
        activityClazz: Class<out Activity> = activityClass
    ) : super(
        activity,
        activityClazz
    )

    /**
     * Starts the [PhotoEditorActivity] and put the [EditorSDKResult] intent
     * to the given broadcast
     *
     * @param context     the activity, it will be forwarded to the Intent
     * @param broadcastId the ID of the given broadcast
     * @see startActivityForResult
     */
    @Deprecated("Use WorkManager with DocumentRenderWorker instead.")
    public open fun startActivityForBroadcast(context: Activity, broadcastId: String) {
        // Wrapping the activity in a ResultDelegator lets the base class deliver results the same
        // way for activities and both fragment kinds.
        super.startActivityForBroadcast(ImgLyIntent.ResultDelegator(context), broadcastId)
    }

    /**
     * Starts the [PhotoEditorActivity] for a result.
     * <br></br> The result will be send as active result to the given activity.
     *
     * @param context  the activity, it will be forwarded to the Intent
     * @param resultId defines the `requestCode` param on
     * [android.app.Activity.onActivityResult].
     * You need the same id for the `requestCode` to receive the onActivityResult on your context.
     * @see startActivityForResult
     */
    public open fun startActivityForResult(context: Activity, resultId: Int) {
        // The same resultId must be used as the requestCode in onActivityResult, or the result
        // will not be matched to this launch.
        super.startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Starts the [PhotoEditorActivity] for a result.
     * <br></br> The result will be send as active result to the given fragment.
     *
     * @param context  The fragment to start the PhotoEditorActivity and to send the result to.
     * @param resultId defines the `requestCode` param on [android.app.Activity.onActivityResult].
     * You need the same id for the `requestCode` to receive the onActivityResult on your context.
     * @see startActivityForResult
     */
    public open fun startActivityForResult(context: Fragment, resultId: Int) {
        // This overload takes the platform android.app.Fragment. The AndroidX fragment has its own
        // overload below, because the two types are unrelated.
        super.startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Starts the [PhotoEditorActivity] for a result.
     * <br></br> The result will be send as active result to the given fragment.
     *
     * @param context  The fragment to start the PhotoEditorActivity and to send the result to.
     * @param resultId defines the `requestCode` param on [android.app.Activity.onActivityResult].
     * You need the same id for the `requestCode` to receive the onActivityResult on your context.
     * @see startActivityForResult
     */
    public open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
        // Wrapping the AndroidX fragment means the result comes back to that fragment, not to its
        // host activity.
        super.startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Setup the Editor with the given SettingsList.
     *
     * @param settingsList the settings list which defines the editor setup
     */
    public open fun setSettingsList(settingsList: PhotoEditorSettingsList): PhotoEditorBuilder {
        // This returns this builder rather than the base type, so chained calls can still reach
        // the PhotoEditorBuilder overloads.
        super.setSettingsList(settingsList)
        return this
    }

    /**
     * The activityClass default of the Activity constructor and the result contract's fallback
     * both read this field, so changing it changes both.
     */
    public companion object {
        /**
         * The default activity started by this builder
         */
        @JvmField
        public val activityClass: Class<out Activity> = PhotoEditorActivity::class.java
    }
}
