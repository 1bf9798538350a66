package ixdafen.zone.shared.krillapp.trigger.cron

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.node.InvocationTrigger
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.SourceMetaData

/** Metadata of a cron timer node; [expression] is its schedule and [timestamp] its stored time. */
@Serializable
data class CronMetaData(
    @SerialName("cronType")
    val type: String = "",
    val expression: String = "",
    val timestamp: Long = 0,
    override val nodeAction: NodeAction = NodeAction.EXECUTE,
    override val sources: List<NodeIdentity> = emptyList(),
    override val snapshot: Snapshot = Snapshot(),
    override val invocationTriggers: List<InvocationTrigger> = emptyList(),
    override val inputs: List<NodeIdentity> = emptyList(),
    override val error: String = "",
) : SourceMetaData
