/*
 * Exposes Koin resolution of WebHookOutboundProcessorInterface as a no-argument function. The
 * lookup waits until invoke and uses the stored qualifier and parameter definition each time.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.webhook.WebHookOutboundProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WebHookOutboundProcessorInterfaceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> WebHookOutboundProcessorInterface {
    /**
     * The type check runs on every call: a KoinScopeComponent searches its own scope, and any
     * other component searches the root scope.
     */
    override operator fun invoke(): WebHookOutboundProcessorInterface = if (component is KoinScopeComponent) {
        component.scope.get<WebHookOutboundProcessorInterface>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<WebHookOutboundProcessorInterface>(qualifier, parameters)
    }
}
