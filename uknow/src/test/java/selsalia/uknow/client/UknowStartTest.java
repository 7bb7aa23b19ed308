/*
 * Starts the mods as Fabric would, then checks the tip overlay the client draws on loading and
 * connecting screens and the config file behind it. The first start deletes config/uknow.json, so
 * the startup must write the defaults, which are captured once in written. Before each test the
 * config is reset to defaults and saved. Screens are shown and rendered through a ScreenDriver,
 * whose drawn texts give each line's text, position and colour; the assertions take the screen as
 * 640 by 360. The last test drives the Mod Menu config screen by its labels and checks what Save
 * writes.
 */
package selsalia.uknow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selsalia.xianconfig.client.ScreenDriver;

class UknowStartTest {
    static final Path FILE = Path.of("config/uknow.json");
    static final List<String> TIPS = List.of("Sneaking keeps you from falling off edges.",
            "Beds only work in the Overworld.", "Resource packs can add their own tips.");
    static final ScreenDriver UI = new ScreenDriver();
    /**
     * The config as the first start wrote it, read before any test changes the file.
     */
    static JsonObject written;

    /** Starts the mods as Fabric would: every main, then every client entrypoint. */
    static void startMods() {
        // All main entrypoints run before any client one.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** The lines drawn on this screen after its title: the header and the tip, or none. */
    static List<DrawnText> tipLines(Screen screen) {
        UI.mc.setScreen(screen);
        List<DrawnText> texts = UI.render();
        // Drops the first drawn text, the screen title; an empty result means nothing was drawn
        // after it, which the hide-flag test reads as no tip.
        return texts.subList(1, texts.size());
    }

    @BeforeAll
    static void start() throws IOException {
        // Deleting the file first makes the startup write it from defaults, which the first test
        // then checks.
        Files.deleteIfExists(FILE);
        startMods();
        written = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @BeforeEach
    void defaults() {
        // Resets and saves the config so that a test which writes its own file, or saves from the
        // config screen, does not carry over into the next.
        DidYouKnowClient.CONFIG.reset();
        DidYouKnowClient.CONFIG.save();
    }

    @Test
    void startingWritesTheDefaultsAndEveryLoadingScreenShowsATipBottomLeft() {
        assertEquals(1, written.get("_version").getAsInt());
        assertEquals("LEFT", written.getAsJsonObject("position").get("horizontal").getAsString());
        assertEquals(10, written.getAsJsonObject("position").get("sideMarginPx").getAsInt());
        assertTrue(written.getAsJsonObject("visibility").get("showOnConnect").getAsBoolean());
        assertEquals(8, written.getAsJsonObject("tipRotation").get("rotationIntervalSeconds").getAsInt());

        // The same layout is expected on each of the three screens.
        for (Screen screen : List.of(new LevelLoadingScreen(), new ConnectScreen(), new GenericMessageScreen())) {
            List<DrawnText> lines = tipLines(screen);
            // With the default bottom margin of 10 and 9-pixel lines, the header sits two lines
            // up: y = 360 - 10 - 18 = 332, at x = 10, the side margin.
            assertEquals(new DrawnText("Did you know...", 10, 360 - 10 - 18, 0xFFFFFF55), lines.get(0), screen.toString());
            assertTrue(TIPS.contains(lines.get(1).text()));
            // The tip sits one line up, at y = 360 - 10 - 9 = 341, with the same x, in white.
            assertEquals(List.of(10, 360 - 10 - 9, 0xFFFFFFFF), List.of(lines.get(1).x(), lines.get(1).y(), lines.get(1).color()));
        }
    }

    @Test
    void rightSideAndMarginsFromTheFilePlaceTheLinesBottomRight() throws IOException {
        // Only the position block is given; the test expects RIGHT alignment with a side margin of
        // 30 and a bottom margin of 20.
        Files.writeString(FILE, "{\"position\":{\"horizontal\":\"RIGHT\",\"bottomMarginPx\":20,\"sideMarginPx\":30}}");
        DidYouKnowClient.CONFIG.reload();
        List<DrawnText> lines = tipLines(new ConnectScreen());
        // With right alignment each line ends 30 pixels from the right edge, so x = 640 - 30 - its
        // text width. The y values move up with the larger bottom margin: 360 - 20 - 18 = 322 for
        // the header and 331 for the tip.
        assertEquals(640 - 30 - UI.mc.font.width("Did you know..."), lines.get(0).x());
        assertEquals(360 - 20 - 18, lines.get(0).y());
        assertEquals(640 - 30 - UI.mc.font.width(lines.get(1).text()), lines.get(1).x());
        assertEquals(360 - 20 - 9, lines.get(1).y());
    }

    @Test
    void aFalseShowFlagHidesTheTipOnThatScreenOnly() throws IOException {
        Files.writeString(FILE, "{\"visibility\":{\"showOnConnect\":false}}");
        DidYouKnowClient.CONFIG.reload();
        // Only the connect screen loses its tip; the other two keep theirs.
        assertTrue(tipLines(new ConnectScreen()).isEmpty());
        assertFalse(tipLines(new LevelLoadingScreen()).isEmpty());
        assertFalse(tipLines(new GenericMessageScreen()).isEmpty());
    }

    @Test
    void modMenuConfigScreenEditsAndSavesUknowJson() throws IOException {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // Opens the screen that the first modmenu entrypoint provides for uknow, with no parent
        // screen.
        UI.mc.setScreen(api.getProvidedConfigScreenFactories().get("uknow").create(null));
        // Starting from defaults, the assertions below expect these clicks to turn showOnConnect
        // from true to false, raise the side margin by one step from 10 to 11, and change
        // horizontal from LEFT to RIGHT.
        UI.clickRow("Connect Screen", 20);
        UI.clickInRow("Side Margin", "+");
        UI.click("LEFT");
        UI.click("RIGHT");
        UI.click("Save");
        // Save must close the config screen, leaving the Mod Menu mods list showing.
        assertInstanceOf(ModsScreen.class, UI.mc.screen);
        JsonObject saved = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        assertFalse(saved.getAsJsonObject("visibility").get("showOnConnect").getAsBoolean());
        assertEquals(11, saved.getAsJsonObject("position").get("sideMarginPx").getAsInt());
        assertEquals("RIGHT", saved.getAsJsonObject("position").get("horizontal").getAsString());
    }
}
