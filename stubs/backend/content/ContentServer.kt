// Stands in for the app's content backend (plant help articles and the message centre), which is
// not available: a small HTTP server on 127.0.0.1 over the articles and messages it holds. It speaks
// the wire format of com.telvotor.identify.main.network.api.response ("ret" 200 on success).
package backend.content

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

class ContentServer(port: Int = 0) {

    class Article(val id: Long, val title: String, val summary: String, val contents: List<Pair<Int, String>>)

    class Message(val id: Int, val title: String, val msg: String, val msgType: String, val noticeTime: String) {
        var isRead = 0
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    val articles = mutableListOf<Article>()
    private val messages = mutableListOf<Message>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", (e.message ?: "error").toByteArray())
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** Adds a message; it comes first in the list (newest first). Returns its id. */
    @Synchronized
    fun addMessage(title: String, msg: String, msgType: String = "notice"): Int {
        val id = (messages.maxOfOrNull { it.id } ?: 0) + 1
        messages.add(0, Message(id, title, msg, msgType, SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())))
        return id
    }

    /** Sets out the plant-help articles that a fresh backend holds. */
    fun addPlantArticles() = apply {
        articles += Article(
            1, "Watering succulents", "How often, and how much.",
            listOf(
                3 to "Less is more",
                1 to "Water only when the soil is dry to the bottom of the pot.",
                2 to "${url}img/1.png",
                1 to "In winter, water about once a month.",
            )
        )
        articles += Article(
            2, "Yellow leaves", "What they tell about your plant.",
            listOf(
                1 to "Yellow lower leaves usually mean too much water.",
                2 to "${url}img/2.png",
                3 to "Light",
                1 to "Pale new leaves ask for more light.",
            )
        )
        articles += Article(
            3, "Repotting", "When roots fill the pot.",
            listOf(1 to "Repot in spring into a pot one size larger.")
        )
    }

    /** The articles, and 25 messages (three pages of the message centre). */
    fun withSampleContent() = addPlantArticles().apply {
        repeat(25) { addMessage("Notice ${it + 1}", "Message ${it + 1} of the message centre.") }
    }

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val path = exchange.requestURI.path.trim('/')
        when {
            path == "plant/help" -> json(exchange, articles.map {
                mapOf("id" to it.id, "coverImageUrl" to "${url}img/${it.id}.png", "summary" to it.summary, "title" to it.title)
            })
            path == "plant/article" -> {
                val article = articles.firstOrNull { it.id == query["id"]?.toLongOrNull() }
                    ?: return json(exchange, null, 404)
                json(exchange, mapOf(
                    "articleId" to article.id, "title" to article.title,
                    "contentList" to article.contents.map { mapOf("type" to it.first, "content" to it.second) }
                ))
            }
            path == "message/list" -> {
                val page = query["curPage"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val size = query["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
                val data = synchronized(this) { messages.drop((page - 1) * size).take(size).map(::messageJson) }
                json(exchange, mapOf("data" to data, "curPage" to page, "pageSize" to size))
            }
            path == "message/detail" -> {
                val message = synchronized(this) { messages.firstOrNull { it.id == query["id"]?.toIntOrNull() } }
                    ?: return json(exchange, null, 404)
                message.isRead = 1
                json(exchange, messageJson(message))
            }
            path.startsWith("img/") -> send(exchange, 200, "image/png", picture(path.hashCode()))
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun messageJson(m: Message) = mapOf(
        "id" to m.id, "title" to m.title, "msg" to m.msg, "msgType" to m.msgType,
        "noticeTime" to m.noticeTime, "isRead" to m.isRead
    )

    /** A small one-colour picture, its colour taken from [seed]. */
    private fun picture(seed: Int): ByteArray {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x40A040 xor (seed and 0x3F3F3F)); fillRect(0, 0, 64, 48); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun json(exchange: HttpExchange, result: Any?, ret: Int = 200) {
        val body = mapOf("ret" to ret, "serverTime" to System.currentTimeMillis(), "result" to result)
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Runs the backend on the port of the app's content setting (lens.content.url), default 8091. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 8091
            val server = ContentServer(port).withSampleContent().start()
            println("content backend on ${server.url}")
        }
    }
}
