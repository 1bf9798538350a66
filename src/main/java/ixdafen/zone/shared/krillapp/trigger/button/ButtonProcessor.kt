package ixdafen.zone.shared.krillapp.trigger.button

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Processor for button nodes.
 */
interface ButtonProcessor : NodeProcessor
