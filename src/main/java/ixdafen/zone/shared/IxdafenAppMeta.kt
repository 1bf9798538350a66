/*
 * Maps every IxdafenApp value to the NodeMetaData describing it, constructing a new metadata
 * object on each call. Object branches match by equality, and the MenuCommand branch matches any
 * of its subtypes. Most entries use default constructors; only the two client entries pass a name
 * and the two timer entries pass a type string.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.client.ClientMetaData
import ixdafen.zone.shared.krillapp.datapoint.DataPointMetaData
import ixdafen.zone.shared.krillapp.datapoint.filter.FilterMetaData
import ixdafen.zone.shared.krillapp.datapoint.graph.GraphMetaData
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
import ixdafen.zone.shared.krillapp.trigger.TriggerMetaData
import ixdafen.zone.shared.krillapp.trigger.button.ButtonMetaData
import ixdafen.zone.shared.krillapp.trigger.color.ColorTriggerMetaData
import ixdafen.zone.shared.krillapp.trigger.cron.CronMetaData
import ixdafen.zone.shared.krillapp.trigger.timer.TimerMetaData
import ixdafen.zone.shared.krillapp.trigger.webhook.IncomingWebHookMetaData
import ixdafen.zone.shared.node.NodeMetaData

/**
 * Exhaustive when: a new IxdafenApp subtype will not compile until it is mapped here. Several types
 * share one metadata class, so the metadata alone does not identify the type.
 */
fun IxdafenApp.meta(): NodeMetaData =
    when (this) {
        // Client and About both pass hostName, so their metadata is identical and About cannot be
        // told apart from Client by it.
        IxdafenApp.Client -> ClientMetaData(name = hostName)
        IxdafenApp.Client.About -> ClientMetaData(name = hostName)

        /////////////// Server //////////////////////////
        IxdafenApp.Server -> ServerMetaData()
        // Peer gets the same default ServerMetaData as Server itself.
        IxdafenApp.Server.Peer -> ServerMetaData()

        /////////////// Pin //////////////////////////
        IxdafenApp.Server.Pin -> PinMetaData()

        /////////////// LLM //////////////////////////
        IxdafenApp.Server.LLM -> LLMMetaData()

        /////////////// SerialDevice //////////////////////////
        IxdafenApp.Server.SerialDevice -> SerialDeviceMetaData()

        /////////////// Backup //////////////////////////
        IxdafenApp.Server.Backup -> BackupMetaData()

        /////////////// Project //////////////////////////
        IxdafenApp.Project -> ProjectMetaData()
        // Each Project child has its own metadata class, unlike the filter and threshold groups
        // below.
        IxdafenApp.Project.Diagram -> DiagramMetaData()
        IxdafenApp.Project.TaskList -> TaskListMetaData()
        IxdafenApp.Project.Journal -> JournalMetaData()
        IxdafenApp.Project.Camera -> CameraMetaData()


        /////////////// MQTT //////////////////////////
        IxdafenApp.MQTT -> MqttMetaData()

        /////////////// DataPoint //////////////////////////
        IxdafenApp.DataPoint -> DataPointMetaData()
        // The Filter group and all four filter kinds produce a default FilterMetaData, so the
        // concrete filter rule is not recorded in the metadata.
        IxdafenApp.DataPoint.Filter -> FilterMetaData()
        IxdafenApp.DataPoint.Filter.DiscardAbove -> FilterMetaData()
        IxdafenApp.DataPoint.Filter.DiscardBelow -> FilterMetaData()
        IxdafenApp.DataPoint.Filter.Deadband -> FilterMetaData()
        IxdafenApp.DataPoint.Filter.Debounce -> FilterMetaData()
        IxdafenApp.DataPoint.Graph -> GraphMetaData()

        /////////////// Executor //////////////////////////
        IxdafenApp.Executor -> ServerMetaData()

        // Each executor kind maps to a dedicated class, while the Executor group itself falls back
        // to ServerMetaData.
        IxdafenApp.Executor.LogicGate -> LogicGateMetaData()
        IxdafenApp.Executor.OutgoingWebHook -> WebHookOutMetaData()

        IxdafenApp.Executor.Lambda -> LambdaSourceMetaData()
        IxdafenApp.Executor.Calculation -> CalculationEngineNodeMetaData()
        IxdafenApp.Executor.Compute -> ComputeMetaData()
        IxdafenApp.Executor.SMTP -> SMTPMetaData()

        /////////////// Trigger //////////////////////////
        IxdafenApp.Trigger -> TriggerMetaData()
        // High and low thresholds both yield a default TriggerMetaData, identical to the Trigger
        // group's.
        IxdafenApp.Trigger.HighThreshold -> TriggerMetaData()
        IxdafenApp.Trigger.LowThreshold -> TriggerMetaData()
        IxdafenApp.Trigger.Button -> ButtonMetaData()
        // type is the declaration's simple name, so this stores "Timer"; the !! cannot throw
        // because a named declaration always has a simple name.
        IxdafenApp.Trigger.Timer -> TimerMetaData(
            type = IxdafenApp.Trigger.Timer::class.simpleName!!
        )

        // The same pattern stores the type "CronTimer".
        IxdafenApp.Trigger.CronTimer -> CronMetaData(
            type = IxdafenApp.Trigger.CronTimer::class.simpleName!!
        )

        IxdafenApp.Trigger.IncomingWebHook -> IncomingWebHookMetaData()
        IxdafenApp.Trigger.Color -> ColorTriggerMetaData()

        is MenuCommand -> ServerMetaData()

        IxdafenApp.Avatar -> AvatarMetadata()
    }
