/*
 * Base of the stand-in servers in this folder: an HTTP server on this machine (localhost, on the
 * given port or a free one) that answers one path through answer(query, body).
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

abstract class StubServer(path: String, port: Int) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    /** http://localhost:<port>/ */
    val url: String get() = "http://localhost:${server.address.port}/"

    init {
        server.createContext(path) { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty()
            val (status, body) = answer(query, String(exchange.requestBody.readBytes()))
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** The status and body that answer a request with this query string and body. */
    abstract fun answer(query: String, body: String): Pair<Int, String>

    override fun close() = server.stop(0)

    /** The fields of a form-encoded query string or body. */
    protected fun fields(form: String): Map<String, String> = form.split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}
