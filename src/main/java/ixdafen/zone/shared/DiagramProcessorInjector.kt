/*
 * Wraps a Koin lookup as a zero-argument function, so a caller can hold a DiagramProcessor
 * provider and run the lookup on every invoke; the qualifier and parameter factory go unchanged to
 * whichever scope is chosen.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.diagram.DiagramProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves a DiagramProcessor from the component's own scope when it has one, otherwise from Koin's root scope.
class DiagramProcessorInjector(
    val receiver: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: (() -> ParametersHolder)? = null
) : () -> DiagramProcessor {

    override fun invoke(): DiagramProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(
            clazz = DiagramProcessor::class,
            qualifier = qualifier,
            parameters = parameters
        )
    } else {
        // getKoin() gives the container this component belongs to, and its root scope holds the
        // globally declared definitions.
        receiver.getKoin().scopeRegistry.rootScope.get(
            clazz = DiagramProcessor::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
