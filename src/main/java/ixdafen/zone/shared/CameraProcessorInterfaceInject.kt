package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

 /**
  * Resolves CameraProcessorInterface lazily. The interface type is the lookup key, so a definition
  * must be bound to this interface, not only to its implementation class.
  */
 public class CameraProcessorInterfaceInject : Function0<ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface> {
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

  public override operator fun invoke(): ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface {
    val thisGet: KoinComponent = receiver
    val qualifierGet: Qualifier? = qualifier
    val parametersGet: Function0<ParametersHolder>? = parameters
    val o: ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface
    // A KoinScopeComponent resolves through its own scope; any other receiver goes straight to the
    // root scope.
    if (thisGet is KoinScopeComponent)
      o = thisGet.scope.get(CameraProcessorInterface::class, qualifierGet, parametersGet)
    else
      o = thisGet.getKoin().scopeRegistry.rootScope.get(CameraProcessorInterface::class, qualifierGet,
          parametersGet)

    return o
  }
}
