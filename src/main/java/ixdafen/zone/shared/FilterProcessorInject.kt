package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Defers the FilterProcessor lookup until invoke; the qualifier, when present, picks among
  * several FilterProcessor definitions.
  */
 public class FilterProcessorInject : Function0<ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super() {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator
      fun invoke(): ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor
    // A scoped receiver resolves within its scope, so scoped definitions are visible; others use
    // the root scope, and an unmatched lookup throws.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(FilterProcessor::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(FilterProcessor::class, qualifierGet, parametersGet)

    return o
  }
}
