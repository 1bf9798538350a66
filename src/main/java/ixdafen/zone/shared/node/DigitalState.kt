package ixdafen.zone.shared.node

/** Level of a digital pin. */
enum class DigitalState {
    ON,
    OFF
}
