package ixdafen.zone.shared.io.beacon

import co.touchlab.kermit.Logger
import java.util.concurrent.atomic.AtomicBoolean
import ixdafen.zone.shared.fastJson
import ixdafen.zone.shared.io.http.Multicast
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.manager.ClientNodeManager
import org.koin.ext.getFullName

/**
 * Listens for server beacons. Each beacon is a server [Node] in [fastJson]; it is handed to
 * [ClientNodeManager.update], and the server processor then connects it.
 */
class BeaconSupervisor(
    private val multicast: Multicast,
    private val nodeManager: ClientNodeManager,
) {
    private val logger = Logger.withTag(this::class.getFullName())

    private val started = AtomicBoolean(false)

    /** Starts listening; later calls do nothing. */
    fun startBeaconProcess() {
        if (!started.compareAndSet(false, true)) return
        multicast.receive { beacon ->
            try {
                nodeManager.update(fastJson.decodeFromString<Node>(beacon))
            } catch (e: Exception) {
                logger.w { "unreadable beacon: ${e.message}" }
            }
        }
    }
}
