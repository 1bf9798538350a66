package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.client.ClientProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Defers the ClientProcessor lookup until invoke, so building this object never touches the Koin
  * container or fails on a missing definition.
  */
 public class ClientProcessorInject : Function0<ixdafen.zone.shared.krillapp.client.ClientProcessor> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super() {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator fun invoke(): ixdafen.zone.shared.krillapp.client.ClientProcessor {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.client.ClientProcessor
    // A scoped receiver resolves through its own scope, so scoped definitions are found; any other
    // component falls back to the root scope.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(ClientProcessor::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(ClientProcessor::class, qualifierGet, parametersGet)

    return o
  }
}
