// Stands for Android's MediaProvider (the device's MediaStore, authority "media"), which is part of
// the OS and not served here: Robolectric has no media store, so tests and the start command register
// this one (Robolectric.setupContentProvider(MediaProvider::class.java, "media")) and insert pictures
// into MediaStore.Images.Media.EXTERNAL_CONTENT_URI with their _data file, bucket id and bucket name.
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

class MediaProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT," +
                " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)"
        )
        return true
    }

    // content://media/<volume>/images/media[/<id>]
    private fun rowId(uri: Uri): String? = uri.lastPathSegment?.takeIf { s -> s.all { it.isDigit() } }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val id = rowId(uri)
        return if (id == null) db.query("images", projection, selection, selectionArgs, null, null, sortOrder)
        else db.query("images", projection, "_id = ?", arrayOf(id), null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("images", null, values ?: ContentValues()))

    /**
     * Opens read-only whatever the mode, unlike Android's, which honours write modes.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        db.query("images", arrayOf("_data"), "_id = ?", arrayOf(rowId(uri)), null, null, null).use {
            if (!it.moveToFirst()) return null
            return ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }
    }

    /**
     * Changes nothing and returns 0; Android's MediaProvider updates the matching rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    /**
     * Deletes nothing and returns 0, while Android's removes the matching rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String = "image/*"
}
