package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader's mixin set-up, not Fabric Loader: a java agent that hands every
 * mixin config named by a fabric.mod.json on the class path to the real Mixin library, and lets it
 * transform each class as it loads.
 */
public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The side is fixed to CLIENT, whereas Fabric Loader sets it from the environment it runs
        // in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : Mods.read()) {
            for (String config : Mods.strings(mod, "mixins")) Mixins.addConfiguration(config);
        }
        AgentService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((AgentService) MixinService.getService()).createTransformer();

        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefining, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || name.startsWith("org/spongepowered/")) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(dotted, dotted, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable failure) {
                    // The JVM would drop this and load the class unchanged, so it is at least told.
                    System.err.println("[MixinAgent] failed to transform " + name);
                    failure.printStackTrace();
                    return null;
                }
            }
        });
    }
}
