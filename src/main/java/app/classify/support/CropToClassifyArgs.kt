/*
 * Holds the four arguments of one navigation action and gives them to the Navigation component as
 * NavDirections. getArguments packs them into a new Bundle under the keys menu, saved_path,
 * result_uri and photo_from, and the receiving destination must read them back under those keys.
 * equals and hashCode cover all four fields, so instances built from equal values compare equal.
 */
package app.classify.support

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

class CropToClassifyArgs(
    public val menu: Int,
    public val savedPath: String,
    public val resultUri: Uri,
    public val photoFrom: String
) : NavDirections {
    override fun getActionId(): Int = 2131230781

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("menu", this.menu)
        result.putString("saved_path", this.savedPath)
        // Uri implements Parcelable, so the first branch runs and the Uri is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putParcelable("result_uri", this.resultUri)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putSerializable("result_uri", this.resultUri as Serializable)
        } else {
            throw UnsupportedOperationException(Uri::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putString("photo_from", this.photoFrom)
        return result
    }

    override fun hashCode(): Int {
        // Starts from menu and folds in each field with multiplier 31; with menu 1 the next step
        // gives 31 plus the savedPath hash.
        var result = this.menu
        result = 31 * result + this.savedPath.hashCode()
        result = 31 * result + this.resultUri.hashCode()
        result = 31 * result + this.photoFrom.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CropToClassifyArgs) return false

        if (menu != other.menu) return false
        if (savedPath != other.savedPath) return false
        if (resultUri != other.resultUri) return false
        if (photoFrom != other.photoFrom) return false

        return true
    }

    override fun toString(): String {
        return "ActionCropFragmentToCommonClassifyFragment(menu=$menu, savedPath=$savedPath, resultUri=$resultUri, photoFrom=$photoFrom)"
    }
}
