/*
 * Wraps a Koin lookup of DataPointProcessor in a function object; the qualifier and parameter
 * supplier are kept and passed on unchanged at each call.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DataPointProcessorInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DataPointProcessor {

    /**
     * The receiver's type picks the scope: KoinScopeComponent uses its own scope, anything else
     * the root scope.
     */
    override operator fun invoke(): DataPointProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(DataPointProcessor::class, qualifier, parameters)
    } else {
        // Koin throws here when no matching DataPointProcessor definition exists in the root
        // scope.
        receiver.getKoin().scopeRegistry.rootScope.get(
            DataPointProcessor::class, qualifier, parameters
        )
    }
}
