/*
 * Provides TaskListProcessor lookups from Koin as a callable object, postponing resolution until
 * it is called and routing to the scope matching the receiver.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TaskListProcessorInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> TaskListProcessor {

    /**
     * The qualifier and parameter supplier fixed at construction apply identically to every call.
     */
    override operator fun invoke(): TaskListProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(TaskListProcessor::class, qualifier, parameters)
    } else {
        // Receivers without their own scope resolve here; Koin throws when no definition matches.
        receiver.getKoin().scopeRegistry.rootScope.get(
            TaskListProcessor::class, qualifier, parameters
        )
    }
}
