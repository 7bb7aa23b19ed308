/*
 * Tests the screen that Mod Menu's factory opens for a registered POJO config. Clicks, typing and
 * key presses go through ScreenDriver, and the test checks the instance's live values and the
 * saved file. Before each test the config is reset to defaults and saved, then opened with a
 * GenericMessageScreen as parent. Every test therefore starts from the same values and file
 * contents.
 */
package selsalia.xianconfig.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selsalia.xianconfig.api.Category;
import selsalia.xianconfig.api.ConfigApiTest;
import selsalia.xianconfig.api.Config;
import selsalia.xianconfig.api.ConfigBuilder;
import selsalia.xianconfig.api.ConfigEntryBuilder;
import selsalia.xianconfig.api.ConfigInstance;
import selsalia.xianconfig.api.ConfigRegistry;
import selsalia.xianconfig.api.Option;
import selsalia.xianconfig.client.ui.screen.ConfigScreen;

class ConfigScreenTest {

    public enum Mode { ALPHA, BETA }

    @Config(name = "xc_screen")
    public static class ScreenConfig {
        @Category(name = "General")
        public General general = new General();
        @Category(name = "More")
        public More more = new More();

        public static class General {
            public boolean enabled = true;
            @Option(name = "Nick", tooltip = "Your name", validators = ConfigApiTest.NotBlank.class)
            public String nick = "ab";
        }

        public static class More {
            /**
             * With step 2 and unit "px", the value shows as "4px" and "+" moves it to "6px".
             */
            @Option(name = "Size", min = 0, max = 10, step = 2, unit = "px")
            public int size = 4;
            @Option(name = "Mode")
            public Mode mode = Mode.ALPHA;
            /**
             * A string list shows collapsed as a one-line summary with its item count until
             * clicked.
             */
            @Option(name = "Names")
            public List<String> names = new ArrayList<>(List.of("one"));
        }
    }

    private static ConfigInstance<ScreenConfig> inst;
    private final ScreenDriver ui = new ScreenDriver();
    private final Screen parent = new GenericMessageScreen();

    @BeforeEach
    void open() {
        // The instance is static and registered once, since a second registration of the same name
        // throws.
        if (inst == null) inst = ConfigRegistry.registerPojo(ScreenConfig.class);
        inst.resetAll();
        inst.save();
        // The factory map is keyed by the config name.
        ui.mc.setScreen(new ModMenuIntegration().getProvidedConfigScreenFactories().get("xc_screen").create(parent));
    }

    private String file() throws IOException {
        return Files.readString(inst.getConfigPath());
    }

    @Test
    void modMenuScreenListsEveryEntryUnderItsSectionAndEachControlEditsIt() {
        assertInstanceOf(ConfigScreen.class, ui.mc.screen);
        assertEquals("xc_screen", ui.mc.screen.getTitle().getString());
        int general = ui.find("General Things").y();
        assertTrue(general < ui.find("Turned On").y() && ui.find("Nick").y() < ui.find("More").y());
        assertTrue(ui.find("More").y() < ui.find("Size").y());
        ui.find("4px");
        ui.find("ab");

        ui.clickRow("Turned On", 20);
        assertFalse(inst.get().general.enabled);
        ui.clickInRow("Size", "+");
        assertEquals(6, inst.get().more.size);
        // Clicking the value opens it for typing; "9" appended to 6 makes 69, and Enter (257)
        // commits it.
        ui.clickInRow("Size", "6px");
        ui.type("9");
        ui.key(257);
        assertEquals(10, inst.get().more.size, "typed 69 is clamped to the range");
        // Edits reach the instance at once: typing "c" after "ab" gives "abc" with no Save.
        ui.clickRow("Nick", 110);
        ui.type("c");
        assertEquals("abc", inst.get().general.nick);
        ui.click("ALPHA");
        ui.click("BETA");
        assertEquals(Mode.BETA, inst.get().more.mode);
        assertFalse(ui.shows("ALPHA"), "the options close after a choice");
        assertTrue(ui.shows("点击展开（1项）"));
    }

    @Test
    void refusedStringPutsTheValidatorMessageInTheRowTooltip() {
        ui.find("Nick");
        ui.mouseX = 60;
        ui.mouseY = ui.find("Nick").y() + 4;
        assertTrue(ui.shows("Your name"));
        ui.clickRow("Nick", 110);
        // Two Backspaces (259) empty the field, which NotBlank refuses, and the refusal shows in
        // the row tooltip.
        ui.key(259);
        ui.key(259);
        ui.mouseX = 60;
        ui.mouseY = ui.find("Nick").y() + 4;
        assertTrue(ui.shows("无效: blank"));
    }

