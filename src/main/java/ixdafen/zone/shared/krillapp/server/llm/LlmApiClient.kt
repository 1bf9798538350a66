/*
 * Posts a connection test for one node to a peer server's LLM endpoint and returns the response
 * body as text. The host node's metadata supplies the base URL. The bearer token provider is read
 * on each call, so a changed token is picked up.
 */
package ixdafen.zone.shared.krillapp.server.llm

import co.touchlab.kermit.Logger
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ixdafen.zone.shared.io.httpClient
import ixdafen.zone.shared.krillapp.server.ServerMetaData
import ixdafen.zone.shared.node.Node
import org.koin.ext.getFullName

/**
 * Sends API calls to a peer server's LLM endpoints.
 */
class LlmApiClient(private val bearerTokenProvider: () -> String?) {
    private val logger = Logger.withTag(this::class.getFullName())

    suspend fun testConnection(host: Node, nodeId: String): String {
        // Throws ClassCastException if the host's meta is not ServerMetaData.
        val server = host.meta as ServerMetaData
        // The path is the server's base URL followed by /api/llm/<nodeId>/test.
        val url = "${server.url}/api/llm/$nodeId/test"
        logger.i { "LlmApiClient: test connection $url" }
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(url)
            // With a null token the request goes out with no Authorization header.
            bearerTokenProvider()?.let { header("Authorization", "Bearer $it") }
        }
        val statement = HttpStatement(request, httpClient)
        val response = statement.execute()
        // isSuccess accepts statuses 200 to 299, so a 204 still returns its body text.
        return if (response.status.isSuccess()) {
            response.bodyAsText()
        } else {
            // For example, a 404 response becomes an exception reading "HTTP 404: Not Found".
            throw Exception("HTTP ${response.status.value}: ${response.status.description}")
        }
    }
}
