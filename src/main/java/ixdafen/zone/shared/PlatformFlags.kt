/*
 * Flags derived once from platform; Java callers see them in PlatformKt.
 */
@file:JvmName("PlatformKt")

package ixdafen.zone.shared

val supportsRightClick = platform == Platform.DESKTOP || platform == Platform.WASM

val isMobile = platform == Platform.IOS || platform == Platform.ANDROID
