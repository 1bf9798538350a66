package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Supplier for MqttProcessor. The receiver only chooses which container and scope are searched,
  * and it is reused for every later invoke.
  */
 public class MqttProcessorInject : Function0<ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super() {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator fun invoke(): ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor
    // Scoped receivers resolve from their scope; others use the root scope. A missing definition
    // makes Koin throw here, not at construction.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(MqttProcessor::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(MqttProcessor::class, qualifierGet, parametersGet)

    return o
  }
}
