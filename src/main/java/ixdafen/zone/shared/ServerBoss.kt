package ixdafen.zone.shared

import kotlinx.coroutines.CoroutineScope

/** Runs the server's tasks in [scope]; only the server build gives it work. */
class ServerBoss(private val scope: CoroutineScope)
