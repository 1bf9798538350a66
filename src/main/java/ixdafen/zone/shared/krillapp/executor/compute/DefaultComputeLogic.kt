/*
 * Computes how long a compute node waits by aligning to calendar boundaries in UTC. getWaitMillis
 * reads the range from the node's ComputeMetaData and passes the current instant to
 * calculateNextTopOfRange. That method truncates the instant to the start of the current minute,
 * hour, day, month or year and steps one unit forward, or for a week finds the next Monday.
 * getWaitMillis then returns the gap in milliseconds, and a NONE range gives zero. Working in UTC
 * keeps the boundaries the same whatever the host's zone is.
 */
package ixdafen.zone.shared.krillapp.executor.compute

import co.touchlab.kermit.Logger

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import ixdafen.zone.shared.node.Node

/**
 * ComputeLogic that waits until the next top of the node's configured time range (UTC).
 */
class DefaultComputeLogic : ComputeLogic {
    /**
     * Tagged with the class's simple name, with a fixed tag used when that name is unavailable.
     */
    private val logger = Logger.withTag(this::class.simpleName ?: "DefaultComputeLogic")

    @OptIn(ExperimentalTime::class)
    override fun getWaitMillis(node: Node): Long {
        // Throws ClassCastException if the node carries any other meta type.
        val meta = node.meta as ComputeMetaData
        // A NONE range has no boundary to align to, so the wait is zero.
        if (meta.range == ComputeTimeRange.NONE) return 0
        val now = Clock.System.now()
        val nextTop = calculateNextTopOfRange(now, meta.range)
        // The clock is read once, so the boundary and the gap come from the same instant, and a
        // negative gap is floored to zero.
        val diff = (nextTop.toEpochMilliseconds() - now.toEpochMilliseconds()).coerceAtLeast(0)
        logger.i("next execution for compute is in ${diff}ms for range ${meta.range}")
        return diff
    }

    @OptIn(ExperimentalTime::class)
    private fun calculateNextTopOfRange(
        currentTime: Instant,
        range: ComputeTimeRange
    ): Instant {
        val currentDateTime = currentTime.toLocalDateTime(TimeZone.UTC)
        return when (range) {
            // Example: 10:42:17 truncates to 10:42:00, and adding one minute gives 10:43:00.
            ComputeTimeRange.MINUTE -> LocalDateTime(
                currentDateTime.year,
                currentDateTime.month,
                currentDateTime.day,
                currentDateTime.hour,
                currentDateTime.minute,
                0,
                0
            )
                .toInstant(TimeZone.UTC)
                .plus(1, DateTimeUnit.MINUTE, TimeZone.UTC)

            ComputeTimeRange.HOUR -> LocalDateTime(
                currentDateTime.year,
                currentDateTime.month,
                currentDateTime.day,
                currentDateTime.hour,
                0,
                0,
                0
            )
                .toInstant(TimeZone.UTC)
                .plus(1, DateTimeUnit.HOUR, TimeZone.UTC)

            ComputeTimeRange.DAY -> LocalDateTime(
                currentDateTime.year,
                currentDateTime.month,
                currentDateTime.day,
                0, 0, 0, 0
            )
                .toInstant(TimeZone.UTC)
                .plus(1, DateTimeUnit.DAY, TimeZone.UTC)

            ComputeTimeRange.WEEK -> {
                val currentDate = currentDateTime.date
                // ISO numbering runs from Monday = 1 to Sunday = 7, so a Wednesday gives (8 - 3)
                // mod 7 = 5 days.
                val daysUntilMonday =
                    (8 - currentDate.dayOfWeek.isoDayNumber).mod(7)
                // On a Monday the formula gives 0, so the wait is a full week to the following
                // Monday.
                val nextMonday = currentDate.plus(
                    if (daysUntilMonday == 0) 7 else daysUntilMonday,
                    DateTimeUnit.DAY
                )
                LocalDateTime(nextMonday, LocalTime(0, 0, 0, 0))
                    .toInstant(TimeZone.UTC)
            }

            ComputeTimeRange.MONTH -> LocalDateTime(
                currentDateTime.year,
                currentDateTime.month,
                1,
                0, 0, 0, 0
            )
                .toInstant(TimeZone.UTC)
                .plus(1, DateTimeUnit.MONTH, TimeZone.UTC)

            ComputeTimeRange.YEAR -> LocalDateTime(
                currentDateTime.year,
                Month.JANUARY,
                1,
                0, 0, 0, 0
            )
                .toInstant(TimeZone.UTC)
                .plus(1, DateTimeUnit.YEAR, TimeZone.UTC)

            // getWaitMillis returns before this branch is reached, and the branch lets the when
            // cover every range.
            ComputeTimeRange.NONE -> currentTime
        }
    }
}
