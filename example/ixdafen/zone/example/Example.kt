/*
 * Example: starts the library the way its caller does, hands over the client node, creates a
 * Project on this device, optionally connects a server by address, and prints the nodes.
 *
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=ixdafen.zone.example.ExampleKt -Dixdafen.multicast.interface=lo [-Dexec.args="127.0.0.1:8080"]
 */
package ixdafen.zone.example

import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.di.appModule
import ixdafen.zone.shared.di.clientNodeManagerModule
import ixdafen.zone.shared.di.clientProcessModule
import ixdafen.zone.shared.di.platformModule
import ixdafen.zone.shared.di.sharedModule
import ixdafen.zone.shared.krillapp.ClientIdentity
import ixdafen.zone.shared.krillapp.server.ServerMetaData
import ixdafen.zone.shared.localhost.LocalSwarmHost
import ixdafen.zone.shared.node.NodeBuilder
import ixdafen.zone.shared.node.manager.ClientNodeManager
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

fun main(args: Array<String>) {
    val koin = startKoin {
        modules(sharedModule, platformModule, appModule, clientNodeManagerModule, clientProcessModule)
    }.koin
    val manager = koin.get<ClientNodeManager>()
    manager.update(ClientIdentity.getSelfWithInfo())
    koin.get<LocalSwarmHost>().createNode("Project", "Example project", "\$client")
    args.firstOrNull()?.let { address ->
        val (host, port) = address.split(":")
        val handMade = NodeBuilder().id("_").parent("_").host("_").type(IxdafenApp.Server)
            .meta(ServerMetaData(name = host, port = port.toInt())).create()
        manager.update(handMade)
    }
    Thread.sleep(3000)
    manager.nodes().sortedBy { it.type.toString() }.forEach { node ->
        println("${node.type}\t${node.id}\t${node.state}\t${node.meta}")
    }
    stopKoin()
}
