package ixdafen.zone.shared.krillapp.datapoint

import kotlinx.serialization.Serializable

/** A value of a node at a point in time; [timestamp] is in epoch milliseconds. */
@Serializable
data class Snapshot(val timestamp: Long = 0, val value: String = "")
