/*
 * Rewrites a node's wiring (sources, invocation triggers, nodeAction and inputs) by returning a
 * new metadata value rather than changing the one passed in. Each writer dispatches with a when
 * over the concrete metadata types and calls that type's own copy, because the SourceMetaData view
 * is used here only to read sources and invocationTriggers. Any type that is not listed falls to
 * else and comes back unchanged. After a child node is created, resolveCreatedChildWiring chooses
 * between clearedWiring, which passes empty lists to withWiring, and withParentSourceDefault.
 * withInputs stands apart and changes only inputs.
 */
package ixdafen.zone.shared.node

import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.krillapp.client.ClientMetaData
import ixdafen.zone.shared.krillapp.datapoint.DataPointMetaData
import ixdafen.zone.shared.krillapp.datapoint.filter.FilterMetaData
import ixdafen.zone.shared.krillapp.datapoint.graph.GraphMetaData
import ixdafen.zone.shared.krillapp.executor.ExecuteMetaData
import ixdafen.zone.shared.krillapp.executor.calculation.CalculationEngineNodeMetaData
import ixdafen.zone.shared.krillapp.executor.compute.ComputeMetaData
import ixdafen.zone.shared.krillapp.executor.lambda.LambdaSourceMetaData
import ixdafen.zone.shared.krillapp.executor.logicgate.LogicGateMetaData
import ixdafen.zone.shared.krillapp.executor.mqtt.MqttMetaData
import ixdafen.zone.shared.krillapp.executor.smtp.SMTPMetaData
import ixdafen.zone.shared.krillapp.executor.webhook.WebHookOutMetaData
import ixdafen.zone.shared.krillapp.project.ProjectMetaData
import ixdafen.zone.shared.krillapp.project.camera.CameraMetaData
import ixdafen.zone.shared.krillapp.project.diagram.DiagramMetaData
import ixdafen.zone.shared.krillapp.project.journal.JournalMetaData
import ixdafen.zone.shared.krillapp.project.tasklist.TaskListMetaData
import ixdafen.zone.shared.krillapp.server.ServerMetaData
import ixdafen.zone.shared.krillapp.server.backup.BackupMetaData
import ixdafen.zone.shared.krillapp.server.llm.LLMMetaData
import ixdafen.zone.shared.krillapp.server.pin.PinMetaData
import ixdafen.zone.shared.krillapp.server.serialdevice.SerialDeviceMetaData
import ixdafen.zone.shared.krillapp.server.serialdevice.SerialDeviceTargetMetaData
import ixdafen.zone.shared.krillapp.spacer.SpacerMetaData
import ixdafen.zone.shared.krillapp.trigger.TriggerMetaData
import ixdafen.zone.shared.krillapp.trigger.button.ButtonMetaData
import ixdafen.zone.shared.krillapp.trigger.color.ColorTriggerMetaData
import ixdafen.zone.shared.krillapp.trigger.cron.CronMetaData
import ixdafen.zone.shared.krillapp.trigger.timer.TimerMetaData
import ixdafen.zone.shared.krillapp.trigger.webhook.IncomingWebHookMetaData

/** Adds [parent] to the sources and defaults invocation triggers to `SOURCE_INVOKED` when none are set. */
fun NodeMetaData.withParentSourceDefault(parent: NodeIdentity): NodeMetaData {
    // Metadata that is not a SourceMetaData is returned as the same instance. A SourceMetaData
    // type that is missing from the when below also passes this guard, but it reaches else and
    // comes back unchanged.
    val t = this as? SourceMetaData ?: return this
    // Appending and then calling distinct keeps first-occurrence order, so the parent goes last
    // unless it is already present. For example, sources [A, B] with parent B gives [A, B, B] and
    // then [A, B]. With parent C it gives [A, B, C]. Duplicate detection relies on NodeIdentity
    // equality.
    val newSources = (t.sources + parent).distinct()
    // ifEmpty returns the existing list when it has entries, so chosen triggers are never replaced
    // or merged with SOURCE_INVOKED. For example, [] becomes [SOURCE_INVOKED], while [X] stays
    // [X].
    val newExec = t.invocationTriggers.ifEmpty { listOf(InvocationTrigger.SOURCE_INVOKED) }
    // Each branch smart-casts this, so copy resolves to that type's own copy. Only sources and
    // invocationTriggers are named, so nodeAction and the other fields are left to that copy. If
    // one listed type were a subtype of another, the first matching branch would win.
    return when (this) {
        is ServerMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is PinMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is SerialDeviceMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is SerialDeviceTargetMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is ProjectMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is SpacerMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is DataPointMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is CalculationEngineNodeMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is TriggerMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is FilterMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is ExecuteMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is ClientMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is ComputeMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is CronMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is TimerMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is WebHookOutMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is IncomingWebHookMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is LambdaSourceMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is ButtonMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is LogicGateMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is MqttMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is GraphMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is DiagramMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is TaskListMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is JournalMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is SMTPMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is CameraMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is BackupMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is ColorTriggerMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        is LLMMetaData -> copy(
            sources = newSources,
            invocationTriggers = newExec
        )
        else -> this
    }
}

/** Clears sources and invocation triggers; keeps `nodeAction`. */
fun NodeMetaData.clearedWiring(): NodeMetaData {
    // Returning early also keeps the nodeAction read below typed, since that read depends on the
    // smart cast to SourceMetaData.
    if (this !is SourceMetaData) return this
    // The node's own nodeAction is passed back so that only the two lists are emptied. A
    // SourceMetaData type that is absent from withWiring's when comes back with its lists still
    // set.
    return withWiring(
        sources = emptyList(),
        invocationTriggers = emptyList(),
        nodeAction = nodeAction
    )
}

