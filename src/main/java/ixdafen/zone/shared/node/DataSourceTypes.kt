package ixdafen.zone.shared.node

import ixdafen.zone.shared.IxdafenApp

/**
 * The set of Node types that represent data origins.
 */
val DATA_SOURCE_TYPES = setOf(
    IxdafenApp.Server.Pin,
    IxdafenApp.Server.LLM,
    IxdafenApp.Server.SerialDevice,
    IxdafenApp.Project.TaskList,
    IxdafenApp.MQTT,
    IxdafenApp.DataPoint,
    // Computational nodes
    IxdafenApp.Executor.LogicGate,
    IxdafenApp.Executor.OutgoingWebHook,
    IxdafenApp.Executor.Lambda,
    IxdafenApp.Executor.Calculation,
    IxdafenApp.Executor.Compute,
)

/** True if this node type is a data source. */
fun IxdafenApp.isDataSource(): Boolean = this in DATA_SOURCE_TYPES
