package ixdafen.zone.shared.krillapp.executor.compute

/** The period a compute node waits for: it runs at the next top of this unit, or at once for NONE. */
enum class ComputeTimeRange {
    NONE,
    MINUTE,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    YEAR
}
