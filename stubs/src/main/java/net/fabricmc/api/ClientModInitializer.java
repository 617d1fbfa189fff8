// Stand-in for the Fabric Loader API's ClientModInitializer, the client entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
