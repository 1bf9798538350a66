/*
 * Hands out a ClientProcessor from Koin through a function type, resolving only when invoked
 * rather than at construction.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.client.ClientProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientProcessorInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ClientProcessor {

    /**
     * Every call repeats the lookup; whether that yields one shared object or a new one depends on
     * how the definition is declared.
     */
    override operator fun invoke(): ClientProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(ClientProcessor::class, qualifier, parameters)
    } else {
        // A plain KoinComponent has no scope of its own, so only root-scope definitions are
        // reachable here.
        receiver.getKoin().scopeRegistry.rootScope.get(
            ClientProcessor::class, qualifier, parameters
        )
    }
}
