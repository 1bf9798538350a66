package ixdafen.zone.shared.krillapp.spacer

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Processor for spacer nodes.
 */
interface SpacerProcessor : NodeProcessor
