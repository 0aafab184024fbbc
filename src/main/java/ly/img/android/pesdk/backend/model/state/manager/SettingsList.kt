package ly.img.android.pesdk.backend.model.state.manager

import java.io.Serializable

/** The editor setup; travels in an Intent. */
public open class SettingsList : Serializable
