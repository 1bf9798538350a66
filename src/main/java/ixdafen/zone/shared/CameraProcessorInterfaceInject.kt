/*
 * Acts as a no-argument function that looks up a CameraProcessorInterface in Koin each time it is
 * called, so a holder can defer the lookup until the instance is needed.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraProcessorInterfaceInject(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CameraProcessorInterface {

    /**
     * A scoped receiver resolves from its own scope, so scoped definitions are visible; a missing
     * definition makes Koin throw.
     */
    override operator fun invoke(): CameraProcessorInterface = if (receiver is KoinScopeComponent) {
        receiver.scope.get(CameraProcessorInterface::class, qualifier, parameters)
    } else {
        receiver.getKoin().scopeRegistry.rootScope.get(
            CameraProcessorInterface::class, qualifier, parameters
        )
    }
}
