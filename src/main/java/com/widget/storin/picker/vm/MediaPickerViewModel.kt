/*
 * Loads the picture list once on an IO coroutine, then serves folder filters from memory.
 * loadFolders queries MediaStore, caches every picture with its bucket id and posts the folder
 * list. selectFolder filters that cache on the main thread and returns an empty list until the
 * first load has finished.
 */
package com.widget.storin.picker.vm

import android.app.Activity
import android.content.ContentUris
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loader.FolderInfo
import app.loader.MediaItem
import com.telvotor.identify.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the device's pictures from MediaStore, offers their folders (the first being "all") and
 * the pictures of the chosen folder.
 */
class MediaPickerViewModel : ViewModel() {

    val folders = MutableLiveData<List<FolderInfo>>()
    val items = MutableLiveData<List<MediaItem>>()

    // Every picture with the id of its folder, newest first.
    @Volatile
    private var loaded: List<Pair<String, MediaItem>> = emptyList()

    fun loadFolders(activity: Activity) {
        // The application's resolver keeps the background query from holding on to the activity.
        val resolver = activity.applicationContext.contentResolver
        val all = FolderInfo("all", activity.getString(R.string.tip_all_album))
        viewModelScope.launch(Dispatchers.IO) {
            val pictures = ArrayList<Pair<String, MediaItem>>()
            val buckets = LinkedHashMap<String, FolderInfo>()
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            // A null cursor skips the loop, so only the all folder is posted.
            resolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use {
                while (it.moveToNext()) {
                    // Columns follow the projection order: 0 is the id, 1 the bucket id, 2 the
                    // bucket name. A null bucket id becomes an empty string so the picture is
                    // still listed.
                    val bucketId = it.getString(1) ?: ""
                    pictures.add(bucketId to MediaItem(ContentUris.withAppendedId(uri, it.getLong(0))))
                    // LinkedHashMap keeps first-seen order. With the newest picture in Camera and
                    // an older one in Screenshots, the folders become all, Camera, Screenshots.
                    if (!buckets.containsKey(bucketId)) buckets[bucketId] = FolderInfo(bucketId, it.getString(2) ?: "")
                }
            }
            // Stored before posting, so an observer reacting to folders can already filter.
            loaded = pictures
            folders.postValue(listOf(all) + buckets.values)
        }
    }

    fun selectFolder(folder: FolderInfo) {
        // The all id matches every picture, and newest-first order is kept.
        items.value = loaded.filter { folder.id == "all" || it.first == folder.id }.map { it.second }
    }
}