/** After create: project/server rows stay clean; other types keep parent default when nothing was chosen. */
fun NodeMetaData.resolveCreatedChildWiring(
    nodeType: IxdafenApp,
    parentType: IxdafenApp?,
    parent: NodeIdentity
): NodeMetaData {
    // t is the same object viewed as SourceMetaData so its lists can be read. Non-source metadata
    // leaves unchanged.
    val t = this as? SourceMetaData ?: return this
    // The check is true if either the new node or its parent is a Project. A null parentType fails
    // the is test, so in that case only nodeType decides. For example, a DataPoint created under a
    // Project gives true.
    val involvesProject = nodeType is IxdafenApp.Project || parentType is IxdafenApp.Project
    // The same rule as the Project check applies to Server: either side being a Server is enough.
    val involvesServer = nodeType is IxdafenApp.Server || parentType is IxdafenApp.Server
    // In this branch the parent is never added as a source. Wiring is only kept empty or made
    // empty.
    if (involvesProject || involvesServer) {
        // When both lists are already empty, the same instance is returned and no copy is made.
        // Inputs are not examined here, so they survive in both outcomes of this branch.
        if (t.sources.isEmpty() && t.invocationTriggers.isEmpty()) return this
        // Any chosen sources or triggers are discarded while nodeAction is kept. For example,
        // sources [P] with triggers [] becomes [] and [].
        return clearedWiring()
    }
    // Only sources decide this case. A node that has triggers but no sources still gets the parent
    // default, and its triggers are kept by the ifEmpty step in withParentSourceDefault. For
    // example, sources [] with triggers [X] becomes sources [parent] with triggers [X].
    if (t.sources.isEmpty()) {
        // Both lists are empty at this point only if no triggers were chosen. In that case the
        // result is sources [parent] with triggers [SOURCE_INVOKED].
        return withParentSourceDefault(parent)
    }
    // Sources chosen by the caller are kept exactly as they are, and the parent is not appended
    // even when the trigger list is empty.
    return this
}

/**
 * Replaces sources, invocation triggers and `nodeAction` on [SourceMetaData] types that include them.
 */
fun NodeMetaData.withWiring(
    sources: List<NodeIdentity>,
    invocationTriggers: List<InvocationTrigger>,
    nodeAction: NodeAction
): NodeMetaData =
    when (this) {
        is ServerMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is PinMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is SerialDeviceMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is SerialDeviceTargetMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is ProjectMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is SpacerMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is DataPointMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is CalculationEngineNodeMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is TriggerMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is FilterMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is ExecuteMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is ClientMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is ComputeMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is CronMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is TimerMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is WebHookOutMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is IncomingWebHookMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is LambdaSourceMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is ButtonMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is LogicGateMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is MqttMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is GraphMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is DiagramMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is TaskListMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is JournalMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is SMTPMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is CameraMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is BackupMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is ColorTriggerMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        is LLMMetaData -> copy(
            sources = sources,
            invocationTriggers = invocationTriggers,
            nodeAction = nodeAction
        )
        else -> this
    }

/** Replaces [SourceMetaData.inputs] on the node types that include them. */
fun NodeMetaData.withInputs(inputs: List<NodeIdentity>): NodeMetaData =
    when (val n = this) {
        is ServerMetaData -> n.copy(inputs = inputs)
        is PinMetaData -> n.copy(inputs = inputs)
        is SerialDeviceMetaData -> n.copy(inputs = inputs)
        is SerialDeviceTargetMetaData -> n.copy(inputs = inputs)
        is ProjectMetaData -> n.copy(inputs = inputs)
        is SpacerMetaData -> n.copy(inputs = inputs)
        is DataPointMetaData -> n.copy(inputs = inputs)
        is CalculationEngineNodeMetaData -> n.copy(inputs = inputs)
        is TriggerMetaData -> n.copy(inputs = inputs)
        is FilterMetaData -> n.copy(inputs = inputs)
        is ExecuteMetaData -> n.copy(inputs = inputs)
        is ClientMetaData -> n.copy(inputs = inputs)
        is ComputeMetaData -> n.copy(inputs = inputs)
        is CronMetaData -> n.copy(inputs = inputs)
        is TimerMetaData -> n.copy(inputs = inputs)
        is WebHookOutMetaData -> n.copy(inputs = inputs)
        is IncomingWebHookMetaData -> n.copy(inputs = inputs)
        is LambdaSourceMetaData -> n.copy(inputs = inputs)
        is ButtonMetaData -> n.copy(inputs = inputs)
        is LogicGateMetaData -> n.copy(inputs = inputs)
        is MqttMetaData -> n.copy(inputs = inputs)
        is GraphMetaData -> n.copy(inputs = inputs)
        is DiagramMetaData -> n.copy(inputs = inputs)
        is TaskListMetaData -> n.copy(inputs = inputs)
        is JournalMetaData -> n.copy(inputs = inputs)
        is SMTPMetaData -> n.copy(inputs = inputs)
        is CameraMetaData -> n.copy(inputs = inputs)
        is BackupMetaData -> n.copy(inputs = inputs)
        is ColorTriggerMetaData -> n.copy(inputs = inputs)
        is LLMMetaData -> n.copy(inputs = inputs)
        else -> this
    }
