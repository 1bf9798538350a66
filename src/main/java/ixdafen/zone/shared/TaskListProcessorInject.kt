package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Holds what a TaskListProcessor lookup needs. Each invoke repeats the lookup, so whether callers
  * share one instance depends on how the definition is declared.
  */
 public class TaskListProcessorInject : Function0<ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super() {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator fun invoke(): ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor
    // Scoped receivers search their own scope; otherwise the root scope is used, where a
    // definition declared only inside a scope is not found.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(TaskListProcessor::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(TaskListProcessor::class, qualifierGet, parametersGet)

    return o
  }
}
