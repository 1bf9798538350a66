package ixdafen.zone.shared.krillapp.trigger.cron

import ixdafen.zone.shared.node.Node

/**
 * Cron scheduling logic.
 */
interface CronLogic {
    /**
     * Calculate how long to wait before the cron job should execute.
     *
     * @param node The cron node to evaluate
     * @return Milliseconds to wait
     */
    fun getWaitMillis(node: Node): Long

    /**
     * Calculate the next execution time based on a cron expression.
     *
     * @param expression The cron expression (e.g., "0 0 * * * *")
     * @param fromEpochMillis The reference time to calculate from
     * @return The next execution time in epoch millis, or null
     */
    fun nextExecutionInstant(expression: String, fromEpochMillis: Long): Long?
}

/**
 * Shared [CronLogic] instance backed by [DefaultCronLogic].
 */
val cronLogic: CronLogic = DefaultCronLogic()
