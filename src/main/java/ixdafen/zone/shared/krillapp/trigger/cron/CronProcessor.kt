package ixdafen.zone.shared.krillapp.trigger.cron

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Processor for cron nodes.
 */
interface CronProcessor : NodeProcessor
