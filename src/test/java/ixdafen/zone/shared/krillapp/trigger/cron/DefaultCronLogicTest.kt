/*
 * Checks DefaultCronLogic. nextExecutionInstant takes a cron expression of five fields, or six
 * with seconds first, plus a start time, and gives the next matching epoch millis in the system
 * zone. It gives null when the expression is invalid or can never match. getWaitMillis gives the
 * wait until that time for a cron node, and 0 when there is none.
 */
package ixdafen.zone.shared.krillapp.trigger.cron

import java.time.LocalDateTime
import java.time.ZoneId
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.node.NodeBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DefaultCronLogicTest {
    /**
     * Epoch millis of a local time in the system zone, built the same way as the expected values.
     */
    private fun at(y: Int, mo: Int, d: Int, h: Int = 0, mi: Int = 0, s: Int = 0) =
        LocalDateTime.of(y, mo, d, h, mi, s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun next(expression: String, from: Long) = cronLogic.nextExecutionInstant(expression, from)

    private fun cronNode(expression: String) = NodeBuilder().id("c").type(IxdafenApp.Trigger.CronTimer)
        .meta(CronMetaData(expression = expression)).create()

    @Test
    fun `five and six field expressions give the next time, and the wait until it`() {
        // From 10:00 on the 5th, that day's 09:30 has passed, so the next one is 09:30 on the 6th.
        assertEquals(at(2026, 1, 6, 9, 30), next("30 9 * * *", at(2026, 1, 5, 10, 0)))
        // With six fields, seconds come first: second 15, minute 30, hour 9.
        assertEquals(at(2026, 1, 5, 9, 30, 15), next("15 30 9 * * *", at(2026, 1, 5, 9, 0)))
        // It fires every second, so the wait is at most one second.
        assertTrue(cronLogic.getWaitMillis(cronNode("* * * * * *")) in 0..1_000)
    }

    @Test
    fun `names, steps and ranges, a range clipped to its bounds`() {
        // 1 February 2026 is a Sunday.
        assertEquals(at(2026, 2, 2, 12), next("0 12 * feb MON", at(2026, 1, 1)))
        // 10-59/20 gives minutes 10, 30 and 50, so from 10:11 the next is 10:30.
        assertEquals(at(2026, 1, 5, 10, 30), next("10-59/20 * * * *", at(2026, 1, 5, 10, 11)))
        // The hour range 20-30 is clipped to 20-23, so from 23:30 the next 20:00 is on the
        // following day.
        assertEquals(at(2026, 1, 6, 20), next("0 20-30 * * *", at(2026, 1, 5, 23, 30)))
        // A range lying wholly past hour 23 leaves no hour at all, so the result is null.
        assertNull(next("0 24-30 * * *", at(2026, 1, 5)))
    }

    @Test
    fun `day of month or day of week when both are restricted, and 7 as Sunday`() {
        // 1 January 2026 is a Thursday.
        assertEquals(at(2026, 1, 2), next("0 0 13 * FRI", at(2026, 1, 1)))
        // 7 is read as Sunday, and the first one falls on the 4th.
        assertEquals(at(2026, 1, 4), next("0 0 * * 7", at(2026, 1, 1)))
    }

    @Test
    fun `an unsatisfiable or invalid expression gives null, and no wait`() {
        // 30 February never occurs, so no time is found.
        assertNull(next("0 0 30 2 *", at(2026, 1, 1)))
        assertNull(next("every day", at(2026, 1, 1)))
        assertNull(next("", at(2026, 1, 1)))
        // Minute 61 is out of range, so the wait is 0.
        assertEquals(0, cronLogic.getWaitMillis(cronNode("61 * * * *")))
    }
}
