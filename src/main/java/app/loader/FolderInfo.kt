package app.loader

/** A picture folder (MediaStore bucket); the id "all" stands for every picture. */
data class FolderInfo(val id: String, val name: String)
