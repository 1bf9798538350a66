package ixdafen.zone.shared.node

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import ixdafen.zone.shared.fastJson
import ixdafen.zone.shared.io.TrustHost
import ixdafen.zone.shared.krillapp.server.ServerMetaData

/**
 * Reads nodes from a server over HTTP. [bearerToken] is read on each call; a null token sends no
 * Authorization header.
 */
class NodeHttp(
    private val httpClient: HttpClient,
    private val trustHost: TrustHost,
    private val bearerToken: () -> String?,
) {
    /** The server's own node from `<url>/health`, or null on a non-2xx reply. */
    suspend fun readHealth(server: Node): Node? {
        val response = get(server, "health")
        if (!response.status.isSuccess()) return null
        return fastJson.decodeFromString<Node>(response.bodyAsText())
    }

    /** The nodes the server holds, from `<url>/nodes`; empty on a non-2xx reply. */
    suspend fun readNodes(server: Node): List<Node> {
        val response = get(server, "nodes")
        if (!response.status.isSuccess()) return emptyList()
        return fastJson.decodeFromString<List<Node>>(response.bodyAsText())
    }

    private suspend fun get(server: Node, path: String): HttpResponse {
        // server.meta must be ServerMetaData, or this cast throws ClassCastException.
        val url = "${(server.meta as ServerMetaData).url}/$path"
        return httpClient.get(url) {
            bearerToken()?.let { header("Authorization", "Bearer $it") }
        }
    }
}
