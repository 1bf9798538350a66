/*
 * Provides TriggerProcessor instances on demand by querying Koin on each call. A scoped component
 * is searched directly, and any other component is searched through its Koin root scope.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.trigger.TriggerProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TriggerProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> TriggerProcessor {
    override operator fun invoke(): TriggerProcessor = if (component is KoinScopeComponent) {
        component.scope.get<TriggerProcessor>(qualifier, parameters)
    } else {
        // Koin raises an exception here if no TriggerProcessor definition matches.
        component.getKoin().scopeRegistry.rootScope.get<TriggerProcessor>(qualifier, parameters)
    }
}
