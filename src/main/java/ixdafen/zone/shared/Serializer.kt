/*
 * Builds the shared kotlinx.serialization setup: a SerializersModule listing which concrete
 * classes may stand behind three open base types, and a Json instance that uses it. When a
 * property is declared as NodeMetaData, IxdafenApp or EventPayload, encoding writes a class
 * discriminator naming the concrete class. Decoding reads that discriminator back and picks the
 * matching serializer from these lists. fastJson reads the module, so the module must exist first;
 * as top-level vals in one file they are initialized in declaration order. A new subtype of any of
 * the three bases needs its own subclass line here before the module knows it.
 */
package ixdafen.zone.shared

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

import ixdafen.zone.shared.events.EmptyPayload
import ixdafen.zone.shared.events.EventPayload
import ixdafen.zone.shared.events.NodeCreatedPayload
import ixdafen.zone.shared.events.PinEventPayload
import ixdafen.zone.shared.events.SnapshotUpdatedEventPayload
import ixdafen.zone.shared.events.SourceTriggerPayload
import ixdafen.zone.shared.events.StateChangeEventPayload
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
import ixdafen.zone.shared.node.NodeMetaData

/**
 * Each entry pairs a KClass with its generated serializer. Encoding looks the pair up by runtime
 * class, and decoding looks it up by the serial name found in the discriminator. Building the
 * module throws if two subclasses under one base share a serial name, so a new entry must not
 * reuse an existing name. The order of entries does not matter.
 */
