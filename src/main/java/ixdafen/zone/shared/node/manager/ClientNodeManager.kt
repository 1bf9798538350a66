package ixdafen.zone.shared.node.manager

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeHttp
import ixdafen.zone.shared.node.NodeObserver
import ixdafen.zone.shared.node.NodeState

/**
 * Holds every node the client knows, one [MutableStateFlow] per node id. A new flow is handed to
 * [observer], which passes each value the flow takes on to the node's processor.
 */
class ClientNodeManager(
    private val fileOperations: FileOperations,
    private val nodeHttp: NodeHttp,
    private val observer: NodeObserver,
    private val scope: CoroutineScope,
) {
    private val nodes = ConcurrentHashMap<String, MutableStateFlow<Node>>()

    private val _lastInteraction = MutableStateFlow<Node?>(null)

    /** The node most recently executed or processed, for the UI to show. */
    val lastInteraction: StateFlow<Node?> = _lastInteraction.asStateFlow()

    /** Id of the node selected in the UI, or null; while set, activity is not flashed. */
    val selectedNodeId = MutableStateFlow<String?>(null)

    fun nodes(): List<Node> = nodes.values.map { it.value }

    /** Holds [node] under its id: the flow of a known id takes the new value, a new id gets a flow. */
    fun update(node: Node) {
        var created = false
        val flow = nodes.computeIfAbsent(node.id) {
            created = true
            MutableStateFlow(node)
        }
        if (created) {
            observer.observe(flow)
        } else {
            flow.value = node
        }
    }

    fun execute(node: Node) = setState(node, NodeState.EXECUTED)

    fun reset(node: Node) = setState(node, NodeState.NONE)

    fun startPairing(node: Node) = setState(node, NodeState.PAIRING)

    /** Sets [state] on the node held under the id of [node]; an unknown id is left alone. */
    private fun setState(node: Node, state: NodeState) {
        nodes[node.id]?.let { it.value = it.value.copy(state = state) }
    }

    /** The flow of the node with [id]; throws when no such node is held. */
    fun readNodeState(id: String): StateFlow<Node> =
        nodes[id] ?: throw NoSuchElementException("no node $id")

    /** Drops the node with [id] and stops observing it. */
    fun remove(id: String) {
        nodes.remove(id)
        observer.remove(id)
    }

    fun addInteraction(node: Node) {
        _lastInteraction.value = node
    }

    /**
     * Replaces the hand-made server node (id `_`) with the [real] one the server reported, and
     * stores the real one so the next start-up reconnects it.
     */
    fun updateHandMadeServerWithRealData(handMade: Node, real: Node) {
        remove(handMade.id)
        fileOperations.update(real)
        update(real)
    }
}
