// Stands in for the app's pay backend (app.pay.ApiClient's /api/v1/...), which is not available: a
// small HTTP server on 127.0.0.1 with the SKUs it holds, the users that register with it (by the
// device token "tk") and the orders they create. Nobody is VIP: only a payment recorded through
// recordPayment (a test's own call; the app has no way to it) makes a user VIP. Answers use the
// envelope {"message": {"code", "message"}, "result"} that model.ApiResponse reads.
package backend.pay

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class PayServer(port: Int = 0) {

    class Sku(
        val id: String, val type: Int, val unitType: Int, val price: Long, val originalPrice: Long,
        val periodCount: Int = 0, val trialDays: Int = 0, val noPromo: Boolean = false, val payMode: Int = 0,
        val status: Int = 1,
    )

    class User(val token: String, val id: String) {
        var vipUntil = 0L
        var forever = false
        /** 0 no auto-renewal, 1 signed, 2 its cancelling is being processed. */
        var subscription = 0
        var renewSku: Sku? = null
    }

    class Order(val id: String, val token: String, val sku: Sku)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    val skus = mutableListOf(
        Sku("vip_month_sub", type = 2, unitType = 2, price = 1800, originalPrice = 0, periodCount = 1, trialDays = 3, payMode = 1),
        Sku("vip_forever", type = 1, unitType = 4, price = 16800, originalPrice = 16800, noPromo = true),
        Sku("vip_week_old", type = 2, unitType = 5, price = 600, originalPrice = 600, payMode = 1, status = 0),
    )
    private val users = LinkedHashMap<String, User>()
    val orders = mutableListOf<Order>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, """{"message":{"code":500,"message":"${e.javaClass.simpleName}"}}""")
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /**
     * Records a payment of [skuId] for the user of [token] (the last one registered when null): the
     * user is VIP for the SKU's cycle, for good for a lifetime SKU, and a subscription SKU signs
     * the auto-renewal.
     */
    @Synchronized
    fun recordPayment(skuId: String, token: String? = null) {
        val user = if (token != null) users.getValue(token) else users.values.last()
        val sku = skus.first { it.id == skuId }
        val now = System.currentTimeMillis()
        user.vipUntil = maxOf(now, user.vipUntil) + cycleDays(sku.unitType) * 86_400_000L
        if (sku.unitType == 4) user.forever = true
        if (sku.type == 2) {
            user.subscription = 1
            user.renewSku = sku
        }
    }

    private fun cycleDays(unitType: Int) = when (unitType) {
        0 -> 365L
        1 -> 90L
        2 -> 30L
        3 -> 1L
        5 -> 7L
        else -> 36_500L
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val token = query["tk"] ?: ""
        val path = exchange.requestURI.path
        if (path == "/api/v1/user/login") {
            users.getOrPut(token) { User(token, (100000 + users.size + 1).toString()) }
            return ok(exchange, null)
        }
        val user = users[token] ?: return reply(exchange, 300, "H3015", null)
        val now = System.currentTimeMillis()
        when (path) {
            "/api/v1/user/info" -> ok(exchange, mapOf(
                "userId" to user.id,
                "userName" to "user${user.id}",
                "vip" to (user.forever || user.vipUntil > now),
                "forever" to user.forever,
                "expireTimeMillis" to user.vipUntil,
                "subscribed" to (user.subscription == 1),
            ))
            "/api/v1/sku/skuAll" -> ok(exchange, skus)
            "/api/v1/sku/config" -> ok(exchange, mapOf("skuCount" to skus.count { it.status == 1 }))
            "/api/v1/user/subscribe/info" -> ok(exchange, if (user.subscription == 1) mapOf(
                "subscribeState" to 0, "renewTime" to user.vipUntil, "renewAmount" to user.renewSku!!.price
            ) else mapOf("subscribeState" to 0))
            "/api/v1/sku/payment/create" -> {
                val skuId = gson.fromJson(body, Map::class.java)["skuId"] as String?
                val sku = skus.firstOrNull { it.id == skuId && it.status == 1 }
                    ?: return reply(exchange, 300, "H4004", null)
                val order = Order("o${orders.size + 1}", token, sku)
                orders += order
                val amount = (if (sku.periodCount == 1) sku.originalPrice else sku.price) / 100.0
                ok(exchange, mapOf(
                    "payOrderId" to order.id,
                    "aliPayParams" to "out_trade_no=${order.id}&subject=${sku.id}&total_amount=${"%.2f".format(amount)}",
                ))
            }
            "/api/v1/sku/payment/unsubscribe" -> when (user.subscription) {
                1 -> {
                    user.subscription = 2
                    ok(exchange, null)
                }
                2 -> reply(exchange, 300, "H4041", null)
                else -> reply(exchange, 300, "H4040", null)
            }
            else -> reply(exchange, 404, "not found", null)
        }
    }

    private fun ok(exchange: HttpExchange, result: Any?) = reply(exchange, 200, "success", result)

    private fun reply(exchange: HttpExchange, code: Int, message: String, result: Any?) =
        send(exchange, 200, gson.toJson(mapOf("message" to mapOf("code" to code, "message" to message), "result" to result)))

    private fun send(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
