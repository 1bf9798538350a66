package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Supplies ExecutorProcessorInterface on demand. Each invoke performs a fresh lookup, and whether
  * the result is a shared instance depends on the definition.
  */
 public class ExecutorProcessorInterfaceInject : Function0<ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface> {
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
      fun invoke(): ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface
    // KoinScopeComponent receivers use their scope; others use the root scope, where scope-only
    // definitions are not visible and the lookup throws.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(ExecutorProcessorInterface::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(ExecutorProcessorInterface::class, qualifierGet,
          parametersGet)

    return o
  }
}
