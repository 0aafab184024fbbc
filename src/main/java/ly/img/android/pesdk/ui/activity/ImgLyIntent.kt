/*
 * Starts a wrapped Intent in one of two ways: for a result, possibly after asking for permissions,
 * or as a plain start tagged with a broadcast id. ResultDelegator sends the start and the
 * permission prompt through one activity or fragment, so the answers come back to that caller. A
 * start that waits for permissions is kept in PermissionRequest.waiting under its request code. It
 * runs only once the app passes the grant on to PermissionRequest.onRequestPermissionsResult.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED

import ly.img.android.pesdk.ui.utils.PermissionRequest

/** Wraps the very Intent it is given and starts it. */
public open class ImgLyIntent(@JvmField protected val intent: Intent) {

    public fun startActivityForResult(delegator: ResultDelegator, requestCode: Int): Unit =
        delegator.startActivityForResult(intent, requestCode)

    /** Starts once all the permissions are granted, asking for the missing ones first. */
    public fun startActivityForResult(delegator: ResultDelegator, requestCode: Int, permissions: Array<String>) {
        // Checks against the host activity even when a fragment is asking, because runtime
        // permissions are granted to the whole app.
        val missing = permissions.filter { delegator.activity.checkSelfPermission(it) != PERMISSION_GRANTED }
        if (missing.isEmpty()) return startActivityForResult(delegator, requestCode)
        // A second wait under the same request code replaces the first one.
        PermissionRequest.waiting[requestCode] = Runnable { startActivityForResult(delegator, requestCode) }
        // Only the missing permissions are requested; with 1 of 3 granted, the prompt asks for the
        // other 2.
        delegator.requestPermissions(missing.toTypedArray(), requestCode)
    }

    public fun startActivityForBroadcast(delegator: ResultDelegator, broadcastId: String) {
        // Starts with no result; EditorActivity instead broadcasts its result, using this id as
        // the action.
        delegator.activity.startActivity(intent.putExtra(BROADCAST_ID, broadcastId))
    }

    /** Starts and asks through an activity or fragment, so that the answer comes back to it. */
    @Suppress("DEPRECATION")
    public class ResultDelegator private constructor(
        public val activity: Activity,
        private val start: (Intent, Int) -> Unit,
        private val ask: (Array<String>, Int) -> Unit
    ) {
        public constructor(activity: Activity) :
            this(activity, activity::startActivityForResult, activity::requestPermissions)

        public constructor(fragment: Fragment) :
            this(fragment.activity, fragment::startActivityForResult, fragment::requestPermissions)

        /**
         * requireActivity throws if the fragment is not attached.
         */
        public constructor(fragment: androidx.fragment.app.Fragment) :
            this(fragment.requireActivity(), fragment::startActivityForResult, fragment::requestPermissions)

        public fun startActivityForResult(intent: Intent, requestCode: Int): Unit = start(intent, requestCode)

        public fun requestPermissions(permissions: Array<String>, requestCode: Int): Unit = ask(permissions, requestCode)
    }

    public companion object {
        public const val SETTINGS_LIST = "SETTINGS_LIST"
        public const val BROADCAST_ID = "BROADCAST_ID"
    }
}
