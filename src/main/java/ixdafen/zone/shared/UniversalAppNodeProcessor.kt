/*
 * Routes node state changes on the client to visual feedback and cleanup, through one class that
 * takes the place of every node-type processor. Each call to process launches a coroutine on the
 * shared scope that switches on the node's state. Executed or processing nodes get an interaction
 * recorded and then a short activity flash. Deleted nodes are dropped from both the observer and
 * the node manager. The activity flash moves the node into the pairing state and, after a delay,
 * resets it only if nothing else has changed that state in the meantime.
 */
package ixdafen.zone.shared

import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor
import ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor
import ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface
import ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface
import ixdafen.zone.shared.krillapp.executor.calculation.CalculationProcessor
import ixdafen.zone.shared.krillapp.executor.compute.ComputeProcessor
import ixdafen.zone.shared.krillapp.executor.lambda.LambdaProcessorInterface
import ixdafen.zone.shared.krillapp.executor.logicgate.LogicGateProcessor
import ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor
import ixdafen.zone.shared.krillapp.executor.smtp.SMTPProcessor
import ixdafen.zone.shared.krillapp.executor.webhook.WebHookOutboundProcessorInterface
import ixdafen.zone.shared.krillapp.project.ProjectProcessor
import ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface
import ixdafen.zone.shared.krillapp.project.diagram.DiagramProcessor
import ixdafen.zone.shared.krillapp.project.journal.JournalProcessor
import ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor
import ixdafen.zone.shared.krillapp.server.backup.BackupProcessorInterface
import ixdafen.zone.shared.krillapp.server.llm.LLMProcessor
import ixdafen.zone.shared.krillapp.server.peer.PeerProcessor
import ixdafen.zone.shared.krillapp.server.pin.PinProcessor
import ixdafen.zone.shared.krillapp.server.serialdevice.SerialDeviceProcessor
import ixdafen.zone.shared.krillapp.trigger.TriggerProcessor
import ixdafen.zone.shared.krillapp.trigger.button.ButtonProcessor
import ixdafen.zone.shared.krillapp.trigger.cron.CronProcessor
import ixdafen.zone.shared.krillapp.trigger.timer.TimerProcessor
import ixdafen.zone.shared.krillapp.trigger.webhook.WebHookInboundProcessorInterface
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.NodeObserver
import ixdafen.zone.shared.node.NodeState
import ixdafen.zone.shared.node.details
import ixdafen.zone.shared.node.manager.ClientNodeManager
import org.koin.ext.getFullName
import kotlin.time.Duration.Companion.milliseconds

/**
 * Client-side node processor that implements every processor interface, so a single instance
 * can handle all node types.
 *
 * Node state changes are routed in [process]; [showActivity] briefly puts a node into the
 * pairing state via [ClientNodeManager.startPairing] and uses [ClientNodeManager.reset] to
 * clear it again.
 */
class UniversalAppNodeProcessor(
    private val nodeManager: ClientNodeManager,
    private val observer: NodeObserver,
    private val scope: CoroutineScope,
) : DataPointProcessor,
    FilterProcessor,
    GraphProcessorInterface,
    ExecutorProcessorInterface,
    CalculationProcessor,
    ComputeProcessor,
    LambdaProcessorInterface,
    LogicGateProcessor,
    MqttProcessor,
    SMTPProcessor,
    WebHookOutboundProcessorInterface,
    ProjectProcessor,
    CameraProcessorInterface,
    DiagramProcessor,
    JournalProcessor,
    TaskListProcessor,
    BackupProcessorInterface,
    LLMProcessor,
    PeerProcessor,
    PinProcessor,
    SerialDeviceProcessor,
    TriggerProcessor,
    ButtonProcessor,
    CronProcessor,
    TimerProcessor,
    WebHookInboundProcessorInterface {

    /**
     * The tag is the fully qualified class name, so log lines from this processor can be filtered
     * apart from other classes.
     */
    private val logger = Logger.withTag(this::class.getFullName())

    /**
     * Single dispatch point for all node state interactions.
     *
     * - **State** triggers routing by [Node.state] in a coroutine launched on [scope].
     */
    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {
        // process returns before the routing runs, so callers never wait on the manager calls made
        // in the branches below.
        scope.launch {
            when (node.state) {
                // These states need no client-side reaction here; the branch is empty so the when
                // stays exhaustive over NodeState.
                NodeState.PAUSED,
                NodeState.INFO,
                NodeState.WARN,
                NodeState.SEVERE,
                NodeState.ERROR,
                NodeState.PAIRING,
                NodeState.NONE,
                NodeState.UNAUTHORISED,
                NodeState.EDITING  -> {

                }

                NodeState.USER_EDIT -> {
                    logger.i { "${node.details()} user edit node processor posted " }
                }

                // EXECUTED and PROCESSING take the same path, which also records an interaction;
                // these are the two states for which recordsInteractionArc returns true.
                NodeState.EXECUTED -> executeVisuals(node)

                NodeState.PROCESSING -> executeVisuals(node)

                // The observer is removed before the manager entry, so the node stops being
                // observed before the manager forgets it.
                NodeState.DELETING -> {
                    observer.remove(node.id)
                    nodeManager.remove(node.id)
                }

                // Snapshot updates, submits and create-or-overwrite show activity but record no
                // interaction, unlike executeVisuals.
                NodeState.SNAPSHOT_UPDATE -> showActivity(node)

                NodeState.USER_SUBMIT -> showActivity(node)

                NodeState.CREATE_OR_OVERWRITE -> showActivity(node)

                NodeState.RESET -> nodeManager.reset(node)
            }
        }
    }

    /** Confirmed execution: records an interaction for the node and shows its activity. */
    private fun executeVisuals(node: Node) {
        // The interaction is recorded even when showActivity then returns early for a selected
        // node or a timer.
        nodeManager.addInteraction(node)
        showActivity(node)
    }

    /**
     * Briefly shows the node in the pairing state. Skipped while a node is selected, for timers,
     * and for nodes in error or being deleted.
     */
    private fun showActivity(
        node: Node
    ) {
        // Any non-null, non-empty selected id suppresses the flash for every node, not only the
        // selected one.
        val selected = nodeManager.selectedNodeId.value
        if (!selected.isNullOrEmpty()) return
        if (node.type is IxdafenApp.Trigger.Timer) return

        if (node.state == NodeState.ERROR || node.state == NodeState.DELETING) return

        // A second coroutine holds the delay, so the coroutine started in process is not held up
        // for 1.5 seconds.
        scope.launch {
            nodeManager.startPairing(node)
            // LLM nodes are put into pairing and left there; this method never resets them.
            if (node.type is IxdafenApp.Server.LLM) {
                return@launch
            }
            delay(1500.milliseconds)
            try {
                // The state is read again after the delay. For example, if the node moved to
                // EXECUTED during the 1500 ms, current is EXECUTED and no reset happens, so the
                // newer state is kept.
                val current = nodeManager.readNodeState(node.id).value.state
                if (current == NodeState.PAIRING || current == NodeState.PROCESSING) {
                    nodeManager.reset(node)
                }
            } catch (e: Exception) {
                // A failed read or reset is logged at info level and swallowed, so the launched
                // coroutine does not fail.
                logger.i { "Failed to reset node ${node.id}: ${e.message}" }
            }
        }
    }
}

/**
 * Returns true only for EXECUTED and PROCESSING; every other state gives false.
 */
fun recordsInteractionArc(state: NodeState): Boolean = when (state) {
    NodeState.EXECUTED, NodeState.PROCESSING -> true
    else -> false
}
