/*
 * Supplies a FilterProcessor lazily through Koin: invoking the object runs the lookup against the
 * receiver's scope or the root scope.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FilterProcessorInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FilterProcessor {

    /**
     * The qualifier selects among several FilterProcessor definitions; null picks the unqualified
     * one.
     */
    override operator fun invoke(): FilterProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(FilterProcessor::class, qualifier, parameters)
    } else {
        // Fallback for receivers without a scope; a missing root definition makes Koin throw.
        receiver.getKoin().scopeRegistry.rootScope.get(
            FilterProcessor::class, qualifier, parameters
        )
    }
}
