/*
 * Robolectric tests that run the camera and editor start paths from end to end. They cover asking
 * for missing permissions, resuming a start after a grant, and refusing a start on a denial. They
 * also check that the editor's CANCELED result reaches a fragment, a broadcast receiver and a
 * result contract. The helpers build hosts, pull camera starts off the shadow's queue, and run
 * PhotoEditorActivity until it finishes. Before each test, setUp supplies the app context and
 * turns on the camera feature.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.*
import android.content.pm.PackageManager.FEATURE_CAMERA
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct.PESDK
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.EditorSDKResult.Status
import ly.img.android.pesdk.ui.utils.PermissionRequest
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * A FragmentActivity, so that an androidx Fragment can be attached.
     */
    class Host : FragmentActivity()
    /**
     * A custom EditorActivity subclass that a contract can target.
     */
    class MyEditor : EditorActivity()

    class Caller : Fragment() {
        /**
         * Holds the last request code and data delivered to this fragment; it stays null until a
         * result arrives.
         */
        var result: Pair<Int, Intent?>? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            result = requestCode to data
        }

        /**
         * Passes grants on to PermissionRequest, which is what resumes a waiting start.
         */
        override fun onRequestPermissionsResult(code: Int, permissions: Array<String>, grants: IntArray) =
            PermissionRequest.onRequestPermissionsResult(code, permissions, grants)
    }

    private val app = RuntimeEnvironment.getApplication()
    private val needed = PermissionRequest.NEEDED_PREVIEW_PERMISSIONS_AND_FINE_LOCATION
    /**
     * The settings that every edited result is expected to carry back.
     */
    private val settings = PhotoEditorSettingsList(true)

    @Before
    fun setUp() {
        IMGLY.appContext = app
        // Camera feature on, because ExternalImageCaptureBuilder throws when it is missing.
        shadowOf(app.packageManager).setSystemFeature(FEATURE_CAMERA, true)
    }

    private fun activity() = buildActivity(Activity::class.java).setup().get()

    private fun host() = buildActivity(Host::class.java).setup().get().let { host ->
        Caller().also { host.supportFragmentManager.beginTransaction().add(it, "c").commitNow() }
    }

    /**
     * Pops the started-for-result queue until it is empty and keeps only image capture starts, so
     * a later call sees only newer starts.
     */
    private fun cameraStarts(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .filter { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }.toList()

    private fun edit(intent: Intent): ShadowActivity {
        assertEquals(PhotoEditorActivity::class.java.name, intent.component!!.className)
        // Runs the editor and finishes it at once, so it sends back its CANCELED result.
        return shadowOf(buildActivity(PhotoEditorActivity::class.java, intent).setup().get().apply { finish() })
    }

    /**
     * An edited result has status CANCELED, product PESDK and the test's settings.
     */
    private fun assertEdited(data: Intent) = EditorSDKResult(data).run {
        assertEquals(listOf(Status.CANCELED, PESDK, settings), listOf(resultStatus, product, settingsList))
    }

    @Test
    fun cameraAsksForPermissionsThenStartsForTheFragment() {
        val caller = host()
        val host = caller.requireActivity()
        // No permission is granted yet, so this prompts for all three instead of starting.
        ExternalImageCaptureBuilder().startActivityForResult(caller, 3)
        val asked = shadowOf(host).lastRequestedPermission
        assertArrayEquals(needed, asked.requestedPermissions)
        assertTrue(cameraStarts(host).isEmpty())
        // IntArray(3) is three zeros, and PERMISSION_GRANTED is 0, so the waiting start runs.
        host.onRequestPermissionsResult(asked.requestCode, needed, IntArray(3))
        // The fragment made the start, so the host passes this result on to it.
        shadowOf(host).receiveResult(cameraStarts(host).single().intent, Activity.RESULT_OK, Intent())
        assertEquals(3, caller.result!!.first)
    }

    @Test
    fun cameraStartsAtOnceWhenGranted() {
        // Granted before the start, so no prompt is needed.
        shadowOf(app).grantPermissions(*needed)
        val activity = activity()
        val fragment = android.app.Fragment()
        activity.fragmentManager.beginTransaction().add(fragment, "f").commitNow()
        ExternalImageCaptureBuilder().startActivityForResult(activity, 1)
        ExternalImageCaptureBuilder().startActivityForResult(fragment, 2)
        // The queue gives the newest start first, so request code 2 comes before 1.
        assertEquals(listOf(2, 1), cameraStarts(activity).map { it.requestCode })
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun cameraIsRefusedWithoutCameraOrAPermission() {
        // Only CAMERA is granted, so the prompt covers the other two.
        shadowOf(app).grantPermissions(needed[0])
        val activity = activity()
        ExternalImageCaptureBuilder().startActivityForResult(activity, 4)
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        assertArrayEquals(needed.copyOfRange(1, 3), asked)
        // The denial (-1) removes the waiting start, so the all-granted answer on the next line
        // finds nothing to run.
        PermissionRequest.onRequestPermissionsResult(4, asked, intArrayOf(0, -1))
        PermissionRequest.onRequestPermissionsResult(4, asked, intArrayOf(0, 0))
        assertTrue(cameraStarts(activity).isEmpty())

        shadowOf(app.packageManager).setSystemFeature(FEATURE_CAMERA, false)
        // Without the camera feature, the builder's constructor throws.
        assertThrows(IllegalArgumentException::class.java) { ExternalImageCaptureBuilder() }
    }

    @Test
    fun editorResultReachesTheCaller() {
        val caller = host()
        val host = caller.requireActivity()
        // Builds from the host but starts through the fragment, with request code 7.
        PhotoEditorBuilder(host).setSettingsList(settings).startActivityForResult(caller, 7)
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val editor = edit(started)
        // Hands the editor's result code and Intent back as the host's activity result.
        shadowOf(host).receiveResult(started, editor.resultCode, editor.resultIntent)
        assertEquals(7, caller.result!!.first)
        assertEdited(caller.result!!.second!!)
    }

    @Test
    fun editorResultReachesTheBroadcastReceivers() {
        val activity = activity()
        var received: Intent? = null
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received = intent
            }
        }, IntentFilter("edited"), Context.RECEIVER_NOT_EXPORTED)
        // No result is requested; the editor should send a broadcast with action "edited" instead.
        PhotoEditorBuilder(activity).setSettingsList(settings).startActivityForBroadcast(activity, "edited")
        edit(shadowOf(activity).nextStartedActivity)
        // Broadcasts are delivered on the main looper, so it is run until idle before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertEdited(received!!)
    }

    @Test
    fun contractCarriesSettingsAndParsesResults() {
        val contract = PhotoEditorActivityResultContract()
        val intent = contract.createIntent(app, settings)
        // A contract given a class targets that class instead.
        val custom = PhotoEditorActivityResultContract(MyEditor::class.java).createIntent(app, settings)
        assertEquals(MyEditor::class.java.name, custom.component!!.className)
        assertEdited(contract.parseResult(Activity.RESULT_OK, edit(intent).resultIntent).intent)

        // With no data Intent, the contract still yields a CANCELED_BY_SYSTEM result for PESDK
        // that carries a PhotoEditorSettingsList.
        val canceled = contract.parseResult(Activity.RESULT_CANCELED, null)
        assertEquals(listOf(Status.CANCELED_BY_SYSTEM, PESDK), listOf(canceled.resultStatus, canceled.product))
        assertTrue(canceled.settingsList is PhotoEditorSettingsList)
    }
}
