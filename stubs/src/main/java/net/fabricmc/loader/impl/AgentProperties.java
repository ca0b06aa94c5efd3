package net.fabricmc.loader.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Part of the stand-in loader, not Fabric Loader: Mixin's global properties, in a plain map. */
public final class AgentProperties implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {}

    private static final Map<IPropertyKey, Object> PROPERTIES = new ConcurrentHashMap<>();

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) PROPERTIES.remove(key);
        else PROPERTIES.put(key, value);
    }

    @Override @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }

    @Override @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) PROPERTIES.getOrDefault(key, defaultValue); }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = PROPERTIES.get(key);
        return value != null ? value.toString() : defaultValue;
    }
}
