package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Lazy DataPointProcessor lookup. Parameters are kept as a function rather than a value, so
  * nothing is built when this object is created.
  */
 public class DataPointProcessorInject : Function0<ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super() {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator fun invoke(): ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor
    // Scope choice follows the receiver's type: its own scope if it is a KoinScopeComponent, else
    // the root scope.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(DataPointProcessor::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(DataPointProcessor::class, qualifierGet, parametersGet)

    return o
  }
}
