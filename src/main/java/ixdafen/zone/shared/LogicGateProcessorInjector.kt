/*
 * Resolves a LogicGateProcessor through Koin each time the wrapper is invoked, so callers can hold
 * a () -> LogicGateProcessor instead of reaching into the container themselves.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.logicgate.LogicGateProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LogicGateProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LogicGateProcessor {
    override operator fun invoke(): LogicGateProcessor = if (component is KoinScopeComponent) {
        component.scope.get<LogicGateProcessor>(qualifier, parameters)
    } else {
        // getKoin() gives the component's Koin instance, and only its root scope is searched on
        // this path.
        component.getKoin().scopeRegistry.rootScope.get<LogicGateProcessor>(qualifier, parameters)
    }
}
