package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.server.serialdevice.SerialDeviceProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Implements () -> SerialDeviceProcessor, so an instance can stand in wherever a plain factory is
 * expected; every call runs a new Koin lookup rather than holding a result.
 */
class SerialDeviceProcessorProvider(

    /**
     * The KoinComponent the bean is resolved from.
     */
    private val receiver: KoinComponent,

    /**
     * A qualifier for when multiple beans of the same type are declared in a scope.
     */
    private val qualifier: Qualifier?,

    /**
     * Parameters passed to the bean's definition.
     */
    private val parameters: (() -> ParametersHolder)?

) : () -> SerialDeviceProcessor {


    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override operator fun invoke(): SerialDeviceProcessor {
        return if (receiver is KoinScopeComponent)
            receiver.scope.get(
                SerialDeviceProcessor::class,
                qualifier,
                parameters
            ) else {
            // Any scope is ignored here; the Koin instance the component reports is used, and get
            // throws if no definition matches.
            receiver.getKoin().scopeRegistry.rootScope.get(
                SerialDeviceProcessor::class,
                qualifier,
                parameters
            )
        }
    }

}
