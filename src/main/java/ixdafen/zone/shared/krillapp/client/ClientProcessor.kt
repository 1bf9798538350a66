package ixdafen.zone.shared.krillapp.client

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Node processor for client nodes.
 *
 */
interface ClientProcessor : NodeProcessor
