/*
 * Checks DefaultComputeLogic.getWaitMillis for a compute node built with each ComputeTimeRange.
 * The wait runs until the next top of the range's unit, so it is at least 1 ms and at most one
 * full unit. The longest month is taken as 31 days and the longest year as 366, and NONE gives 0.
 */
package ixdafen.zone.shared.krillapp.executor.compute

import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.node.NodeBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DefaultComputeLogicTest {
    private fun wait(range: ComputeTimeRange) = DefaultComputeLogic().getWaitMillis(
        NodeBuilder().id("c").type(IxdafenApp.Executor.Compute).meta(ComputeMetaData(range = range)).create()
    )

    @Test
    fun `each range waits for its next top, never longer than its unit`() {
        val day = 86_400_000L
        val longest = mapOf(
            ComputeTimeRange.MINUTE to 60_000L,
            ComputeTimeRange.HOUR to 3_600_000L,
            ComputeTimeRange.DAY to day,
            ComputeTimeRange.WEEK to 7 * day,
            ComputeTimeRange.MONTH to 31 * day,
            ComputeTimeRange.YEAR to 366 * day,
        )
        longest.forEach { (range, max) -> assertTrue(wait(range) in 1..max, "$range") }
        assertEquals(0, wait(ComputeTimeRange.NONE))
    }
}
