package ixdafen.zone.shared.localhost

import co.touchlab.kermit.Logger
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.flow.FlowEngine
import ixdafen.zone.shared.krillapp.datapoint.DataPointMetaData
import ixdafen.zone.shared.krillapp.project.ProjectMetaData
import ixdafen.zone.shared.krillapp.project.journal.JournalMetaData
import ixdafen.zone.shared.krillapp.project.tasklist.TaskListMetaData
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeBuilder
import ixdafen.zone.shared.node.NodeMetaData
import ixdafen.zone.shared.node.NodeState
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.installId
import ixdafen.zone.shared.lookup
import ixdafen.zone.shared.meta
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.ext.getFullName

/**
 * Hosts the nodes that live on this device.
 *
 * Nodes are persisted through [FileOperations] and applied to the in-memory
 * [ClientNodeManager] directly.
 */
class LocalSwarmHost(
    private val fileOperations: FileOperations,
    private val nodeManager: ClientNodeManager,
    private val scope: CoroutineScope,
    private val selfId: () -> String = installId,
) {
    private val logger = Logger.withTag(this::class.getFullName())

    /**
     * Loads every stored node hosted on this device (except client and server nodes)
     * and pushes it into the manager with NONE state.
     */
    fun init() {
        // Loading runs in a coroutine on scope, so init returns before any node reaches the
        // manager.
        scope.launch {
            val self = selfId()
            val localNodes =
                fileOperations.load().filter { it.host == self
                        && it.type !is IxdafenApp.Client && it.type !is IxdafenApp.Server }
            logger.i { "init: loading ${localNodes.size} local nodes" }
            localNodes.forEach { node ->
                nodeManager.update(node.copy(state = NodeState.NONE))
            }
        }
    }

    // ── Node management ──────────────────────────────────────────

    /**
     * Creates a local node of the given [kind] under [parentRef] ("\$client" means this device),
     * persists it and applies it to the [ClientNodeManager].
     *
     * Returns the new node id, or null when [kind] is unknown.
     */
    @OptIn(ExperimentalTime::class, ExperimentalUuidApi::class)
    fun createNode(kind: String, name: String, parentRef: String): String? {
        // An unknown kind returns null before anything is written or applied.
        val type = lookup(kind) ?: run {
            logger.w { "createNode: unknown kind '$kind'" }
            return null
        }
        // Only the literal "$client" is replaced by this device's id; any other ref is used as
        // given.
        val resolvedParent = if (parentRef == FlowEngine.CLIENT_PLACEHOLDER) selfId() else parentRef
        // Journal and TaskList receive this one value for both createdAt and updatedAt, so a new
        // node starts with them equal.
        val now = Clock.System.now().toEpochMilliseconds()
        val meta: NodeMetaData = when (type) {
            IxdafenApp.Project -> ProjectMetaData(name = name)
            IxdafenApp.Project.Journal -> JournalMetaData(name = name, createdAt = now, updatedAt = now)
            IxdafenApp.Project.TaskList -> TaskListMetaData(name = name, createdAt = now, updatedAt = now)
            IxdafenApp.DataPoint -> DataPointMetaData(name = name)
            else -> type.meta()
        }
        val node = NodeBuilder()
            .id(Uuid.random().toString())
            .type(type)
            .parent(resolvedParent)
            .host(selfId())
            .meta(meta)
            .state(NodeState.NONE)
            .create()
        // The file is written before the manager sees the node, matching updateNode's order.
        fileOperations.writeNode(node)
        nodeManager.update(node)
        logger.i { "createNode: created local $type '$name' id=${node.id}" }
        return node.id
    }

    /**
     * Persist a changed node to file storage and apply it to the in-memory
     * [ClientNodeManager].
     */
    fun updateNode(node: Node) {
        fileOperations.writeNode(node)
        nodeManager.update(node)
    }

    /**
     * Remove a node from file storage AND from the in-memory [ClientNodeManager].
     */
    fun deleteNode(id: String) {
        fileOperations.deleteNode(id)
        // Manager removal is launched after the file delete, so deleteNode returns before the node
        // leaves memory, unlike updateNode, which applies synchronously.
        scope.launch {
            nodeManager.remove(id)
        }
    }

}
