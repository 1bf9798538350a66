/*
 * Gives callers a GraphProcessorInterface provider backed by Koin, resolving in the receiver's own
 * scope when it has one and in the root scope otherwise.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GraphProcessorInterfaceInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GraphProcessorInterface {

    /**
     * No result is cached, so each invocation asks Koin again and reflects whatever the definition
     * returns at that time.
     */
    override operator fun invoke(): GraphProcessorInterface = if (receiver is KoinScopeComponent) {
        receiver.scope.get(GraphProcessorInterface::class, qualifier, parameters)
    } else {
        // The root scope only holds definitions declared outside any scope.
        receiver.getKoin().scopeRegistry.rootScope.get(
            GraphProcessorInterface::class, qualifier, parameters
        )
    }
}
