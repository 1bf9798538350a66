/*
 * Supplies a ComputeProcessor on demand: each call to invoke repeats the Koin lookup with the same
 * qualifier and parameters held since construction.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.compute.ComputeProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ComputeProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ComputeProcessor {
    /**
     * Which scope answers depends on the runtime type of component, checked again on every call.
     */
    override operator fun invoke(): ComputeProcessor = if (component is KoinScopeComponent) {
        component.scope.get<ComputeProcessor>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<ComputeProcessor>(qualifier, parameters)
    }
}
