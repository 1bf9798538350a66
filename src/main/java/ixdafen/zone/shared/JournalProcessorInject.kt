/*
 * Resolves a JournalProcessor from Koin whenever the object is invoked, using the stored qualifier
 * and optional parameter supplier for every lookup.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.journal.JournalProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class JournalProcessorInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> JournalProcessor {

    /**
     * A scope-aware receiver resolves in its own scope; Koin throws if no matching definition
     * exists.
     */
    override operator fun invoke(): JournalProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(JournalProcessor::class, qualifier, parameters)
    } else {
        // Non-scoped receivers reach the JournalProcessor through the Koin instance's root scope.
        receiver.getKoin().scopeRegistry.rootScope.get(
            JournalProcessor::class, qualifier, parameters
        )
    }
}
