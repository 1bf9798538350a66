package ixdafen.zone.shared.krillapp.server

/** Information about the machine a server runs on, as its [PiManager] reports it. */
class ServerInfo
