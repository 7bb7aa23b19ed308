/*
 * Tests the config API end to end: a POJO registered from annotations, a config assembled from
 * entry builders, the stock validators, and the registry's single-registration rule. The tests
 * write real files under config/ and delete them first, so registration starts from defaults. They
 * check both the in-memory values and the JSON written, including how bad or missing file values
 * fall back to defaults.
 */
package selsalia.xianconfig.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

public class ConfigApiTest {

    /**
     * Enum field used to check that enums are stored by constant name.
     */
    public enum Mode { A, B }

    public static class NotBlank implements Validator<String> {
        @Override
        public Optional<Component> validate(String value) {
            return value.isBlank() ? Optional.of(Component.literal("blank")) : Optional.empty();
        }
    }

    /**
     * The version ends up in the file as "_version".
     */
    @Config(name = "xc_pojo", version = 3)
    public static class Pojo {
        @Category(name = "General")
        public General general = new General();
        /**
         * The explicit key "num" replaces the section key; General, with no key, gets "general"
         * from its field name.
         */
        @Category(key = "num", name = "Numbers")
        public Numbers numbers = new Numbers();

        public static class General {
            @Option(name = "Enabled", tooltip = "On or off")
            public boolean enabled = true;
            @Option(validators = NotBlank.class)
            public String nick = "steve";
            public Mode mode = Mode.A;
        }

        public static class Numbers {
            /**
             * With step 2 in 0..10, SNAP turns 5 into 6 and a file value of 7 into 8.
             */
            @Option(min = 0, max = 10, step = 2, calibrate = CalibrationMode.SNAP, unit = "px", unitKey = "unit.px")
            public int snapped = 4;
            /**
             * Has no calibrate mode, yet a file value of 500 comes back as 100, the max.
             */
            @Option(min = 0, max = 100)
            public double clamped = 50;
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void registerPojoReadsTheAnnotationsAndWritesTheDefaults() throws IOException {
        // Deleting first makes registration write the defaults fresh.
        Files.deleteIfExists(Path.of("config/xc_pojo.json"));
        ConfigInstance<Pojo> inst = ConfigRegistry.registerPojo(Pojo.class);

        ConfigEntry<?> snapped = inst.findEntry("snapped").orElseThrow();
        assertEquals("num", snapped.sectionKey());
        assertEquals("Numbers", snapped.section());
        // Keys follow text.<config name>.option.<section key>.<field name>.
        assertEquals("text.xc_pojo.option.num.snapped", snapped.nameKey());
        assertEquals("text.xc_pojo.option.num.snapped.@Tooltip", snapped.tooltipKey());
        assertEquals("text.xc_pojo.category.num", snapped.sectionNameKey());
        // min, max and step are compared as doubles.
        assertEquals(List.of(0.0, 10.0, 2.0), List.of(snapped.min(), snapped.max(), snapped.step()));
        assertEquals("px", snapped.unit());
        assertEquals("unit.px", snapped.unitKey());
        ConfigEntry<?> enabled = inst.findEntry("enabled").orElseThrow();
        assertEquals("general", enabled.sectionKey());
        assertEquals("Enabled", enabled.name());
        assertEquals("On or off", enabled.tooltip());
        // " " is blank, so NotBlank makes set return false.
        assertFalse(inst.set("nick", " "), "validator from @Option refuses");
        inst.set("snapped", 5);
        assertEquals(6, inst.get().numbers.snapped, "SNAP rounds to the step");

        JsonObject json = read(inst.getConfigPath());
        assertEquals(Path.of("config/xc_pojo.json").toAbsolutePath(), inst.getConfigPath());
        assertEquals(3, json.get("_version").getAsInt());
        // The file still holds 4 after set(…5) gave 6, so set alone does not write the file.
        assertEquals(4, json.getAsJsonObject("num").get("snapped").getAsInt());
        assertEquals("steve", json.getAsJsonObject("general").get("nick").getAsString());
        assertEquals("A", json.getAsJsonObject("general").get("mode").getAsString());
        assertSame(inst, ConfigRegistry.getConfigHolder(Pojo.class));

        // edited by hand, then read at the next load
        Files.writeString(inst.getConfigPath(), "{\"_version\":3,\"num\":{\"snapped\":7,\"clamped\":500},"
                + "\"general\":{\"enabled\":{},\"nick\":\"alex\"}}");
        // These in-memory edits are lost on reload: enabled reads the object {} and falls back to
        // true, and mode is absent from the file and falls back to A, not B.
        inst.get().general.enabled = false;
        inst.get().general.mode = Mode.B;
        inst.reload();
        assertEquals(8, inst.get().numbers.snapped);
        assertEquals(100.0, inst.get().numbers.clamped);
        assertTrue(inst.get().general.enabled, "malformed value falls back to the default");
        assertEquals(Mode.A, inst.get().general.mode, "missing value falls back to the default");
        assertEquals("alex", inst.get().general.nick);

        // The broken file leaves snapped at 8 and is then replaced by a fresh write of the current
        // values.
        Files.writeString(inst.getConfigPath(), "{ broken");
        inst.reload();
        assertEquals(8, inst.get().numbers.snapped, "an unreadable file keeps the values");
        assertEquals(8, read(inst.getConfigPath()).getAsJsonObject("num").get("snapped").getAsInt(), "and is written anew");
    }

