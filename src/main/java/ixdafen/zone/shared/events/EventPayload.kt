package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable

/** What an event between a server and its clients carries. */
@Serializable
sealed class EventPayload
