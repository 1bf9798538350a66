/*
 * Obtains an SMTPProcessor from Koin whenever the function object is called. It searches the
 * component's own scope when it has one and the root scope otherwise.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.smtp.SMTPProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SMTPProcessorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> SMTPProcessor {
    override operator fun invoke(): SMTPProcessor = if (component is KoinScopeComponent) {
        // When a parameter definition is given, Koin evaluates it during this lookup rather than
        // at construction.
        component.scope.get<SMTPProcessor>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<SMTPProcessor>(qualifier, parameters)
    }
}
