/*
 * Provides small shared helpers: a two-decimal number format, a dp-to-pixel conversion and a
 * builder for JSON request bodies.
 */
package app.pay

import android.content.res.Resources
import android.util.TypedValue
import com.google.gson.Gson
import java.math.RoundingMode
import java.text.DecimalFormat
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Truncates instead of rounding and drops trailing zeros. For example, 1.239 formats as "1.23" and
 * 2.50 as "2.5".
 */
internal val decimalFormat = DecimalFormat("#.##").apply {
    roundingMode = RoundingMode.DOWN
}

/**
 * Uses the system display metrics, so 8 at a density of 2.0 gives 16f.
 */
fun Int.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

/**
 * Serializes the map with a new Gson, so mapOf("name" to "a") is sent as {"name":"a"} in UTF-8
 * JSON.
 */
fun Map<*,*>.toJsonBody(): RequestBody {
    val json = Gson().toJson(this)
    return json.toRequestBody("application/json; charset=utf-8".toMediaType())
}

const val DEFAULT_MODE = 0
