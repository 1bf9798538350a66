package ixdafen.zone.shared.krillapp.project.journal

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Adds no members; journal processors only implement NodeProcessor's process.
 */
interface JournalProcessor : NodeProcessor
