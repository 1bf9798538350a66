/*
 * Handles client nodes passed to process. The first call runs a one-time start-up that reads
 * stored nodes and brings up stored servers; later calls skip it. Each call may then start the
 * beacon process, and then resets the node through the client node manager. Work on stored servers
 * runs in coroutines on the given scope, so process can return before that work finishes.
 */
package ixdafen.zone.shared.krillapp.client

import co.touchlab.kermit.Logger
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.Platform
import ixdafen.zone.shared.hostName
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.io.beacon.BeaconSupervisor
import ixdafen.zone.shared.io.beacon.ServerConnector
import ixdafen.zone.shared.krillapp.server.ServerMetaData
import ixdafen.zone.shared.localhost.LocalSwarmHost
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.details
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.platform
import ixdafen.zone.shared.security.ClientPinStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.ext.getFullName

/**
 * Processes client nodes: on first use loads the stored hosts, then resets the node
 * through the client node manager.
 *
 */
class ClientClientProcessor(
    private val fileOperations: FileOperations,
    private val nodeManager: ClientNodeManager,
    private val serverConnector: ServerConnector,
    private val beaconSupervisor: BeaconSupervisor,
    private val pinStore: ClientPinStore?,
    private val scope: CoroutineScope,
    private val localSwarmHost: LocalSwarmHost? = null
) : ClientProcessor {
    private val logger = Logger.withTag(this::class.getFullName())

    @Volatile
    private var startedUp = false

    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {
        logger.i { node.details() + ": processing node" }
        try {
            startUpOnce(node)
            // Beacons start only off WASM and only when the pin store holds a bearer token; a null
            // pin store counts as no token.
            if (platform != Platform.WASM && pinStore?.bearerToken() != null) {
                beaconSupervisor.startBeaconProcess()
            }
            nodeManager.reset(node)
        } catch (throwable: Exception) {
            logger.e(throwable) { "Error processing client node" }
        }
    }

    private fun startUpOnce(node: Node) {
        if (startedUp) return
        // The flag is set before any work, so if loading throws, start-up is not tried again on
        // later calls.
        startedUp = true
        if (platform == Platform.WASM) {
            logger.i { "Client Processer WASM startup: $platform $hostName" }
            // we just want to find something that is a server
            val host = fileOperations.load().firstOrNull { it.type == IxdafenApp.Server }
            if (null != host) {
                logger.i { node.details() + ": loading $host" }
                scope.launch {
                    serverConnector.connectNode(host)
                }
            }
        } else {
            val hosts = fileOperations.load().filter { it.type == IxdafenApp.Server }
            // just update and execute everything for now
            hosts.forEach { host ->
                logger.i { host.details() + " loading stored host - updating nodes and executing" }
                scope.launch {
                    // A meta that is not ServerMetaData throws inside the coroutine, outside
                    // process's try. A port of zero or less skips the host.
                    val meta = host.meta as ServerMetaData
                    if (meta.port > 0) {
                        nodeManager.update(host)
                        nodeManager.execute(host)
                    }
                }
            }
        }
        // start the local swarm host
        localSwarmHost?.init()
    }
}
