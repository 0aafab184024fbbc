/*
 * The photo editor's settings type; as a SettingsList it is Serializable and can travel as an
 * Intent extra.
 */
package ly.img.android.pesdk

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

public class PhotoEditorSettingsList(initDefaults: Boolean) : SettingsList()
