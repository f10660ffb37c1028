/*
 * Orders FolderInfo values ascending by the natural ordering of sortKey.
 */
package app.sort

import app.loader.FolderInfo

class ItemComparator : Comparator<FolderInfo> {
    override fun compare(lhs: FolderInfo, rhs: FolderInfo): Int {
        return lhs.sortKey.compareTo(rhs.sortKey)
    }
}
