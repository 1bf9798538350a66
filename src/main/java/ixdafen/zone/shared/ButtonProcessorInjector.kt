/*
 * Wraps a Koin lookup of ButtonProcessor in a no-argument function object, so the processor is
 * resolved only when the wrapper is invoked, not when it is built.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.trigger.button.ButtonProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ButtonProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ButtonProcessor {
    /**
     * A component with its own scope resolves from that scope; any other component falls back to
     * the root scope.
     */
    override operator fun invoke(): ButtonProcessor = if (component is KoinScopeComponent) {
        component.scope.get<ButtonProcessor>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<ButtonProcessor>(qualifier, parameters)
    }
}
