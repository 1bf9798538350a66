package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.krillapp.datapoint.Snapshot

/** A node's value is now [snapshot]. */
@Serializable
data class SnapshotUpdatedEventPayload(val snapshot: Snapshot) : EventPayload()
