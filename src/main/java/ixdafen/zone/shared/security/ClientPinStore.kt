package ixdafen.zone.shared.security

/** Holds the pin this client sends to servers as its bearer token. */
interface ClientPinStore {
    /** The stored token, or null when none is stored. */
    fun bearerToken(): String?
}
