package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.journal.JournalProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Defers the JournalProcessor lookup until invoke. A null qualifier selects the unqualified
  * definition, and null parameters pass none.
  */
 public class JournalProcessorInject : Function0<ixdafen.zone.shared.krillapp.project.journal.JournalProcessor> {
  private val receiver: org.koin.core.component.KoinComponent
  private val qualifier: org.koin.core.qualifier.Qualifier?
  private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?

  public constructor(receiver: org.koin.core.component.KoinComponent, qualifier:
      org.koin.core.qualifier.Qualifier?, parameters: Function0<org.koin.core.parameter.ParametersHolder>?) : super() {
    this.receiver = receiver
    this.qualifier = qualifier
    this.parameters = parameters
  }

  public override operator fun invoke(): ixdafen.zone.shared.krillapp.project.journal.JournalProcessor {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.project.journal.JournalProcessor
    // A scoped receiver sees its scope's definitions, others the root scope's. If nothing matches
    // in the chosen scope, Koin throws instead of returning null.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(JournalProcessor::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(JournalProcessor::class, qualifierGet, parametersGet)

    return o
  }
}
