package ixdafen.zone.shared.node

import ixdafen.zone.shared.krillapp.datapoint.Snapshot

/** Metadata of a node that can be wired to other nodes as a source or input. */
interface SourceMetaData : NodeMetaData {
    val nodeAction: NodeAction
    val sources: List<NodeIdentity>
    val snapshot: Snapshot
    val invocationTriggers: List<InvocationTrigger>
    val inputs: List<NodeIdentity>
}
