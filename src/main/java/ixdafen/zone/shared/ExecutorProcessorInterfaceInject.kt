/*
 * Defers obtaining an ExecutorProcessorInterface from Koin until the object is called as a
 * function, choosing the scope from the kind of receiver it was built with.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ExecutorProcessorInterfaceInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ExecutorProcessorInterface {

    /**
     * The parameters lambda, if given, is handed to Koin for the definition to build with; null
     * passes no parameters.
     */
    override operator fun invoke(): ExecutorProcessorInterface = if (receiver is KoinScopeComponent) {
        receiver.scope.get(ExecutorProcessorInterface::class, qualifier, parameters)
    } else {
        // Used when the receiver is not scope-aware, so lookups ignore any narrower scope.
        receiver.getKoin().scopeRegistry.rootScope.get(
            ExecutorProcessorInterface::class, qualifier, parameters
        )
    }
}
