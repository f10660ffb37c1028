/*
 * Turns a grid tap into a single-picture choice and lets the shared selection callback decide
 * whether the picker stays open.
 */
package com.telvotor.identify.picker

import app.loader.MediaItem

/**
 * The picker grid's item click: the tapped picture becomes the choice and goes to the selection
 * callback; as in onActivityResult, a missing callback or a false answer closes the picker.
 */
class PickerItemClickHandler(val activity: MediaPickerActivity) {
    fun invoke(item: MediaItem) {
        activity.selectedItem = item
        // Clearing first leaves pickedItems holding exactly the tapped item.
        activity.pickedItems.clear()
        activity.pickedItems.add(item)
        val callback = MediaPickerActivity.onSelectionCallback
        if (callback == null || !callback(activity.pickedItems, item, false)) {
            activity.finish()
        }
    }
}
