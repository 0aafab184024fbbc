package ly.img.android

import android.content.Context

/** Holds the application context; the app hands it in once. */
public object IMGLY {
    /**
     * Reading this before the app sets it throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    public lateinit var appContext: Context
}
