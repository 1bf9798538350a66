package ixdafen.zone.shared.krillapp.project.journal

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.node.InvocationTrigger
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.SourceMetaData

/** Metadata of a journal node. */
@Serializable
data class JournalMetaData(
    val name: String = "",
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    override val nodeAction: NodeAction = NodeAction.EXECUTE,
    override val sources: List<NodeIdentity> = emptyList(),
    override val snapshot: Snapshot = Snapshot(),
    override val invocationTriggers: List<InvocationTrigger> = emptyList(),
    override val inputs: List<NodeIdentity> = emptyList(),
    override val error: String = "",
) : SourceMetaData
