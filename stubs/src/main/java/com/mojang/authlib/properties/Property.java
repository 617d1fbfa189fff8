// Stand-in for authlib's profile Property; only what the mod calls.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
