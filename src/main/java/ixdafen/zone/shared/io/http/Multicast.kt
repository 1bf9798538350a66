package ixdafen.zone.shared.io.http

import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Receives the datagrams of the beacon group, [GROUP]:[PORT], in [scope]. The group is joined on
 * the network interface named by the system property `ixdafen.multicast.interface` (the system's
 * default interface when it is unset).
 */
class Multicast(private val scope: CoroutineScope) {
    /** Hands the text of each datagram to [onMessage] until [scope] is cancelled. */
    fun receive(onMessage: (String) -> Unit) {
        scope.launch {
            val networkInterface = System.getProperty(INTERFACE_PROPERTY)?.let { NetworkInterface.getByName(it) }
            MulticastSocket(PORT).use { socket ->
                socket.joinGroup(InetSocketAddress(InetAddress.getByName(GROUP), PORT), networkInterface)
                val buffer = ByteArray(65_535)
                while (isActive) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    socket.receive(packet)
                    onMessage(String(packet.data, packet.offset, packet.length, Charsets.UTF_8))
                }
            }
        }
    }

    companion object {
        const val GROUP = "239.255.77.77"
        const val PORT = 47700
        const val INTERFACE_PROPERTY = "ixdafen.multicast.interface"
    }
}
