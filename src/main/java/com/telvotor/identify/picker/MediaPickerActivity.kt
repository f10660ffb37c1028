/*
 * Shows a three-column grid of image thumbnails loaded with Glide, and a folder list in a
 * ListPopupWindow whose rows are drawn by FolderFilterAdapter. onCreate checks read access to
 * images. When it is granted, it asks MediaPickerViewModel to load folders. Otherwise it starts a
 * permission request through PermissionHelper. The folders and items LiveData are observed from
 * creation, so data arriving from the view model feeds the grid and popup adapters. Picked items
 * reach the caller through the static onSelectionCallback, which finish clears so it lasts one
 * picker session.
 */
package com.telvotor.identify.picker

import base.BaseActivity
import a8.CropLoadingDialog
import a8.DisplayUtils
import a8.ResultObserver
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.activity.viewModels
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telvotor.identify.picker.PickerConfig.PickerParam
import com.umeng.umzid.R
import com.widget.storin.picker.vm.MediaPickerViewModel
import permission.PermissionHelper
import h7.PickerItemClickListener
import i4.MediaPickerItemDirectoryBinding
import i4.ActivityPickerBinding
import i4.PickerItemBinding
import app.loader.FolderInfo
import app.loader.MediaItem
import app.ui.click.ActionClickListener
import app.callbacks.PickerPermissionCallback
import app.classify.support.SwitchObserver
import androidx.core.content.ContextCompat
import app.click.ClickDispatcher

class MediaPickerActivity : BaseActivity() {

    lateinit var viewBinding: ActivityPickerBinding

    /**
     * selectedItem and pickedItems are passed as they stand to onSelectionCallback when request
     * 274 returns RESULT_OK in multi-select mode.
     */
    var selectedItem: MediaItem? = null
    var popupItemHeight: Int = 0
    val pickedItems: ArrayList<MediaItem> by lazy { arrayListOf() }
    /**
     * viewModels scopes this to the activity, so it survives configuration changes and its
     * LiveData hands the latest values to the observers registered again in onCreate.
     */
    val viewModel by viewModels<MediaPickerViewModel>()
    private var pickerParam: PickerParam? = null

    val gridAdapter: PickerGridAdapter by lazy { PickerGridAdapter(PickerItemClickHandler(this)) }
    val popupWindow: ListPopupWindow by lazy { ListPopupWindow(this) }
    val popupAdapter: FolderFilterAdapter by lazy { FolderFilterAdapter() }
    /**
     * This is kept as a Lazy rather than a delegate, so callers go through value. The dialog is
     * built on the first read, which in onCreate happens only on the granted path.
     */
    val loadingDialog = lazy { CropLoadingDialog(this) }

    /**
     * These companion fields are static, so they outlive any one activity instance.
     * onSelectionCallback receives the picked list, the selected item and a flag, and returning
     * true keeps the picker open.
     */
    companion object {
        var onResumeCallback: (() -> Unit)? = null
        var onSelectionCallback: ((List<MediaItem>, MediaItem?, Boolean) -> Boolean)? = null
    }

    class PickerViewHolder(val viewBinding: PickerItemBinding) : RecyclerView.ViewHolder(viewBinding.getRoot())

