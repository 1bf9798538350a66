/*
 * Turns a Koin lookup of ServerProcessor into a callable, so resolution happens at invocation with
 * the qualifier and parameters captured at construction.
 */
package ixdafen.zone.shared

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ServerProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ServerProcessor {
    /**
     * Because component is a private val, the smart cast lets the first branch reach its scope.
     */
    override operator fun invoke(): ServerProcessor = if (component is KoinScopeComponent) {
        component.scope.get<ServerProcessor>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<ServerProcessor>(qualifier, parameters)
    }
}
