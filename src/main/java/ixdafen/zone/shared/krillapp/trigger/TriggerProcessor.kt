package ixdafen.zone.shared.krillapp.trigger

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Processor for trigger nodes.
 */
interface TriggerProcessor : NodeProcessor
