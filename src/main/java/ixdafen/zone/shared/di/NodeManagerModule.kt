/*
 * Registers a single ClientNodeManager with Koin, so every injection point shares one manager.
 */
package ixdafen.zone.shared.di

import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.node.NodeHttp
import ixdafen.zone.shared.node.NodeObserver
import ixdafen.zone.shared.node.manager.ClientNodeManager
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

val clientNodeManagerModule = module {
    single<ClientNodeManager> {
        val fileOperations: FileOperations = get()
        val nodeHttp: NodeHttp = get()
        val nodeObserver: NodeObserver = get()
        // The unqualified CoroutineScope here is the app-wide supervised scope, not the IO_SCOPE
        // one.
        ClientNodeManager(fileOperations, nodeHttp, nodeObserver, get<CoroutineScope>())
    }
}
