/*
 * Supplies the node that stands for this client. A node stored under the install id is returned as
 * is. When none is found, a new client node is built with its parent, host and id all set to the
 * install id, state NONE and host-name metadata. Nothing here writes the new node back.
 */
package ixdafen.zone.shared.krillapp

import co.touchlab.kermit.Logger
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.hostName
import ixdafen.zone.shared.installId
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.krillapp.client.ClientMetaData
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeBuilder
import ixdafen.zone.shared.node.NodeState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.ext.getFullName

/**
 * The client identity provides the client node
 *
 */
object ClientIdentity : KoinComponent {
    private val logger = Logger.withTag(ClientIdentity::class.getFullName())
    private val fileOperations: FileOperations by inject()

    fun getSelfWithInfo(): Node {
        // A null read means no node is stored, which selects the build branch.
        val storedClient = fileOperations.read(installId())
        return if (null == storedClient) {
            logger.i { "creating new client node" }
            val meta = ClientMetaData(hostName)
            // create the client
            NodeBuilder()
                .type(IxdafenApp.Client)
                .parent(installId())
                .host(installId())
                .id(installId())
                .state(NodeState.NONE)
                .meta(meta)
                .create()
        } else {
            storedClient
        }
    }
}
