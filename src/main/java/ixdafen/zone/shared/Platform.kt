package ixdafen.zone.shared

/** The kinds of platform a client runs on. */
enum class Platform {
    DESKTOP,
    WASM,
    IOS,
    ANDROID
}
