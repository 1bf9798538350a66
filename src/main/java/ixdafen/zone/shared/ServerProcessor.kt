package ixdafen.zone.shared

import ixdafen.zone.shared.node.manager.NodeProcessor

/** Processor for server nodes. */
interface ServerProcessor : NodeProcessor
