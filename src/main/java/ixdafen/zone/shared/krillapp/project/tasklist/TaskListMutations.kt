/*
 * Pure transformations of TaskListMetaData that return updated copies and stamp modifiedAt with
 * nowMillis. Toggling flips one task's completion; when that completes a recurring task, a new
 * open copy is appended, due at the cron's next instant after the old due date. Resetting closes
 * every open task and archives it at nowMillis, appending next-occurrence copies for the recurring
 * ones.
 */
package ixdafen.zone.shared.krillapp.project.tasklist

import ixdafen.zone.shared.krillapp.trigger.cron.cronLogic
import kotlin.uuid.Uuid

fun TaskListMetaData.toggleTaskCompletion(
    taskId: String,
    nowMillis: Long
): TaskListMetaData {
    // An unknown id returns the receiver unchanged, with modifiedAt left untouched.
    val target = tasks.firstOrNull { it.id == taskId } ?: return this

    val newCompleted = !target.isCompleted

    // Completing stamps archivedAt with nowMillis, while reopening clears it to 0; isReoccurEvent
    // is cleared either way.
    val updatedTarget = target.copy(
        isCompleted = newCompleted,
        isReoccurEvent = false,
        archivedAt = if (newCompleted) nowMillis else 0L
    )

    // Completing a recurring task schedules a fresh copy at its next cron occurrence
    val spawnedTask: Task? = if (newCompleted && target.recurrence.isNotEmpty()) {
        // A task without a due date counts its next occurrence from now.
        val anchorTime = target.dueDate ?: nowMillis
        val nextDueDate = cronLogic
            .nextExecutionInstant(target.recurrence, anchorTime)
        // When the cron yields no next instant, no task is spawned.
        nextDueDate?.let {
            Task(
                id = Uuid.random().toString(),
                description = target.description,
                isCompleted = false,
                dueDate = it,
                recurrence = target.recurrence,
                isReoccurEvent = false,
                archivedAt = 0L
            )
        }
    } else null

    // The spawned copy is appended at the end of the list with a fresh random id.
    val finalTasks = tasks.map { if (it.id == taskId) updatedTarget else it }
        .let { if (spawnedTask != null) it + spawnedTask else it }

    return copy(
        tasks = finalTasks,
        modifiedAt = nowMillis
    )
}

fun TaskListMetaData.resetAllTasks(nowMillis: Long): TaskListMetaData {
    val spawnedTasks = mutableListOf<Task>()
    // Open tasks are closed; recurring ones also get a new instance at their next occurrence
    val resetTasks = tasks.map { task ->
        if (!task.isCompleted && task.recurrence.isNotEmpty()) {
            // Here the next occurrence counts from nowMillis, not from the task's due date.
            val nextDueDate = cronLogic
                .nextExecutionInstant(task.recurrence, nowMillis)
            if (nextDueDate != null) {
                spawnedTasks.add(
                    Task(
                        id = Uuid.random().toString(),
                        description = task.description,
                        isCompleted = false,
                        dueDate = nextDueDate,
                        recurrence = task.recurrence,
                        isReoccurEvent = false,
                        archivedAt = 0L
                    )
                )
            }
            task.copy(isCompleted = true, isReoccurEvent = false, archivedAt = nowMillis)
        } else if (task.isCompleted) {
            // Tasks that are already completed keep their original archivedAt.
            task
        } else {
            task.copy(isReoccurEvent = false, isCompleted = true, archivedAt = nowMillis)
        }
    }

    return copy(
        tasks = resetTasks + spawnedTasks,
        modifiedAt = nowMillis
    )
}