    /**
     * dataList starts empty and getItemCount follows it, so cells appear only once the list is
     * filled and the adapter is notified.
     */
    inner class PickerGridAdapter(val onItemClick: PickerItemClickHandler) : RecyclerView.Adapter<PickerViewHolder>() {

        val dataList: ArrayList<MediaItem> by lazy { arrayListOf() }

        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            val item = dataList.get(position)
            val binding: PickerItemBinding = holder.viewBinding
            // centerCrop fills the whole ImageView and crops the overflow, so images of different
            // aspect ratios fill their cells the same way.
            Glide.with(binding.image).load(item.uri).centerCrop().into(binding.image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
            val itemBinding: PickerItemBinding = PickerItemBinding.inflate(LayoutInflater.from(parent.context), null, false)
            val pickerViewHolder = PickerViewHolder(itemBinding)
            // The listener is attached once per view holder at creation. Rebinding a recycled
            // holder to another item keeps the same listener object.
            itemBinding.getRoot().setOnClickListener(PickerItemClickListener(1, pickerViewHolder, this))
            return pickerViewHolder
        }

        override fun getItemCount(): Int = dataList.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityPickerBinding.inflate(layoutInflater, null, false).also {
            viewBinding = it
            setContentView(viewBinding.root)
        }

        // This may be null when the extra is missing. The later check compares multiSelect with ==
        // true, so a missing parameter counts as not multi-select.
        pickerParam = intent.getParcelableExtra("extra_picker_param")
        popupItemHeight = DisplayUtils.dp(this, 40)

        viewBinding.toolbar.initStatusBarHeight()
        viewBinding.toolbar.setTitle(R.string.tag_media_read)

        // GridSpacingDecoration reads this span count of 3 back to size the gaps.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        viewBinding.recyclerView.addItemDecoration(GridSpacingDecoration(DisplayUtils.dp(this, 3)))
        viewBinding.recyclerView.adapter = gridAdapter

        // The popup is 150 dp wide, converted to pixels, and anchored to anchorView. As a modal
        // popup it receives all touch and key input while it is showing.
        popupWindow.also {
            it.width = DisplayUtils.dp(this, 150)
            it.anchorView = viewBinding.anchorView
            it.setAdapter(popupAdapter)
            it.isModal = true
            it.setBackgroundDrawable(getDrawable(R.drawable.bg_list_popup))
            it.setDropDownGravity(Gravity.BOTTOM)
            it.setOnItemClickListener(FolderItemClickListener(this))
        }

        viewModel.folders.observe(this, SwitchObserver(1, this))
        viewModel.items.observe(this, ResultObserver(this, 0))

        viewBinding.pickButton.setOnClickListener(ClickDispatcher(this, 1))

        // READ_MEDIA_IMAGES covers images from Android 13 (API 33, TIRAMISU) onward and
        // READ_EXTERNAL_STORAGE before it, so the list holds the single entry that this device
        // checks.
        val permissions = arrayListOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
        val permission = permissions[0]
        // PERMISSION_GRANTED takes the granted path. It hides the permission prompt, starts loading,
        // and shows the dialog until the observers receive data.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            viewBinding.permissionTip.visibility = View.GONE
            viewModel.loadFolders(this)
            loadingDialog.value.show()
        } else {
            // On the denied path the tip text embeds the app name, the grant button gets a
            // listener built with the same permission list, and a request starts at once.
            viewBinding.tipText.text = getString(R.string.tip_need_permission, getString(R.string.app_name))
            viewBinding.grantButton.setOnClickListener(ActionClickListener(this, permissions, 1))
            PermissionHelper(this)
                .resolvePermissions(permissions)
                .request(PickerPermissionCallback(4, this))
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so a callback registered for this session cannot be
        // invoked later through the static field.
        onSelectionCallback = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK leaves the picker untouched.
        if (resultCode != Activity.RESULT_OK) return

        // Only request 274 in multi-select mode is handled here. A missing callback, or one
        // returning false, closes the picker.
        if (requestCode == 274) {
            data?.getStringExtra("path")
            if (pickerParam?.multiSelect == true) {
                val callback = onSelectionCallback
                if (callback == null || !callback(pickedItems, selectedItem, true)) {
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first after onStart and each return from
        // another screen.
        onResumeCallback?.invoke()
    }

    /**
     * filterInfos starts empty and selectedFilter starts null, so no row shows its image until
     * something sets the selection.
     */
    class FolderFilterAdapter : BaseAdapter() {

        val filterInfos: ArrayList<FolderInfo> by lazy { arrayListOf() }
        var selectedFilter: FolderInfo? = null

        override fun getCount(): Int = filterInfos.size

        override fun getItem(position: Int): Any = filterInfos.get(position)

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val view: View
            val folderViewHolder: FolderViewHolder
            // A new row stores its holder in the view tag and a recycled row reads it back, so
            // each row view is inflated only once.
            if (convertView == null) {
                val rowBinding: MediaPickerItemDirectoryBinding = MediaPickerItemDirectoryBinding.inflate(LayoutInflater.from(parent?.context), null, false)
                view = rowBinding.getRoot()
                folderViewHolder = FolderViewHolder(rowBinding)
                view.tag = folderViewHolder
            } else {
                view = convertView
                folderViewHolder = view.tag as FolderViewHolder
            }
            val info = filterInfos.get(position)
            val selected = selectedFilter
            val binding = folderViewHolder.viewBinding
            binding.text.setText(info.name)
            // The check uses FolderInfo equality. INVISIBLE rather than GONE keeps the row layout
            // the same whether or not the row is selected.
            binding.image.visibility = if (info != selected) View.INVISIBLE else View.VISIBLE
            return view
        }

        inner class FolderViewHolder(val viewBinding: MediaPickerItemDirectoryBinding)
    }

    inner class GridSpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The adapter position modulo the span gives the column, which holds only if every
            // item takes one span. Without a GridLayoutManager the span stays 1, so both side
            // insets are 0.
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
            parent.adapter?.itemCount

            var currentSpanCount = 1
            if (parent.layoutManager is GridLayoutManager) {
                currentSpanCount = (parent.layoutManager as GridLayoutManager).spanCount
            }

            // Splits the gaps between columns so that every cell gets the same width.
            val spaceDiff = space * (currentSpanCount - 1) / currentSpanCount
            val spaceLeft = (space - spaceDiff) * (position % currentSpanCount)
            outRect.set(spaceLeft, 0, spaceDiff - spaceLeft, space)
        }
    }
}