val platformSerializerModule: SerializersModule = SerializersModule {
    // Node metadata variants. A NodeMetaData-typed value whose runtime class is missing from this
    // list fails to encode with a serializer-not-found error. Input whose discriminator names an
    // unlisted class fails to decode.
    polymorphic(NodeMetaData::class) {
        subclass(ServerMetaData::class, ServerMetaData.serializer())
        subclass(PinMetaData::class, PinMetaData.serializer())
        subclass(SerialDeviceMetaData::class, SerialDeviceMetaData.serializer())
        subclass(ProjectMetaData::class, ProjectMetaData.serializer())
        subclass(SpacerMetaData::class, SpacerMetaData.serializer())
        subclass(DataPointMetaData::class, DataPointMetaData.serializer())
        subclass(CalculationEngineNodeMetaData::class, CalculationEngineNodeMetaData.serializer())
        subclass(TriggerMetaData::class, TriggerMetaData.serializer())
        subclass(FilterMetaData::class, FilterMetaData.serializer())
        subclass(ExecuteMetaData::class, ExecuteMetaData.serializer())
        subclass(ClientMetaData::class, ClientMetaData.serializer())
        subclass(SerialDeviceTargetMetaData::class, SerialDeviceTargetMetaData.serializer())
        subclass(ComputeMetaData::class, ComputeMetaData.serializer())
        subclass(CronMetaData::class, CronMetaData.serializer())
        subclass(WebHookOutMetaData::class, WebHookOutMetaData.serializer())
        subclass(IncomingWebHookMetaData::class, IncomingWebHookMetaData.serializer())
        subclass(LambdaSourceMetaData::class, LambdaSourceMetaData.serializer())
        subclass(ButtonMetaData::class, ButtonMetaData.serializer())
        subclass(LogicGateMetaData::class, LogicGateMetaData.serializer())
        subclass(MqttMetaData::class, MqttMetaData.serializer())
        subclass(GraphMetaData::class, GraphMetaData.serializer())
        subclass(DiagramMetaData::class, DiagramMetaData.serializer())
        subclass(TaskListMetaData::class, TaskListMetaData.serializer())
        subclass(JournalMetaData::class, JournalMetaData.serializer())
        subclass(LLMMetaData::class, LLMMetaData.serializer())
        subclass(SMTPMetaData::class, SMTPMetaData.serializer())
        subclass(CameraMetaData::class, CameraMetaData.serializer())
        subclass(BackupMetaData::class, BackupMetaData.serializer())
        subclass(ColorTriggerMetaData::class, ColorTriggerMetaData.serializer())
        subclass(TimerMetaData::class, TimerMetaData.serializer())
    }
    // Registration does not cover subclasses, so nested types such as IxdafenApp.Client.About need
    // their own line even though their enclosing type is listed.
    polymorphic(IxdafenApp::class) {
        subclass(IxdafenApp.Client::class, IxdafenApp.Client.serializer())
        subclass(IxdafenApp.Client.About::class, IxdafenApp.Client.About.serializer())
        subclass(IxdafenApp.Server::class, IxdafenApp.Server.serializer())
        subclass(IxdafenApp.Server.Pin::class, IxdafenApp.Server.Pin.serializer())
        subclass(IxdafenApp.Server.Peer::class, IxdafenApp.Server.Peer.serializer())
        subclass(IxdafenApp.Server.LLM::class, IxdafenApp.Server.LLM.serializer())
        subclass(IxdafenApp.Server.SerialDevice::class, IxdafenApp.Server.SerialDevice.serializer())
        subclass(IxdafenApp.Server.Backup::class, IxdafenApp.Server.Backup.serializer())
        subclass(IxdafenApp.Project::class, IxdafenApp.Project.serializer())
        subclass(IxdafenApp.Project.Diagram::class, IxdafenApp.Project.Diagram.serializer())
        subclass(IxdafenApp.Project.TaskList::class, IxdafenApp.Project.TaskList.serializer())
        subclass(IxdafenApp.Project.Journal::class, IxdafenApp.Project.Journal.serializer())
        subclass(IxdafenApp.Project.Camera::class, IxdafenApp.Project.Camera.serializer())
        subclass(IxdafenApp.MQTT::class, IxdafenApp.MQTT.serializer())
        subclass(IxdafenApp.DataPoint::class, IxdafenApp.DataPoint.serializer())
        subclass(IxdafenApp.DataPoint.Filter::class, IxdafenApp.DataPoint.Filter.serializer())
        // Each filter kind is registered as its own subtype. A decoded filter therefore comes back
        // as the exact DiscardAbove, DiscardBelow, Deadband or Debounce class named in its
        // discriminator, not as the enclosing Filter type.
        subclass(IxdafenApp.DataPoint.Filter.DiscardAbove::class, IxdafenApp.DataPoint.Filter.DiscardAbove.serializer())
        subclass(IxdafenApp.DataPoint.Filter.DiscardBelow::class, IxdafenApp.DataPoint.Filter.DiscardBelow.serializer())
        subclass(IxdafenApp.DataPoint.Filter.Deadband::class, IxdafenApp.DataPoint.Filter.Deadband.serializer())
        subclass(IxdafenApp.DataPoint.Filter.Debounce::class, IxdafenApp.DataPoint.Filter.Debounce.serializer())
        subclass(IxdafenApp.DataPoint.Graph::class, IxdafenApp.DataPoint.Graph.serializer())
        subclass(IxdafenApp.Executor::class, IxdafenApp.Executor.serializer())
        subclass(IxdafenApp.Executor.LogicGate::class, IxdafenApp.Executor.LogicGate.serializer())
        subclass(IxdafenApp.Executor.OutgoingWebHook::class, IxdafenApp.Executor.OutgoingWebHook.serializer())
        subclass(IxdafenApp.Executor.Lambda::class, IxdafenApp.Executor.Lambda.serializer())
        subclass(IxdafenApp.Executor.Calculation::class, IxdafenApp.Executor.Calculation.serializer())
        subclass(IxdafenApp.Executor.Compute::class, IxdafenApp.Executor.Compute.serializer())
        subclass(IxdafenApp.Executor.SMTP::class, IxdafenApp.Executor.SMTP.serializer())
        subclass(IxdafenApp.Trigger::class, IxdafenApp.Trigger.serializer())
        subclass(IxdafenApp.Trigger.Button::class, IxdafenApp.Trigger.Button.serializer())
        subclass(IxdafenApp.Trigger.CronTimer::class, IxdafenApp.Trigger.CronTimer.serializer())
        subclass(IxdafenApp.Trigger.HighThreshold::class, IxdafenApp.Trigger.HighThreshold.serializer())
        subclass(IxdafenApp.Trigger.LowThreshold::class, IxdafenApp.Trigger.LowThreshold.serializer())
        subclass(IxdafenApp.Trigger.IncomingWebHook::class, IxdafenApp.Trigger.IncomingWebHook.serializer())
        subclass(IxdafenApp.Trigger.Color::class, IxdafenApp.Trigger.Color.serializer())
        subclass(IxdafenApp.Trigger.Timer::class, IxdafenApp.Trigger.Timer.serializer())
        // The MenuCommand types can only be listed here because they are IxdafenApp subtypes. They
        // therefore travel in the same "type"-tagged form as the app kinds.
        subclass(MenuCommand.Update::class, MenuCommand.Update.serializer())
        subclass(MenuCommand.Delete::class, MenuCommand.Delete.serializer())
        subclass(MenuCommand.Expand::class, MenuCommand.Expand.serializer())
        subclass(MenuCommand.Focus::class, MenuCommand.Focus.serializer())
    }
    // Payload variants for events. Even a payload that carries no fields must be one of these
    // listed classes to be decoded through an EventPayload-typed property.
    polymorphic(EventPayload::class) {
        subclass(PinEventPayload::class, PinEventPayload.serializer())
        subclass(StateChangeEventPayload::class, StateChangeEventPayload.serializer())
        subclass(EmptyPayload::class, EmptyPayload.serializer())
        subclass(SnapshotUpdatedEventPayload::class, SnapshotUpdatedEventPayload.serializer())
        subclass(NodeCreatedPayload::class, NodeCreatedPayload.serializer())
        subclass(SourceTriggerPayload::class, SourceTriggerPayload.serializer())
    }
}

/**
 * Compact, tolerant codec for the types registered above. Code that exchanges these base types
 * must use this instance, or one built with the same module, because a default Json has no
 * polymorphic registrations for them.
 */
val fastJson = Json {
    // Fields in the input that the target class lacks are skipped instead of raising an error. A
    // sender whose classes carry extra fields can therefore still be read by a receiver that lacks
    // them.
    ignoreUnknownKeys = true
    // Output is a single line with no indentation.
    prettyPrint = false
    // Relaxed parsing accepts some input that strict JSON rejects, such as unquoted string values
    // and keys.
    isLenient = true
    // Properties whose value is null are left out of the output, so {"a":null} is written as {}.
    // On input, an absent nullable property is read as null.
    explicitNulls = false
    // Properties equal to their declared default are still written, so the receiver gets the
    // sender's values rather than its own defaults. Null values stay omitted because of the
    // setting above.
    encodeDefaults = true
    // Attaches the three registrations. Without this line, any property typed as NodeMetaData,
    // IxdafenApp or EventPayload fails at runtime when the serializer for the concrete class is
    // looked up.
    serializersModule = platformSerializerModule
}
