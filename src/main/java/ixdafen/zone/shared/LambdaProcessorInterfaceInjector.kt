/*
 * Acts as a factory function for LambdaProcessorInterface backed by Koin. The component decides
 * which scope is searched, and the nullable qualifier and parameters are passed on unchanged.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.lambda.LambdaProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LambdaProcessorInterfaceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LambdaProcessorInterface {
    override operator fun invoke(): LambdaProcessorInterface = if (component is KoinScopeComponent) {
        // A null qualifier selects the unqualified definition, and null parameters mean none are
        // supplied to it.
        component.scope.get<LambdaProcessorInterface>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<LambdaProcessorInterface>(qualifier, parameters)
    }
}
