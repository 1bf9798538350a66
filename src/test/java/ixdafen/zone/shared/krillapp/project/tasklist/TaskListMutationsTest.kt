/*
 * Checks the task list operations that return a new TaskListMetaData: toggling one task's
 * completion and resetting all tasks, both stamped with a time the caller gives. Completing a
 * recurring task appends a fresh open copy due at the next cron time after the old due date. A
 * reset closes every open task and spawns recurring ones from the reset time.
 */
package ixdafen.zone.shared.krillapp.project.tasklist

import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TaskListMutationsTest {
    /**
     * Epoch millis for the given January day and hour in the system zone, so cron times line up
     * with local wall-clock hours.
     */
    private fun at(d: Int, h: Int) =
        LocalDateTime.of(2026, 1, d, h, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Cron expression that fires at 09:00 every day.
     */
    private val daily = "0 9 * * *"

    @Test
    fun `toggling completes and reopens a task`() {
        val list = TaskListMetaData(tasks = listOf(Task(id = "t")))
        val done = list.toggleTaskCompletion("t", 100)
        assertTrue(done.tasks.single().isCompleted)
        assertEquals(100, done.tasks.single().archivedAt)
        assertEquals(100, done.modifiedAt)

        val reopened = done.toggleTaskCompletion("t", 200).tasks.single()
        assertFalse(reopened.isCompleted)
        assertEquals(0, reopened.archivedAt)
        // An id not in the list gives back the very same instance, not a copy.
        assertSame(list, list.toggleTaskCompletion("unknown", 300))
    }

    @Test
    fun `completing a recurring task spawns its next copy from its due date`() {
        val list = TaskListMetaData(tasks = listOf(Task(id = "t", description = "water", dueDate = at(5, 9), recurrence = daily)))

        // The spawned copy is appended after the completed task, so destructuring takes them in
        // that order.
        val (done, next) = list.toggleTaskCompletion("t", at(10, 12)).tasks

        assertTrue(done.isCompleted)
        assertFalse(next.isCompleted)
        assertNotEquals("t", next.id)
        assertEquals("water", next.description)
        // The next due time counts from the old due date (5th at 09:00 gives 6th at 09:00), not
        // from completion on the 10th, which would give the 11th.
        assertEquals(at(6, 9), next.dueDate)
    }

    @Test
    fun `reset closes open tasks, spawns recurring ones from now, leaves completed ones`() {
        val list = TaskListMetaData(tasks = listOf(
            Task(id = "open"),
            Task(id = "recurring", dueDate = at(1, 9), recurrence = daily),
            Task(id = "closed", isCompleted = true, archivedAt = 5),
        ))

        val tasks = list.resetAllTasks(at(10, 12)).tasks

        // A reset keeps the original order and appends spawned copies after the originals.
        assertEquals(listOf("open", "recurring", "closed"), tasks.take(3).map { it.id })
        assertTrue(tasks.take(3).all { it.isCompleted })
        // The already closed task keeps its archivedAt of 5, and the other two take the reset
        // time.
        assertEquals(listOf(at(10, 12), at(10, 12), 5L), tasks.take(3).map { it.archivedAt })
        // Counted from the reset time (10th at 12:00), the next 09:00 is on the 11th, not the day
        // after the old due date on the 1st.
        assertEquals(at(11, 9), tasks.drop(3).single().dueDate)
    }
}
