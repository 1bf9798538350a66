package ixdafen.zone.shared.krillapp.trigger.timer

import ixdafen.zone.shared.node.NodeMetaData
import ixdafen.zone.shared.node.SourceMetaData

/**
 * Coerces an arbitrary [NodeMetaData] into [TimerMetaData], preserving shared [SourceMetaData]
 * fields when available.
 */
fun NodeMetaData.asTimerMetaData(name: String = "Timer"): TimerMetaData =
    when (val m = this) {
        is TimerMetaData -> m
        is SourceMetaData -> TimerMetaData(
            name = name,
            nodeAction = m.nodeAction,
            error = m.error,
            sources = m.sources,
            snapshot = m.snapshot,
            invocationTriggers = m.invocationTriggers,
            inputs = m.inputs,
        )
        else -> TimerMetaData(name = name)
    }
