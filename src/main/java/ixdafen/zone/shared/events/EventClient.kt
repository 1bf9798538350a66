package ixdafen.zone.shared.events

import kotlinx.coroutines.CoroutineScope
import ixdafen.zone.shared.node.manager.ClientNodeManager

/** Receives a server's events for [nodeManager], sending [bearerToken] when there is one. */
class EventClient(
    private val nodeManager: ClientNodeManager,
    private val bearerToken: () -> String?,
    private val scope: CoroutineScope,
)
