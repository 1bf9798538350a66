/*
 * Stand-in for an automation server. The real server is another program that drives hardware (pins,
 * serial devices, LLMs); this plain stand-in serves just what the client library reads from one,
 * on 127.0.0.1 only:
 *   GET  /health                 its server node
 *   GET  /nodes                  its server node, a Pin node and an LLM node
 *   POST /api/llm/<id>/test      200 with a line naming the LLM node; 404 for an unknown id;
 *                                401 when started with a pin and the bearer token differs
 * and sends its server node as a beacon every second to the beacon group, on the loopback only.
 *
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=ixdafen.zone.stubs.ServerStandInKt -Dexec.args="<port> [pin]"
 */
package ixdafen.zone.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.fastJson
import ixdafen.zone.shared.io.http.Multicast
import ixdafen.zone.shared.krillapp.server.ServerMetaData
import ixdafen.zone.shared.krillapp.server.llm.LLMMetaData
import ixdafen.zone.shared.krillapp.server.pin.PinMetaData
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeBuilder
import ixdafen.zone.shared.node.NodeMetaData

/** The stand-in server on 127.0.0.1:[port] (0 picks a free port); [pin], when set, guards the LLM test. */
class ServerStandIn(port: Int, private val pin: String? = null) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val beacons = Executors.newSingleThreadScheduledExecutor()
    private val id = UUID.randomUUID().toString()

    val server: Node = node(id, IxdafenApp.Server, ServerMetaData(name = "127.0.0.1", port = http.address.port))
    val pinNode: Node = node("$id-pin", IxdafenApp.Server.Pin, PinMetaData())
    val llmNode: Node = node("$id-llm", IxdafenApp.Server.LLM, LLMMetaData())

    private fun node(nodeId: String, type: IxdafenApp, meta: NodeMetaData) =
        NodeBuilder().id(nodeId).parent(id).host(id).type(type).meta(meta).create()

    fun start(): ServerStandIn {
        http.createContext("/health") { reply(it, 200, fastJson.encodeToString(server)) }
        http.createContext("/nodes") { reply(it, 200, fastJson.encodeToString(listOf(server, pinNode, llmNode))) }
        http.createContext("/api/llm/") { exchange ->
            val nodeId = exchange.requestURI.path.removePrefix("/api/llm/").removeSuffix("/test")
            when {
                pin != null && exchange.requestHeaders.getFirst("Authorization") != "Bearer $pin" ->
                    reply(exchange, 401, "")
                nodeId != llmNode.id -> reply(exchange, 404, "")
                else -> reply(exchange, 200, "LLM node $nodeId answered")
            }
        }
        http.start()
        val socket = MulticastSocket()
        socket.networkInterface = NetworkInterface.getByName("lo")
        socket.timeToLive = 0
        val beacon = fastJson.encodeToString(server).toByteArray()
        val group = InetSocketAddress(InetAddress.getByName(Multicast.GROUP), Multicast.PORT)
        beacons.scheduleAtFixedRate({ socket.send(DatagramPacket(beacon, beacon.size, group)) }, 0, 1, TimeUnit.SECONDS)
        return this
    }

    fun stop() {
        beacons.shutdownNow()
        http.stop(0)
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }
}

fun main(args: Array<String>) {
    val standIn = ServerStandIn(args.firstOrNull()?.toInt() ?: 8080, args.getOrNull(1)).start()
    println("server stand-in ${standIn.server.id} on ${(standIn.server.meta as ServerMetaData).url}")
}
