package ixdafen.zone.shared.krillapp.server

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.node.InvocationTrigger
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.SourceMetaData

/** Metadata of a server node, reached at [url]. */
@Serializable
data class ServerMetaData(
    val name: String = "",
    val port: Int = 0,
    override val nodeAction: NodeAction = NodeAction.EXECUTE,
    override val sources: List<NodeIdentity> = emptyList(),
    override val snapshot: Snapshot = Snapshot(),
    override val invocationTriggers: List<InvocationTrigger> = emptyList(),
    override val inputs: List<NodeIdentity> = emptyList(),
    override val error: String = "",
) : SourceMetaData {
    /** Base address of the server; derived, not stored. */
    val url: String get() = "http://$name:$port"
}