    @Test
    void saveIsEnabledByAChangeThenWritesTheFileAndGoesBack() throws IOException {
        // Before any change, Save does nothing, so the screen stays open.
        ui.click("Save");
        assertInstanceOf(ConfigScreen.class, ui.mc.screen, "Save is disabled before any change");
        ui.clickRow("Turned On", 20);
        ui.click("Save");
        assertTrue(file().contains("\"enabled\": false"));
        assertSame(parent, ui.mc.screen);

        // This constructor takes no parent, so Cancel falls back to Mod Menu's list.
        ui.mc.setScreen(new ConfigScreen(inst, Component.literal("x")));
        ui.click("Cancel");
        assertInstanceOf(ModsScreen.class, ui.mc.screen, "without a parent it goes back to Mod Menu");
    }

    @Test
    void cancelPutsBackTheOpeningValuesEvenAfterAReset() throws IOException {
        // Saving 8 before opening makes 8 the value that Cancel restores.
        inst.get().more.size = 8;
        inst.save();
        ui.mc.setScreen(new ConfigScreen(inst, Component.literal("x"), parent));
        ui.clickInRow("Size", "+");
        ui.click("Reset");
        ui.clickRow("Turned On", 20);
        ui.click("Cancel");
        assertTrue(inst.get().general.enabled);
        assertEquals(8, inst.get().more.size);
        // Cancel also puts the opening values back into the file, not only into memory.
        assertTrue(file().contains("\"size\": 8"));
        assertSame(parent, ui.mc.screen);
    }

    @Test
    void resetThenSaveSavesTheDefaults() throws IOException {
        inst.get().more.size = 8;
        inst.save();
        ui.mc.setScreen(new ConfigScreen(inst, Component.literal("x"), parent));
        ui.find("8px");
        ui.click("Reset");
        assertTrue(ui.shows("4px"));
        ui.click("Save");
        assertTrue(file().contains("\"size\": 4"));
        assertSame(parent, ui.mc.screen);
    }

    @Test
    void aUnitFormatterGivesTheUnitAndFollowsTheValueTheComponentOneFirst() {
        // When both formatters are set, the component one wins, so speed shows "2 m/s", not "2 x".
        ConfigBuilder.create("xc_units")
                .entry(ConfigEntryBuilder.intField("distance", 1).min(0).max(5).unitFormat(v -> v == 1 ? " block" : " blocks").build())
                .entry(ConfigEntryBuilder.doubleField("speed", 2).min(0).max(5).unitFormat(v -> " x")
                        .unitComponentFormat(v -> Component.literal(" m/s")).build())
                .register();
        ui.mc.setScreen(new ModMenuIntegration().getProvidedConfigScreenFactories().get("xc_units").create(parent));
        ui.find("1 block");
        ui.find("2 m/s");
        ui.clickInRow("distance", "+");
        // After "+" the formatter gets 2 and picks the plural.
        ui.find("2 blocks");
    }

    @Test
    void closingWithUnsavedChangesSavesThem() throws IOException {
        ui.clickRow("Turned On", 20);
        // Escape (256) closes the screen and still saves the pending change.
        ui.key(256);
        assertTrue(file().contains("\"enabled\": false"));
        assertSame(parent, ui.mc.screen);
    }

    @Test
    void listPanelAddsRefusesRepeatsRemovesAndClosesOnAClickElsewhere() throws InterruptedException {
        ui.clickRow("Names", 110);
        // The add box is only found after this wait and a fresh render.
        Thread.sleep(250);
        ui.render();
        ui.clickAt(ui.find("+ ...").x() + 2, ui.find("+ ...").y() + 4);
        ui.type("two");
        ui.click("+");
        assertEquals(List.of("one", "two"), inst.get().more.names);
        ui.type("one");
        // "one" already exists, so dedupe refuses it and the list stays unchanged.
        ui.click("+");
        assertEquals(List.of("one", "two"), inst.get().more.names, "a repeat is refused");
        ui.clickInRow("one", "x");
        assertEquals(List.of("two"), inst.get().more.names);
        // A click far outside the panel closes it, back to the collapsed summary.
        ui.clickAt(5, 5);
        assertFalse(ui.shows("two"), "the panel closed");
        assertTrue(ui.shows("点击展开（1项）"));
    }
}
