/*
 * Binds the JVM implementations of the shared platform services as Koin singletons: an IO
 * coroutine scope, file-based node persistence and file operations, the PIN and onboarding stores,
 * and a local swarm host that is built from other bindings.
 */
package ixdafen.zone.shared.di

import co.touchlab.kermit.Logger

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import ixdafen.zone.shared.io.FileBasedOperations
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.localhost.LocalSwarmHost
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.node.persistence.FileNodePersistence
import ixdafen.zone.shared.node.persistence.NodePersistence
import ixdafen.zone.shared.onboarding.JvmOnboardingStore
import ixdafen.zone.shared.onboarding.OnboardingStore
import ixdafen.zone.shared.security.ClientPinStore
import ixdafen.zone.shared.security.JvmClientPinStore

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val scopeLogger = Logger.withTag("IO_SCOPE")

val platformModule: Module = module {
    // Consumers must request this scope with the same IO_SCOPE qualifier.
    single<CoroutineScope>(named(IO_SCOPE)) {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            scopeLogger.e("Uncaught exception in IO_SCOPE", exception)
        }
        // SupervisorJob keeps a failed child from cancelling its siblings or the scope, and the
        // handler logs uncaught failures from launched coroutines.
        CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
    }
    single<NodePersistence> { FileNodePersistence() }
    single<FileOperations> { FileBasedOperations(get()) }
    single<ClientPinStore> { JvmClientPinStore() }
    single<OnboardingStore> { JvmOnboardingStore() }
    // Wired with the shared file operations, the node manager and the IO scope.
    single<LocalSwarmHost> {
        // The named qualifier picks the IO scope declared above.
        LocalSwarmHost(get<FileOperations>(), get<ClientNodeManager>(), get(named(IO_SCOPE)))
    }
}
