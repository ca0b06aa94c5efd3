package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type, not Fabric Loader. */
public interface ClientModInitializer {
    void onInitializeClient();
}
