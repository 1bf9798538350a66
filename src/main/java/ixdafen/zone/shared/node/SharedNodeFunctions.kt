package ixdafen.zone.shared.node

import kotlin.time.Clock
import kotlin.uuid.Uuid

import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.IxdafenApp.*
import ixdafen.zone.shared.installId
import ixdafen.zone.shared.meta
import ixdafen.zone.shared.krillapp.datapoint.DataPointMetaData
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.krillapp.datapoint.filter.FilterMetaData
import ixdafen.zone.shared.krillapp.executor.calculation.CalculationEngineNodeMetaData
import ixdafen.zone.shared.krillapp.executor.compute.ComputeMetaData
import ixdafen.zone.shared.krillapp.executor.lambda.LambdaSourceMetaData
import ixdafen.zone.shared.krillapp.executor.logicgate.LogicGateMetaData
import ixdafen.zone.shared.krillapp.executor.mqtt.MqttMetaData
import ixdafen.zone.shared.krillapp.executor.webhook.WebHookOutMetaData
import ixdafen.zone.shared.krillapp.server.llm.LLMMetaData
import ixdafen.zone.shared.krillapp.server.pin.PinMetaData
import ixdafen.zone.shared.krillapp.server.serialdevice.SerialDeviceMetaData
import ixdafen.zone.shared.krillapp.trigger.TriggerMetaData
import ixdafen.zone.shared.krillapp.trigger.color.ColorTriggerMetaData
import ixdafen.zone.shared.krillapp.trigger.cron.CronMetaData

/**
 * Rewrite this [Node] so it is marked as a [IxdafenApp.Server.Peer].
 *
 * The node id is namespaced as `{selfId}:{id}` and the host is replaced with [selfId].
 *
 * @param selfId Identifier of the local installation (typically the local host/installation id).
 */
fun Node.toPeer(selfId: String) = copy(
    id = "${selfId}:${id}",
    host = selfId,
    type = IxdafenApp.Server.Peer,
)

/**
 * Rewrite this [Node] so it is marked as a [IxdafenApp.Server.Peer], using the local [installId].
 */
fun Node.toPeer() = toPeer(installId())


/**
 * Indicates whether this [Node] originates from the local installation.
 *
 * This is determined by comparing [Node.host] with the local [installId].
 */
val Node.isMine: Boolean
    get() = host == installId()

/**
 * Create a new owned [Node] instance for this [IxdafenApp].
 *
 * The returned node is stamped with:
 * - a random [Node.id]
 * - the local [Node.host] (set to [installId])
 * - metadata provided by [meta] for its [IxdafenApp] type
 */
fun IxdafenApp.node() = NodeBuilder()
    .type(this)
    .parent(installId())
    .id(Uuid.random().toString())
    .host(installId())
    .meta(meta())
    .create()

/**
 * Extract a [Snapshot] for this [Node] based on its [NodeMetaData] type.
 *
 * @return A [Snapshot] when the node metadata contains one; otherwise an empty [Snapshot].
 */
fun Node.snapshot(): Snapshot = when (type) {
    // Each cast assumes meta matches the node's type. A mismatched pair throws ClassCastException
    // instead of falling through to the empty Snapshot.
    DataPoint -> (meta as DataPointMetaData).snapshot
    // All four filter kinds share FilterMetaData. A new filter type gets the empty Snapshot unless
    // it is listed here.
    DataPoint.Filter.Debounce,
    DataPoint.Filter.Deadband,
    DataPoint.Filter.DiscardAbove,
    DataPoint.Filter.DiscardBelow,
    -> (meta as FilterMetaData).snapshot

    Executor.Calculation -> (meta as CalculationEngineNodeMetaData).snapshot
    Executor.Compute -> (meta as ComputeMetaData).snapshot
    Executor.Lambda -> (meta as LambdaSourceMetaData).snapshot
    Executor.LogicGate -> (meta as LogicGateMetaData).snapshot
    Executor.OutgoingWebHook -> (meta as WebHookOutMetaData).snapshot
    MQTT -> (meta as MqttMetaData).snapshot

    Server.LLM -> (meta as LLMMetaData).snapshot
    // Pin state is not stored as a snapshot, so one is built on every call. Its timestamp is the
    // call time, not when the pin changed. Only ON maps to "1.0"; every other state reads "0.0".
    Server.Pin -> Snapshot(
        timestamp = Clock.System.now().toEpochMilliseconds(),
        value = if ((meta as PinMetaData).state == DigitalState.ON) "1.0" else "0.0",
    )

    Server.SerialDevice -> (meta as SerialDeviceMetaData).snapshot
    // Both threshold triggers share TriggerMetaData.
    Trigger.HighThreshold, Trigger.LowThreshold -> (meta as TriggerMetaData).snapshot
    Trigger.Color -> (meta as ColorTriggerMetaData).snapshot
    // The cron snapshot carries only the timer's stored timestamp, with no value.
    Trigger.CronTimer -> Snapshot((meta as CronMetaData).timestamp, "")
    else -> Snapshot()
}
