/*
 * Builds an image-capture intent for the device camera and launches it for a result from a
 * platform Activity, a platform Fragment or an AndroidX Fragment. Each launcher wraps its caller
 * in a ResultDelegator and passes the preview-and-fine-location permission set to the
 * three-argument startActivityForResult.
 */
package ly.img.android.pesdk.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import ly.img.android.IMGLY;
import ly.img.android.pesdk.ui.utils.PermissionRequest;

/**
 * Provides transparent IntentBuilder to Capture an image from the device camera.
 */
@SuppressWarnings("unused")
class ExternalImageCaptureBuilder extends ImgLyIntent {

    /**
     * Throws IllegalArgumentException, with no message, when the application's package manager
     * reports no camera, so construction fails on such devices.
     */
    private static Intent getImageCaptureIntent() {
        if (!IMGLY.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            throw new IllegalArgumentException();
        }
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public ExternalImageCaptureBuilder() {
        // The intent comes from a static helper because it must be built before the super call.
        super(getImageCaptureIntent());
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResult(new ResultDelegator(activity),
                requestCode,
                PermissionRequest.NEEDED_PREVIEW_PERMISSIONS_AND_FINE_LOCATION);
    }

    public void startActivityForResult(Fragment fragment, int requestCode) {
        startActivityForResult(new ResultDelegator(fragment),
                requestCode,
                PermissionRequest.NEEDED_PREVIEW_PERMISSIONS_AND_FINE_LOCATION);
    }

    public void startActivityForResult(androidx.fragment.app.Fragment fragment, int requestCode) {
        startActivityForResult(new ResultDelegator(fragment),
                requestCode,
                PermissionRequest.NEEDED_PREVIEW_PERMISSIONS_AND_FINE_LOCATION);
    }
}
