package ixdafen.zone.shared.krillapp.trigger.timer

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * NodeProcessor for IxdafenApp.Trigger.Timer nodes.
 */
interface TimerProcessor: NodeProcessor
