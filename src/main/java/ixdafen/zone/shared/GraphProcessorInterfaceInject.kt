package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Lazy lookup keyed on GraphProcessorInterface, so the definition must be registered or bound
  * under this interface type to be found.
  */
 public class GraphProcessorInterfaceInject : Function0<ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super()
       {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator
      fun invoke(): ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface
    // Scoped components look in their own scope; any other component is resolved from the root
    // scope of its Koin instance.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(GraphProcessorInterface::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(GraphProcessorInterface::class, qualifierGet,
          parametersGet)

    return o
  }
}
