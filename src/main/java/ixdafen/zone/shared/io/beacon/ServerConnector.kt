package ixdafen.zone.shared.io.beacon

import co.touchlab.kermit.Logger
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeHttp
import ixdafen.zone.shared.node.details
import ixdafen.zone.shared.node.manager.ClientNodeManager
import org.koin.ext.getFullName

/** Brings a server's nodes into the [ClientNodeManager]. */
class ServerConnector(
    private val nodeHttp: NodeHttp,
    private val nodeManager: ClientNodeManager,
) {
    private val logger = Logger.withTag(this::class.getFullName())

    /** Reads the nodes [server] holds and puts all but the server's own node into the manager. */
    suspend fun connectNode(server: Node) {
        try {
            nodeHttp.readNodes(server)
                .filter { it.id != server.id }
                .forEach { nodeManager.update(it) }
        } catch (e: Exception) {
            logger.e(e) { "${server.details()}: connecting failed" }
        }
    }
}
