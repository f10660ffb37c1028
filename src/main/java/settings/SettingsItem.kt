package settings

/** A row of the settings list; the adapter shows its title. */
open class SettingsItem(val title: String)

/** A row with a switch. onToggle gets the row's position and the new state. */
class SwitchItem(title: String, var checked: Boolean, val onToggle: (Int, Boolean) -> Unit) : SettingsItem(title)

/** A row that runs onClick with its position and itself when tapped. */
class ClickItem(title: String, val onClick: (Int, SettingsItem) -> Unit) : SettingsItem(title)
