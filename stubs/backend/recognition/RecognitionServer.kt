// Stands in for the image recognition backend, which is not available: a small HTTP server on
// 127.0.0.1 that hands out access tokens and answers each recognition from the uploaded image
// itself. It sorts the pixels into named colours; each colour that covers enough of the image is one
// found thing, with its share of the pixels as score and its pixels' bounding box as location. It
// speaks the wire format of com.telvotor.identify.main.network.api.response.
package backend.recognition

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

class RecognitionServer(port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val tokens = mutableMapOf<String, Long>()

    /** While false the token call answers without a token (the service refuses to issue one). */
    @Volatile
    var issuesTokens = true

    /** Seconds a token stays valid. */
    var tokenLifetime = 30L * 24 * 3600

    /** The paths of the requests served, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, (e.message ?: "error").toByteArray())
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += path
        val query = form(exchange.requestURI.rawQuery)
        val body = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val answer: Any = when {
            path == "/api/v1/ai/token" -> token()
            path.startsWith("/rest/2.0/image-classify/") -> recognize(path, query["access_token"], body["image"])
            else -> return send(exchange, 404, "not found".toByteArray())
        }
        send(exchange, 200, gson.toJson(answer).toByteArray())
    }

    @Synchronized
    private fun token(): Map<String, Any> {
        val now = System.currentTimeMillis()
        if (!issuesTokens) return mapOf("ret" to 403, "serverTime" to now)
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = now + tokenLifetime * 1000
        return mapOf("ret" to 200, "serverTime" to now,
            "result" to mapOf("access_token" to token, "expires_in" to tokenLifetime))
    }

    private fun error(code: Long, msg: String) = mapOf("error_code" to code, "error_msg" to msg)

    private fun recognize(path: String, token: String?, image: String?): Map<String, Any> {
        val expiry = synchronized(this) { tokens[token] }
        if (expiry == null || expiry < System.currentTimeMillis()) return error(110, "Access token invalid or no longer valid")
        if (image.isNullOrEmpty()) return error(216100, "invalid param")
        val picture = try {
            ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(image)))
        } catch (e: Exception) {
            null
        } ?: return error(216201, "image format error")
        if (picture.width < 15 || picture.height < 15) return error(216202, "image size error")

        // The real image-classify service names what a picture shows with a trained model; here
        // the results are only colour names from pixel counts, so the same colours always give the
        // same answer.
        val regions = colourRegions(picture.width, picture.height) { x, y -> picture.getRGB(x, y) }
        val result: List<Map<String, Any>> = when {
            path.endsWith("/advanced_general") -> regions.map {
                mapOf("keyword" to it.name, "root" to "colour", "score" to it.score)
            }
            // A colour's box spans all its pixels even when they lie far apart, unlike the real
            // service, which boxes each detected object.
            path.endsWith("/multi_object_detect") -> regions.map {
                mapOf("name" to it.name, "score" to it.score, "location" to mapOf(
                    "left" to it.left, "top" to it.top, "width" to it.right - it.left + 1, "height" to it.bottom - it.top + 1))
            }
            else -> regions.map { mapOf("name" to it.name, "score" to it.score) }
        }
        // Unlike the real service's replies, these carry no log_id.
        return mapOf("error_code" to 0, "result_num" to result.size, "result" to result)
    }

    class Region(val name: String) {
        var pixels = 0
        var left = Int.MAX_VALUE
        var top = Int.MAX_VALUE
        var right = -1
        var bottom = -1
        var score = 0f
    }

    companion object {
        /** Colours covering less of the image than this are not reported. */
        const val MIN_SHARE = 0.02f

        /** The named colour a pixel belongs to, from its hue, saturation and brightness. */
        fun colourName(rgb: Int): String {
            val hsb = java.awt.Color.RGBtoHSB((rgb shr 16) and 0xFF, (rgb shr 8) and 0xFF, rgb and 0xFF, null)
            val (h, s, v) = Triple(hsb[0] * 360, hsb[1], hsb[2])
            return when {
                v < 0.2f -> "black"
                s < 0.15f -> if (v > 0.85f) "white" else "grey"
                h < 15 || h >= 345 -> "red"
                h < 40 -> if (v < 0.6f) "brown" else "orange"
                h < 70 -> "yellow"
                h < 160 -> "green"
                h < 200 -> "cyan"
                h < 260 -> "blue"
                h < 300 -> "purple"
                else -> "pink"
            }
        }

        /** The colours of the image, most covering first, each with its share and bounding box. */
        fun colourRegions(width: Int, height: Int, pixel: (Int, Int) -> Int): List<Region> {
            val regions = linkedMapOf<String, Region>()
            for (y in 0 until height) for (x in 0 until width) {
                val name = colourName(pixel(x, y))
                val region = regions.getOrPut(name) { Region(name) }
                region.pixels++
                region.left = minOf(region.left, x)
                region.top = minOf(region.top, y)
                region.right = maxOf(region.right, x)
                region.bottom = maxOf(region.bottom, y)
            }
            val total = (width * height).toFloat()
            return regions.values.onEach { it.score = it.pixels / total }
                .filter { it.score >= MIN_SHARE }
                .sortedByDescending { it.score }
        }
    }

    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            decode(k) to decode(v)
        }

    /** Percent-decoding in one pass (URLDecoder is slow on long base64 values). */
    private fun decode(text: String): String {
        val out = java.io.ByteArrayOutputStream(text.length)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when (c) {
                '+' -> out.write(' '.code)
                '%' -> { out.write(text.substring(i + 1, i + 3).toInt(16)); i += 2 }
                else -> out.write(c.code)
            }
            i++
        }
        return out.toString("UTF-8")
    }

    private fun send(exchange: HttpExchange, code: Int, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
