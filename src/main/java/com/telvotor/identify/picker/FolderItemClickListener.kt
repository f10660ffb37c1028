/*
 * Handles a tap in the folder popup. It updates the adapter's selection and tells the view model
 * which folder to show. Then it relabels the title and closes the popup. All the state it touches
 * lives on MediaPickerActivity.
 */
package com.telvotor.identify.picker

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import app.loader.FolderInfo

/** A folder chosen in the popup: it is marked, its pictures fill the grid and its name shows. */
class FolderItemClickListener(val activity: MediaPickerActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val folder = activity.popupAdapter.getItem(position) as FolderInfo
        activity.popupAdapter.selectedFilter = folder
        activity.popupAdapter.notifyDataSetChanged()
        activity.viewModel.selectFolder(folder)
        // The folder whose id is "all" shows a localized label instead of its own name;
        // TextUtils.equals also copes with a null id.
        activity.viewBinding.folderName.text = if (TextUtils.equals("all", folder.id)) {
            activity.getString(com.telvotor.identify.R.string.tip_all_album)
        } else {
            folder.name
        }
        activity.popupWindow.dismiss()
    }
}
