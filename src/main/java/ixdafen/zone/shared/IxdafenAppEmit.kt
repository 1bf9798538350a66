/*
 * Routes a node event to the handler for its app type. emit takes a Node, the NodeIdentity acting
 * on it and a NodeAction, asks processor for the handler that matches the receiver IxdafenApp, and
 * passes all three to that handler's process. processor gets each handler from the global Koin
 * container through a throwaway KoinComponent, so Koin must be started with the needed bindings
 * before emit is first called. Nothing is kept between calls, and several related variants share
 * one handler.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.client.ClientProcessor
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
import ixdafen.zone.shared.node.manager.NodeProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Maps each IxdafenApp variant to the NodeProcessor registered for it in Koin. Any variant not
 * listed here reaches the else branch and throws, so a new IxdafenApp variant needs its own branch
 * before emit can be used with it.
 */
fun IxdafenApp.processor(): NodeProcessor {
    // Each branch value is compared with equality rather than an is-check, so a parent such as
    // IxdafenApp.Server matches only itself and never its nested variants like Server.Pin.
    return when(this) {
        // client
        IxdafenApp.Client, IxdafenApp.Client.About -> {
            // The anonymous object exists only to gain Koin's inject. inject is lazy, so nothing
            // is resolved until .p is read on this line, and a missing binding throws right here.
            // Client and Client.About both get this one handler.
            object : KoinComponent { val p: ClientProcessor by inject() }.p
        }

        // server
        IxdafenApp.Server -> {
            object : KoinComponent { val p: ServerProcessor by inject() }.p
        }
        IxdafenApp.Server.Pin -> {
            object : KoinComponent { val p: PinProcessor by inject() }.p
        }
        IxdafenApp.Server.Peer -> {
            object : KoinComponent { val p: PeerProcessor by inject() }.p
        }
        IxdafenApp.Server.LLM -> {
            object : KoinComponent { val p: LLMProcessor by inject() }.p
        }
        IxdafenApp.Server.SerialDevice -> {
            object : KoinComponent { val p: SerialDeviceProcessor by inject() }.p
        }
        IxdafenApp.Server.Backup -> {
            // The handler is requested by its interface type, so the instance returned is whatever
            // implementation the running Koin module binds to BackupProcessorInterface.
            object : KoinComponent { val p: BackupProcessorInterface by inject() }.p
        }

        // project
        IxdafenApp.Project -> {
            object : KoinComponent { val p: ProjectProcessor by inject() }.p
        }
        IxdafenApp.Project.Diagram -> {
            object : KoinComponent { val p: DiagramProcessor by inject() }.p
        }
        IxdafenApp.Project.TaskList -> {
            object : KoinComponent { val p: TaskListProcessor by inject() }.p
        }
        IxdafenApp.Project.Journal -> {
            object : KoinComponent { val p: JournalProcessor by inject() }.p
        }
        IxdafenApp.Project.Camera -> {
            // Like Backup, Camera is looked up by interface, so its concrete processor is decided
            // by the Koin module rather than here.
            object : KoinComponent { val p: CameraProcessorInterface by inject() }.p
        }

        // mqtt
        IxdafenApp.MQTT -> {
            object : KoinComponent { val p: MqttProcessor by inject() }.p
        }

        // data point
        IxdafenApp.DataPoint -> {
            object : KoinComponent { val p: DataPointProcessor by inject() }.p
        }

        // filter
        IxdafenApp.DataPoint.Filter, IxdafenApp.DataPoint.Filter.DiscardAbove,
        IxdafenApp.DataPoint.Filter.DiscardBelow, IxdafenApp.DataPoint.Filter.Deadband,
        IxdafenApp.DataPoint.Filter.Debounce -> {
            // Five values, the Filter parent and its four kinds, all reach this one
            // FilterProcessor. The receiver itself is never passed to process, so FilterProcessor
            // sees only the node, the identity and the action, not which filter kind was matched.
            object : KoinComponent { val p: FilterProcessor by inject() }.p
        }

        // graph
        IxdafenApp.DataPoint.Graph -> {
            // Graph is looked up by interface, so the Koin module chooses the implementation.
            object : KoinComponent { val p: GraphProcessorInterface by inject() }.p
        }

        // executor
        IxdafenApp.Executor -> {
            // Only the bare Executor value lands here. Its nested kinds below, such as LogicGate
            // or SMTP, each resolve their own processor instead.
            object : KoinComponent { val p: ExecutorProcessorInterface by inject() }.p
        }
        IxdafenApp.Executor.LogicGate -> {
            object : KoinComponent { val p: LogicGateProcessor by inject() }.p
        }
        IxdafenApp.Executor.OutgoingWebHook -> {
            // The outbound webhook kind is looked up by interface, separate from the inbound one
            // under Trigger, which has its own interface binding.
            object : KoinComponent { val p: WebHookOutboundProcessorInterface by inject() }.p
        }
        IxdafenApp.Executor.Lambda -> {
            object : KoinComponent { val p: LambdaProcessorInterface by inject() }.p
        }
        IxdafenApp.Executor.Calculation -> {
            object : KoinComponent { val p: CalculationProcessor by inject() }.p
        }
        IxdafenApp.Executor.Compute -> {
            object : KoinComponent { val p: ComputeProcessor by inject() }.p
        }
        IxdafenApp.Executor.SMTP -> {
            object : KoinComponent { val p: SMTPProcessor by inject() }.p
        }

        // trigger
        IxdafenApp.Trigger, IxdafenApp.Trigger.HighThreshold, IxdafenApp.Trigger.LowThreshold,
        IxdafenApp.Trigger.Color -> {
            // Trigger, HighThreshold, LowThreshold and Color share TriggerProcessor. As with the
            // filters, the matched kind is not passed on to process.
            object : KoinComponent { val p: TriggerProcessor by inject() }.p
        }
        IxdafenApp.Trigger.Button -> {
            object : KoinComponent { val p: ButtonProcessor by inject() }.p
        }
        IxdafenApp.Trigger.CronTimer -> {
            object : KoinComponent { val p: CronProcessor by inject() }.p
        }
        IxdafenApp.Trigger.Timer -> {
            object : KoinComponent { val p: TimerProcessor by inject() }.p
        }
        IxdafenApp.Trigger.IncomingWebHook -> {
            // This is the last mapped value. Any IxdafenApp not matched above, including a new
            // nested variant whose parent is listed, falls through to the else branch and throws.
            object : KoinComponent { val p: WebHookInboundProcessorInterface by inject() }.p
        }
        else -> throw Exception("Ixdafen App had a null processor interface")
    }
}

/**
 * The processor is looked up again on every call. An unmapped IxdafenApp or a missing Koin binding
 * throws to the caller before process runs.
 */
fun IxdafenApp.emit(node: Node, by: NodeIdentity, verb: NodeAction) {
    // For example, IxdafenApp.Trigger.HighThreshold.emit(node, by, verb) matches the trigger
    // branch, resolves TriggerProcessor and calls its process with the same three arguments. emit
    // returns Unit, so any result or failure of the work stays with that processor.
    processor().process(node, by, verb)
}
