package ixdafen.zone.shared

/** Facts about the running program. */
object SystemInfo {
    /** True only in the server build, which sets it at start-up. */
    var isServer: Boolean = false
}
