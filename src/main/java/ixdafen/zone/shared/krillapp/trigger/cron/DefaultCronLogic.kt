/*
 * Computes the next firing time of a 5- or 6-field cron expression and how long to wait for it.
 * The expression is split on whitespace, month and weekday names are swapped for numbers, and each
 * field becomes a set of allowed integers held in a CronSpec. nextExecution walks forward one day
 * at a time in the system default time zone, starting one second after the given instant. On the
 * first day whose month and day fields match, it returns the earliest matching hour, minute and
 * second, and it gives up after five years. Both public entry points validate by parsing first, so
 * each expression is parsed twice.
 */
package ixdafen.zone.shared.krillapp.trigger.cron

import co.touchlab.kermit.Logger
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.details

class DefaultCronLogic : CronLogic {

    private val logger = Logger.withTag(this::class.simpleName ?: "DefaultCronLogic")

    /**
     * Values are strings because replaceNames substitutes text before numeric parsing, with Sunday
     * as 0.
     */
    private val dowNames = mapOf(
        "SUN" to "0",
        "MON" to "1",
        "TUE" to "2",
        "WED" to "3",
        "THU" to "4",
        "FRI" to "5",
        "SAT" to "6"
    )

    private val monthNames = mapOf(
        "JAN" to "1",
        "FEB" to "2",
        "MAR" to "3",
        "APR" to "4",
        "MAY" to "5",
        "JUN" to "6",
        "JUL" to "7",
        "AUG" to "8",
        "SEP" to "9",
        "OCT" to "10",
        "NOV" to "11",
        "DEC" to "12"
    )

    /**
     * Each set holds the allowed values of one field; seconds is just {0} for 5-field expressions.
     */
    private data class CronSpec(
        val seconds: Set<Int>,
        val minutes: Set<Int>,
        val hours: Set<Int>,
        val dom: Set<Int>,
        val months: Set<Int>,
        val dow: Set<Int>
    )

    /**
     * Uppercases the field and replaces every name as a substring, so "mon-fri" becomes "1-5"
     * before parseField sees it.
     */
    private fun replaceNames(field: String, names: Map<String, String>): String {
        var f = field.uppercase()
        for ((k, v) in names) {
            f = f.replace(k, v)
        }
        return f
    }

