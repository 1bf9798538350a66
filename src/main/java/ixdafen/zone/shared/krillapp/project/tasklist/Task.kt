package ixdafen.zone.shared.krillapp.project.tasklist

import kotlinx.serialization.Serializable

/**
 * One task of a task list. A non-empty [recurrence] is a cron expression; completing the task
 * spawns its next copy. [archivedAt] is when it was completed, 0 while open.
 */
@Serializable
data class Task(
    val id: String,
    val description: String = "",
    val isCompleted: Boolean = false,
    val dueDate: Long? = null,
    val recurrence: String = "",
    val isReoccurEvent: Boolean = false,
    val archivedAt: Long = 0L,
)
