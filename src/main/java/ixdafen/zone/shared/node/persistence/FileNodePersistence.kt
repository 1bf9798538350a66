package ixdafen.zone.shared.node.persistence

import ixdafen.zone.shared.SystemInfo

/**
 * Server builds store nodes under a fixed system path; other builds store them in the user's home
 * directory.
 */
fun defaultNodeStore(): String = if (SystemInfo.isServer) "/srv/ixdafen/data/nodes" else "${System.getProperty("user.home")}/.ixdafen/data/nodes"
