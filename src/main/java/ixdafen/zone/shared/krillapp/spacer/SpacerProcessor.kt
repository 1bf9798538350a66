package ixdafen.zone.shared.krillapp.spacer

/**
 * Processor for spacer nodes.
 */
interface SpacerProcessor : ixdafen.zone.shared.node.manager.NodeProcessor
