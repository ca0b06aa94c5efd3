/*
 * Exposes the key mapping's private click counter, so other code can read and overwrite its
 * pending press count.
 */
package com.example.mousewheelbinds.mixin;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyBindingAccessor {
	@Accessor("clickCount")
	int mousewheelbinds$getTimesPressed();

	@Accessor("clickCount")
	void mousewheelbinds$setTimesPressed(int timesPressed);
}
