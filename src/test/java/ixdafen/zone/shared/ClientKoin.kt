package ixdafen.zone.shared

import java.nio.file.Path
import ixdafen.zone.shared.di.appModule
import ixdafen.zone.shared.di.clientNodeManagerModule
import ixdafen.zone.shared.di.clientProcessModule
import ixdafen.zone.shared.di.platformModule
import ixdafen.zone.shared.di.sharedModule
import ixdafen.zone.shared.krillapp.server.ServerMetaData
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeBuilder
import org.junit.jupiter.api.Assertions.fail
import org.koin.core.Koin
import org.koin.core.context.startKoin

/** Starts the library as its caller does, with `user.home` at [home] and beacons on the loopback. */
fun startClient(home: Path): Koin {
    System.setProperty("user.home", home.toString())
    System.setProperty("ixdafen.multicast.interface", "lo")
    return startKoin {
        modules(sharedModule, platformModule, appModule, clientNodeManagerModule, clientProcessModule)
    }.koin
}

/** Waits up to [timeoutMs] for [condition] to hold. */
fun eventually(timeoutMs: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail<Unit>("condition not met within $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** A server node at 127.0.0.1:[port]. */
fun serverNode(id: String, port: Int): Node = NodeBuilder().id(id).parent(id).host(id)
    .type(IxdafenApp.Server).meta(ServerMetaData(name = "127.0.0.1", port = port)).create()
