/*
 * Hands each processed node to the server connector on a background coroutine, so process returns
 * before any network work runs. For a placeholder node, the node returned by its health read is
 * connected instead, and the node manager is told about the replacement.
 */
package ixdafen.zone.shared.krillapp.server

import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ixdafen.zone.shared.ServerProcessor
import ixdafen.zone.shared.io.beacon.ServerConnector
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeHttp
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.details
import ixdafen.zone.shared.node.manager.ClientNodeManager
import org.koin.ext.getFullName

class ClientServerProcessor(
    private val nodeManager: ClientNodeManager,
    private val nodeHttp: NodeHttp,
    private val serverConnector: ServerConnector,
    private val scope: CoroutineScope
) : ServerProcessor {

    private val logger = Logger.withTag(this::class.getFullName())

    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {
        // This catch sees only exceptions thrown by launch itself; failures inside the coroutine
        // go to the scope's own handler.
        try {
            scope.launch {
                logger.d { "${node.details()}: processing node node" }
                // A node with id "_" is resolved through its health endpoint before connecting
                if (node.id == "_") {
                    // When health resolution yields null, nothing is connected.
                    getServerHealth(node)?.let {
                        serverConnector.connectNode(it)
                    }
                } else {
                    serverConnector.connectNode(node)
                }
            }
        } catch (ex: Exception) {
            logger.e(ex) { "processing node failed" }
        }
    }

    /**
     * Returns null if the read throws, returns null, or the manager update throws; otherwise
     * returns the health node.
     */
    private suspend fun getServerHealth(node: Node): Node? {
        val health = try {
            nodeHttp.readHealth(node) ?: return null
        } catch (e: Exception) {
            logger.e(e) { "${node.details()}: reading server health failed" }
            return null
        }
        try {
            // The manager is updated only when both the node and its id differ, e.g. a hand-made
            // node with id "_" whose health reports a real id.
            if (health != node && node.id != health.id) {
                nodeManager.updateHandMadeServerWithRealData(node, health)
            }
            return health
        } catch (e: Exception) {
            // If the update fails, the health node is discarded and no error is logged.
            return null
        }
    }

}
