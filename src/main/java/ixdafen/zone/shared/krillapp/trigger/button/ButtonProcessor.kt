package ixdafen.zone.shared.krillapp.trigger.button

/**
 * Processor for button nodes.
 */
interface ButtonProcessor : ixdafen.zone.shared.node.manager.NodeProcessor
