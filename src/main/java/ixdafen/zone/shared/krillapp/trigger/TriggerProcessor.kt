package ixdafen.zone.shared.krillapp.trigger

/**
 * Processor for trigger nodes.
 */
interface TriggerProcessor : ixdafen.zone.shared.node.manager.NodeProcessor
