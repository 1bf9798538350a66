package ixdafen.zone.shared.krillapp.trigger.cron

/**
 * Processor for cron nodes.
 */
interface CronProcessor : ixdafen.zone.shared.node.manager.NodeProcessor
