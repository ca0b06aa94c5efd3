/*
 * Drives the settings screens through typed commands: the main list, the target-type chooser, the
 * paged action picker, raw-input capture, and the save on Done as read back by a second JVM. Each
 * screen prints numbered buttons that the click commands press, so the numbers below follow each
 * screen's layout. After each test the screen is closed and CONFIG reset, since the screens write
 * CONFIG directly and it outlives the client.
 */
package com.example.mousewheelbinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mousewheelbinds.config.BindingSpec;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreensTest extends ClientHarness {
    @BeforeAll
    static void launch() throws Exception {
        start(null);
    }

    @AfterEach
    void defaults() {
        client.gui.setScreen(null);
        MouseWheelBindsClient.CONFIG.resetDefaults(client.options);
    }

    private static void assertShows(String view, String... lines) {
        // The text must fill a whole indented line, so "[2] Tap" would not match a line reading
        // "[2] Tapping".
        for (String line : lines) assertTrue(view.contains("\n  " + line + "\n"), () -> line + " missing from\n" + view);
    }

    @Test
    void settingsRowsCycleResetAndDoneSavesForTheNextStart() throws Exception {
        String view = run("key m", "tick");
        // Buttons 1 to 6 are target then reaction for scroll up, scroll down and middle click; 7
        // resets the defaults and 8 is Done.
        assertShows(view, "Mouse Wheel Bindings", "[1] Scroll up: key.hotbar.7", "[2] Tap",
                "[3] Scroll down: key.togglePerspective", "[5] Middle click: key.fullscreen", "[6] Mirror");
        // Each click moves one step from Tap and wraps after Mirror, ending here on Toggle.
        for (String reaction : new String[] {"Toggle", "Press", "Release", "Mirror", "Tap", "Toggle"}) {
            assertShows(run("click 2"), "[2] " + reaction);
        }
        assertShows(run("click 7"), "[2] Tap");
        assertEquals(BindingSpec.Reaction.TAP, MouseWheelBindsClient.CONFIG.scrollUp().reaction());

        // Two clicks take scroll down from Tap to Press; Done then closes the screen and writes
        // the file.
        assertTrue(run("click 4", "click 4", "click 8").startsWith("no screen"));
        assertTrue(Files.readString(CONFIG_FILE).contains("\"PRESS\""));
        // A second JVM with the same agent and class path starts from scratch, so seeing Press
        // there shows the saved file is read at start.
        Process next = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("agent.jar"), "-cp", System.getProperty("java.class.path"),
                Main.class.getName()).redirectErrorStream(true).start();
        next.getOutputStream().write("key m\ntick\nquit\n".getBytes(StandardCharsets.UTF_8));
        next.getOutputStream().close();
        assertShows(new String(next.getInputStream().readAllBytes(), StandardCharsets.UTF_8), "[4] Press");
    }

    @Test
    void rowsShowRawMissingAndNoneTargets() {
        MouseWheelBindsClient.CONFIG.setScrollUp(BindingSpec.rawInput("key.mouse.middle"));
        MouseWheelBindsClient.CONFIG.setScrollDown(BindingSpec.action("key.gone"));
        MouseWheelBindsClient.CONFIG.setMiddleClick(BindingSpec.rawInput("key.keyboard.nosuch"));
        assertShows(run("key m", "tick"), "[1] Scroll up: Raw: Middle Button", "[3] Scroll down: Missing action: key.gone",
                "[5] Middle click: Missing raw input: key.keyboard.nosuch");
        MouseWheelBindsClient.CONFIG.setScrollUp(BindingSpec.none());
        // Scroll up was cleared behind the open screen; two clicks on row 4 redraw the screen, and
        // row 1 then reads None.
        assertShows(run("click 4", "click 4"), "[1] Scroll up: None");
    }

    @Test
    void targetTypeScreenLeadsOnClearsAndGoesBack() {
        assertShows(run("key m", "tick", "click 3"), "Target for Scroll down", "[1] Registered action", "[2] Raw input", "[3] None", "[4] Back");
        assertShows(run("click 4"), "[3] Scroll down: key.togglePerspective");
        assertTrue(run("click 3", "click 1").startsWith("screen ActionPickerScreen"));
        // Back on the picker returns to the main list, not the chooser, so row 3 is clicked again
        // before Raw input.
        assertTrue(run("click 11", "click 3", "click 2").startsWith("screen RawInputCaptureScreen"));
        // Escape on the capture screen also returns to the main list, and None then clears scroll
        // down outright.
        assertShows(run("key escape", "click 3", "click 3"), "[3] Scroll down: None");
        assertEquals(BindingSpec.TargetType.NONE, MouseWheelBindsClient.CONFIG.scrollDown().targetType());
    }

    @Test
    void actionPickerSortsByTranslatedNamePagesAndPicks() {
        String view = run("key m", "tick", "click 1", "click 1");
        // Nine actions fill each page on buttons 1 to 9, followed by Previous, Back and Next.
        assertShows(view, "Choose an action for Scroll up", "Page 1 of 3", "[1] key.attack", "[9] key.hotbar.3",
                "[10] Previous (inactive)", "[11] Back", "[12] Next");
        // The current target is ticked: entry 4 on page 2 is the thirteenth action, key.hotbar.7.
        assertShows(run("click 12"), "Page 2 of 3", "[4] [✓] key.hotbar.7", "[10] Previous");
        // The mod's own action sorts after every key. name, so the order is not plain String
        // order, which would put the capital O first.
        assertShows(run("click 12"), "Page 3 of 3", "[7] Open Mouse Wheel Bindings", "[10] Next (inactive)");
        assertShows(run("click 9"), "[1] Scroll up: key.hotbar.7");
        assertShows(run("click 1", "click 1", "click 12", "click 12", "click 3"), "[1] Scroll up: key.sneak");
        assertEquals("key.sneak", MouseWheelBindsClient.CONFIG.scrollUp().actionId());
    }

    @Test
    void rawCaptureTakesTheNextKeyOrButtonOnceArmed() {
        assertShows(run("key m", "tick", "click 1", "click 2"), "Raw input for Scroll up", "[1] Start capture");
        assertShows(run("key escape"), "[1] Scroll up: key.hotbar.7");
        assertShows(run("click 1", "click 2", "click 1"), "[1] Listening...", "[2] Back");
        // While armed, button 2 is Back, and its own mouse click is not taken as the captured
        // input.
        assertShows(run("click 2"), "[1] Scroll up: key.hotbar.7");
        assertShows(run("click 1", "click 2", "click 1", "key q"), "[1] Scroll up: Raw: Q");
        // press 1 is mouse button code 1, named key.mouse.right, so it shows as Right Button.
        assertShows(run("click 5", "click 2", "click 1", "press 1"), "[5] Middle click: Raw: Right Button");
        assertEquals("key.mouse.right", MouseWheelBindsClient.CONFIG.middleClick().rawInputKey());
    }
}
