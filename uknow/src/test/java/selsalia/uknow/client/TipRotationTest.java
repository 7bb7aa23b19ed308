/*
 * Checks the tip drawn on loading screens in a running client set to rotate every second. It
 * covers three cases: the order and timing of the rotation across shipped and pack tips, the
 * switch to another language, and the fallback when no tip file exists. Each test builds resource
 * packs as plain folders under resourcepacks, reloads the client, and reads the tip as the line
 * drawn after the header. Before each test the folder is deleted and the language is set back to
 * en_us, so a pack from one test never reaches the next.
 */
package selsalia.uknow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.screens.LevelLoadingScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selsalia.uknow.client.tips.TipPool;

class TipRotationTest {
    static final Path PACKS = Path.of("resourcepacks");

    @BeforeAll
    static void start() throws IOException {
        Files.createDirectories(UknowStartTest.FILE.getParent());
        // The config is written before the mods start so that they read a one-second rotation
        // interval; the timing bounds in the rotation test rest on it.
        Files.writeString(UknowStartTest.FILE, "{\"tipRotation\":{\"rotationIntervalSeconds\":1}}");
        UknowStartTest.startMods();
    }

    @BeforeEach
    void noPacks() throws IOException {
        if (Files.exists(PACKS)) {
            try (Stream<Path> files = Files.walk(PACKS)) {
                // Deepest paths first: in reverse order each child path comes before its parent
                // folder, so every folder is already empty when it is deleted.
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        UknowStartTest.UI.mc.getLanguageManager().setSelected("en_us");
        // Reloading drops any pack that an earlier test left loaded.
        UknowStartTest.UI.mc.reloadResourcePacks();
    }

    static void pack(String name, String file, String json) throws IOException {
        // For example, pack("extra", "uknow_tips/tips.json", …) writes
        // resourcepacks/extra/assets/uknow_tips/tips.json.
        Path path = PACKS.resolve(name).resolve("assets").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }

    static String tip() {
        // Index 0 of tipLines is the header and index 1 is the tip.
        return UknowStartTest.tipLines(new LevelLoadingScreen()).get(1).text();
    }

    @Test
    void everyTipOfEveryPackShowsOnceForTheIntervalBeforeAnyRepeats() throws Exception {
        tip();
        // The pack repeats tip.2 and pads extra.tip with spaces; the assertion below expects
        // neither a duplicate nor the spaces in what is shown.
        pack("extra", "uknow_tips/tips.json", "{\"tips\": [\"tip.2\", \" extra.tip \"]}");
        UknowStartTest.UI.mc.reloadResourcePacks();
        List<String> shown = new ArrayList<>();
        List<Long> since = new ArrayList<>();
        long end = System.currentTimeMillis() + 9000;
        // Polls every 40 ms for up to 9 s and records only a change of text, with its time; five
        // entries mean four tips plus the next one, and their times give four stays.
        while (shown.size() < 5 && System.currentTimeMillis() < end) {
            String now = tip();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(now)) {
                shown.add(now);
                since.add(System.currentTimeMillis());
            }
            Thread.sleep(40);
        }
        List<String> expected = new ArrayList<>(UknowStartTest.TIPS);
        expected.add("extra.tip");
        // The first four shown, taken as a set, must be the three shipped tips plus extra.tip, so
        // each tip appears once before any repeats.
        assertEquals(new HashSet<>(expected), new HashSet<>(shown.subList(0, 4)), shown.toString());
        for (int i = 1; i < 5; i++) {
            long stayed = since.get(i) - since.get(i - 1);
            // Each stay, the first included, must be near the one-second interval: at least 950
            // ms, which leaves room for the 40 ms polling, and under 2200 ms.
            assertTrue(stayed >= 950 && stayed < 2200, "stayed " + stayed + " ms");
        }
    }

    @Test
    void switchingTheLanguageShowsTheTipsInIt() throws IOException {
        pack("de", "uknow/lang/de_de.json", "{\"uknow.gui.didyouknow\": \"Wusstest du...\","
                + "\"uknow.tips.tip.1\": \"Eins\", \"uknow.tips.tip.2\": \"Zwei\", \"uknow.tips.tip.3\": \"Drei\"}");
        UknowStartTest.UI.mc.reloadResourcePacks();
        assertTrue(UknowStartTest.TIPS.contains(tip()));
        // The language is switched without another reload, and the next render must already use
        // the German header and tips from the pack.
        UknowStartTest.UI.mc.getLanguageManager().setSelected("de_de");
        List<DrawnText> lines = UknowStartTest.tipLines(new LevelLoadingScreen());
        assertEquals("Wusstest du...", lines.get(0).text());
        assertTrue(List.of("Eins", "Zwei", "Drei").contains(lines.get(1).text()));
    }

    @Test
    void withNoTipsAnywhereTheFallbackShows() throws IOException, URISyntaxException {
        // Finds the shipped tips.json as a file on the test classpath and renames it aside, so the
        // reload finds no tip file at all.
        Path shipped = Path.of(TipPool.class.getClassLoader().getResource("assets/uknow_tips/tips.json").toURI());
        Path aside = shipped.resolveSibling("tips.json.aside");
        Files.move(shipped, aside);
        try {
            UknowStartTest.UI.mc.reloadResourcePacks();
            assertEquals("No tips! Check resource.", tip());
        } finally {
            // Puts the file back even when the assertion fails, so later tests still get the
            // shipped tips.
            Files.move(aside, shipped);
        }
    }
}
