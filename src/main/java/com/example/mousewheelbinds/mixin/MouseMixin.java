/*
 * Intercepts mouse scroll and middle-button events before the normal handler runs and hands them
 * to the client's bind logic while no screen is open. When that logic reports it handled an event,
 * the original handling is cancelled. A flag pairs each consumed middle press with its release, so
 * that release is swallowed too, or, if a screen opened in between, still reported without being
 * cancelled.
 */
package com.example.mousewheelbinds.mixin;

import com.example.mousewheelbinds.MouseWheelBindsClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MouseMixin {
	@Shadow
	@Final
	private Minecraft minecraft;

	// True while a consumed middle press is waiting for its release to be consumed as well
	private boolean mousewheelbinds$consumeMiddleRelease;

	@Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
	private void mousewheelbinds$onScroll(long window, double xOffset, double yOffset, CallbackInfo callbackInfo) {
		// Open screens keep normal scrolling, and a zero vertical offset (horizontal-only scroll)
		// has no up or down direction to map, so it passes through.
		if (this.minecraft.gui.screen() != null || yOffset == 0.0d) {
			return;
		}

		boolean consumed = yOffset > 0.0d
			? MouseWheelBindsClient.triggerScrollUp(this.minecraft)
			: MouseWheelBindsClient.triggerScrollDown(this.minecraft);
		if (consumed) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
	private void mousewheelbinds$onMouseButton(long window, MouseButtonInfo buttonInfo, int action, CallbackInfo callbackInfo) {
		if (buttonInfo.button() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
			return;
		}

		if (this.minecraft.gui.screen() != null) {
			// A screen opened while the middle button was held: the pending release is still
			// reported to the client logic and the flag cleared, but the screen still receives the
			// event.
			if (action == GLFW.GLFW_RELEASE && this.mousewheelbinds$consumeMiddleRelease) {
				MouseWheelBindsClient.releaseMiddleClick(this.minecraft);
				this.mousewheelbinds$consumeMiddleRelease = false;
			}
			return;
		}

		if (action == GLFW.GLFW_PRESS) {
			this.mousewheelbinds$consumeMiddleRelease = MouseWheelBindsClient.pressMiddleClick(this.minecraft);
			if (this.mousewheelbinds$consumeMiddleRelease) {
				callbackInfo.cancel();
			}
		} else if (action == GLFW.GLFW_RELEASE && this.mousewheelbinds$consumeMiddleRelease) {
			MouseWheelBindsClient.releaseMiddleClick(this.minecraft);
			this.mousewheelbinds$consumeMiddleRelease = false;
			callbackInfo.cancel();
		}
	}
}
