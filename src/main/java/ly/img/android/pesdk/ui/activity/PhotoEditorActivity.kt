package ly.img.android.pesdk.ui.activity

/** The photo editor screen; see [EditorActivity]. */
public class PhotoEditorActivity : EditorActivity()
