/*
 * Defers resolving a CalculationProcessor from Koin until the object is called as a function, and
 * passes the stored qualifier and parameter definition to each lookup.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.calculation.CalculationProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CalculationProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CalculationProcessor {
    override operator fun invoke(): CalculationProcessor = if (component is KoinScopeComponent) {
        component.scope.get<CalculationProcessor>(qualifier, parameters)
    } else {
        // Components without their own scope use the Koin root scope, and Koin throws if no
        // matching definition exists there.
        component.getKoin().scopeRegistry.rootScope.get<CalculationProcessor>(qualifier, parameters)
    }
}
