package ixdafen.zone.shared.node

import kotlinx.serialization.Serializable

/** Names a node across the swarm: its id and the id of the host it lives on. */
@Serializable
data class NodeIdentity(val nodeId: String, val hostId: String)
