/*
 * Looks up an MqttProcessor in Koin on each call, choosing the receiver's scope when it is a
 * KoinScopeComponent and the root scope otherwise.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MqttProcessorInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MqttProcessor {

    /**
     * Invoking returns whatever Koin's definition supplies; repeated calls repeat the lookup
     * rather than caching a result.
     */
    override operator fun invoke(): MqttProcessor = if (receiver is KoinScopeComponent) {
        receiver.scope.get(MqttProcessor::class, qualifier, parameters)
    } else {
        // A missing root-scope definition makes Koin throw here.
        receiver.getKoin().scopeRegistry.rootScope.get(MqttProcessor::class, qualifier, parameters)
    }
}