    @Test
    void builtConfigGetsSetsResetsValidatesAndSaves() throws IOException {
        Files.deleteIfExists(Path.of("config/xc_built.json"));
        // Default 5, range 0..10, in section "main", which becomes a nested object in the file.
        ConfigEntry<Integer> count = ConfigEntryBuilder.intField("count", 5).section("main").min(0).max(10).build();
        // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so this checks longs
        // survive as longs.
        ConfigEntry<Long> seed = ConfigEntryBuilder.longField("seed", 0L).defaultValue(9007199254740993L).build();
        ConfigInstance<Void> inst = ConfigBuilder.create("xc_built")
                .entry(count)
                .entry(seed)
                .entry(ConfigEntryBuilder.booleanField("flag", false).build())
                .entry(ConfigEntryBuilder.stringField("name", "xy").validator(Validators.minLength(2, "too short")).build())
                .entry(ConfigEntryBuilder.enumField("mode", Mode.class, Mode.A).build())
                .entry(ConfigEntryBuilder.stringListField("tags", List.of("t")).build())
                .register();
        List<ConfigChangeEvent> events = new ArrayList<>();
        inst.addChangeListener(events::add);

        // set returns true even though 99 is clamped to 10, and the single event carries old 5 and
        // new 10.
        assertTrue(inst.set("count", 99));
        assertEquals(10, inst.getValue("count"));
        assertEquals(List.of(new ConfigChangeEvent("count", 5, 10)), events);
        // The validator refuses "y" with false, yet the value is stored and validateAll reports
        // it.
        assertFalse(inst.set("name", "y"));
        assertEquals("y", inst.getValue("name"));
        assertEquals(List.of("name"), List.copyOf(inst.validateAll().keySet()));
        assertEquals("too short", inst.validateAll().get("name").getString());
        // An unknown key gives false rather than an exception.
        assertFalse(inst.set("missing", 1));

        inst.set("mode", Mode.B);
        inst.set("tags", List.of("a", "b"));
        inst.set("seed", 9007199254740995L);
        inst.save();
        JsonObject json = read(Path.of("config/xc_built.json"));
        assertEquals(10, json.getAsJsonObject("main").get("count").getAsInt());
        assertEquals("B", json.get("mode").getAsString());
        assertEquals(2, json.getAsJsonArray("tags").size());
        // 9007199254740995 is 2^53 + 3; a double round trip would change its last digit.
        assertEquals(9007199254740995L, json.get("seed").getAsLong(), "a long above 2^53 keeps its low bits");

        // Resetting name to "xy" clears its validation error.
        inst.reset("name");
        assertTrue(inst.validateAll().isEmpty());
        inst.resetAll();
        assertEquals(List.of(5, false, "xy", Mode.A, List.of("t")),
                List.of(inst.getValue("count"), inst.getValue("flag"), inst.getValue("name"), inst.getValue("mode"), inst.getValue("tags")));

        // forceSet skips clamping; calibrateAll then moves -4 to 0 and reports one changed entry.
        count.forceSet(-4);
        assertEquals(1, inst.calibrateAll());
        assertEquals(0, inst.getValue("count"));
    }

    @Test
    void validatorsGiveTheirMessageOnlyForBadValues() {
        assertEquals("null", Validators.notNull("null").validate(null).orElseThrow().getString());
        assertTrue(Validators.notNull("null").validate(1).isEmpty());
        assertEquals("digits", Validators.regex("\\d+", "digits").validate("a1").orElseThrow().getString());
        assertTrue(Validators.regex("\\d+", "digits").validate("12").isEmpty());
        // minLength counts null as too short.
        assertEquals("short", Validators.minLength(3, "short").validate(null).orElseThrow().getString());
        assertTrue(Validators.minLength(3, "short").validate("abc").isEmpty());
        assertEquals("odd", Validators.<Integer>is(i -> i % 2 == 0, "odd").validate(3).orElseThrow().getString());
        assertTrue(Validators.<Integer>is(i -> i % 2 == 0, Component.literal("odd")).validate(4).isEmpty());
        assertEquals("not 1", Validators.equals(1, "not 1").validate(2).orElseThrow().getString());
        assertTrue(Validators.equals(1, "not 1").validate(1).isEmpty());
    }

    @Test
    void registryRefusesASecondRegistrationAndFindsTheFirst() {
        ConfigInstance<Void> first = ConfigBuilder.create("xc_reg").entry(ConfigEntryBuilder.booleanField("b", true).build()).register();
        // A second registration under the same name throws even with a different file name.
        assertThrows(IllegalStateException.class,
                () -> ConfigBuilder.create("xc_reg").fileName("other.json").register());
        assertSame(first, ConfigRegistry.get("xc_reg").orElseThrow());
        assertTrue(ConfigRegistry.all().contains(first));
        assertSame(first, ConfigRegistry.asMap().get("xc_reg"));
        assertTrue(ConfigRegistry.get("xc_none").isEmpty());
    }
}