    /**
     * Returns epoch millis, or null when the expression is invalid, nothing matches within five
     * years, or any exception is thrown.
     */
    override fun nextExecutionInstant(expression: String, fromEpochMillis: Long): Long? {
        if (!isValid(expression)) return null

        return try {
            val nowInstant = Instant.fromEpochMilliseconds(fromEpochMillis)
            nextExecution(expression, nowInstant)?.toEpochMilliseconds()
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Logs and returns 0 for an invalid expression, but throws when a valid expression never
     * matches within the search window.
     */
    override fun getWaitMillis(node: Node): Long {
        val cronMeta = node.meta as CronMetaData

        return if (isValid(cronMeta.expression)) {
            val nowInstant = Clock.System.now()
            val nextInstant = nextExecution(cronMeta.expression, nowInstant)

            if (nextInstant == null) {
                throw Exception("can't compute next time (invalid or unsatisfiable) - stop this job")
            }

            val nowMs = nowInstant.toEpochMilliseconds()
            val nextMs = nextInstant.toEpochMilliseconds()
            // The target is at least one whole second past the truncated start, so clamping only
            // guards against a non-positive difference.
            val waitMs = (nextMs - nowMs).coerceAtLeast(0)
            logger.d("next execution for cron is in $waitMs on ${cronMeta.expression}")

            waitMs
        } else {
            logger.e(node.details() + " invalid cron expression")
            0
        }
    }

    /**
     * An empty string is rejected up front, and any exception while parsing counts as invalid.
     */
    private fun isValid(expression: String): Boolean {
        if (expression.isEmpty()) return false
        return try {
            parseExpression(expression) != null
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Five fields are minute, hour, day-of-month, month and weekday, with seconds fixed at 0; six
     * fields put seconds first; any other count yields null.
     */
    private fun parseExpression(expression: String): CronSpec? {
        val normalized = expression.trim()
        val parts = normalized.split(Regex("\\s+"))
        return when (parts.size) {
            5 -> {
                val minutes = parseField(parts[0], 0, 59) ?: return null
                val hours = parseField(parts[1], 0, 23) ?: return null
                val dom = parseField(parts[2], 1, 31) ?: return null
                val months = parseField(replaceNames(parts[3], monthNames), 1, 12) ?: return null
                val dowRaw = parseField(replaceNames(parts[4], dowNames), 0, 7) ?: return null
                // 7 is an alias for Sunday (0)
                val dow = dowRaw.map { if (it == 7) 0 else it }.toSet().filter { it in 0..6 }.toSet()
                CronSpec(setOf(0), minutes, hours, dom, months, dow)
            }

            6 -> {
                val seconds = parseField(parts[0], 0, 59) ?: return null
                val minutes = parseField(parts[1], 0, 59) ?: return null
                val hours = parseField(parts[2], 0, 23) ?: return null
                val dom = parseField(parts[3], 1, 31) ?: return null
                val months = parseField(replaceNames(parts[4], monthNames), 1, 12) ?: return null
                val dowRaw = parseField(replaceNames(parts[5], dowNames), 0, 7) ?: return null
                // 7 is an alias for Sunday (0)
                val dow = dowRaw.map { if (it == 7) 0 else it }.toSet().filter { it in 0..6 }.toSet()
                CronSpec(seconds, minutes, hours, dom, months, dow)
            }

            else -> null
        }
    }

    /**
     * Tokens are comma-separated, and each is "*", "a-b" or a single number with an optional
     * "/step"; any malformed token makes the whole field null, while empty tokens are skipped. A
     * step on a single value is ignored, so "5/10" yields just {5}.
     */
    private fun parseField(field: String, min: Int, max: Int): Set<Int>? {
        val result = linkedSetOf<Int>()
        if (field.isBlank()) return null
        field.split(',').forEach { rawToken ->
            val token = rawToken.trim()
            if (token.isEmpty()) return@forEach
            val range: String
            val step: Int
            if (token.contains('/')) {
                val parts = token.split('/')
                if (parts.size != 2) return null
                range = parts[0]
                // a non-numeric step falls back to 1
                step = parts[1].toIntOrNull() ?: 1
            } else {
                range = token
                step = 1
            }
            if (step <= 0) return null
            if (range == "*" || range.isEmpty()) {
                var i = min
                while (i <= max) {
                    if ((i - min) % step == 0) result.add(i)
                    i++
                }
                return@forEach
            }
            if (range.contains('-')) {
                val bounds = range.split('-')
                if (bounds.size != 2) return null
                val start = bounds[0].toIntOrNull() ?: return null
                val end = bounds[1].toIntOrNull() ?: return null
                if (start > end) return null
                // A range only partly in bounds is clipped, so "50-70" over 0..59 gives 50..59.
                // Steps still count from the unclipped start, so day-of-month "0-10/2" yields
                // {2,4,6,8,10}.
                if (start > max || end < min) return null
                var i = start.coerceAtLeast(min)
                val last = end.coerceAtMost(max)
                while (i <= last) {
                    if ((i - start) % step == 0) result.add(i)
                    i++
                }
                return@forEach
            }
            val single = range.toIntOrNull() ?: return null
            if (single !in min..max) return null
            result.add(single)
        }
        return result
    }

    private fun nextExecution(expression: String, fromInstant: Instant): Instant? {
        val spec = parseExpression(expression) ?: return null
        // Result times are interpreted as local wall-clock times in the system default zone.
        val zone = TimeZone.currentSystemDefault()

        val from = fromInstant.toLocalDateTime(zone)
        // Truncating to whole seconds and adding one second makes the result strictly later than
        // fromInstant.
        val cursorInstant = LocalDateTime(
            year = from.year,
            month = from.month,
            day = from.day,
            hour = from.hour,
            minute = from.minute,
            second = from.second,
            nanosecond = 0
        ).toInstant(zone).plus(1, DateTimeUnit.SECOND, zone)
        var cursor = cursorInstant.toLocalDateTime(zone)
        val limitInstant = cursor.toInstant(zone).plus(5, DateTimeUnit.YEAR, zone)

        // A field counts as unrestricted only when every value is present, as with "*" for
        // day-of-month (31) or weekday (7).
        val domIsAll = spec.dom.size == 31
        val dowIsAll = spec.dow.size == 7

        val hourValues = spec.hours.sorted()
        val minuteValues = spec.minutes.sorted()
        val secondValues = spec.seconds.sorted()

        while (cursor.toInstant(zone) < limitInstant) {
            val day = cursor.day
            val month = cursor.month.number
            // isoDayNumber is 1 for Monday through 7 for Sunday; the modulo maps Sunday to 0 to
            // match cron numbering.
            val isoDow = cursor.dayOfWeek.isoDayNumber % 7

            val monthOk = month in spec.months
            // when both day fields are restricted, matching either one is enough
            val dayOk = if (domIsAll && dowIsAll) {
                true
            } else if (domIsAll) {
                isoDow in spec.dow
            } else if (dowIsAll) {
                day in spec.dom
            } else {
                day in spec.dom || isoDow in spec.dow
            }

            if (monthOk && dayOk) {
                // Floors apply only on the cursor's own day; later days start at 00:00:00, so
                // every value qualifies. With the cursor at 10:30:15, hours {10,12} and minutes
                // {0}, minute 0 falls below the floor at hour 10, so the result is 12:00:00.
                for (h in hourValues) {
                    if (h < cursor.hour) continue
                    val minFloor = if (h == cursor.hour) cursor.minute else 0
                    for (m in minuteValues) {
                        if (m < minFloor) continue
                        val secFloor = if (h == cursor.hour && m == cursor.minute) cursor.second else 0
                        for (s in secondValues) {
                            if (s < secFloor) continue
                            return LocalDateTime(
                                year = cursor.year,
                                month = cursor.month,
                                day = cursor.day,
                                hour = h,
                                minute = m,
                                second = s,
                                nanosecond = 0
                            ).toInstant(zone)
                        }
                    }
                }
            }

            // LocalDate arithmetic carries across month and year ends, and the next day's search
            // restarts at midnight.
            val nextDate = cursor.date.plus(1, DateTimeUnit.DAY)
            cursor = LocalDateTime(
                year = nextDate.year,
                month = nextDate.month,
                day = nextDate.day,
                hour = 0,
                minute = 0,
                second = 0,
                nanosecond = 0
            )
        }

        // Reached when no day in five years matches, e.g. "0 0 30 2 *" asks for February 30.
        return null
    }
}
