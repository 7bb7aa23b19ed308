/*
 * Drives a screen from the client GUI builder through ScreenDriver. Cancel calls no save consumer
 * and no saving runnable, and it returns to the parent. Save calls each entry's consumer in entry
 * order across categories, then the saving runnable. Reset brings back the defaults.
 */
package selsalia.xianconfig.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

import selsalia.xianconfig.client.ui.builder.ConfigBuilder;
import selsalia.xianconfig.client.ui.builder.ConfigCategory;

class ConfigGuiScreenTest {

    enum Mode { ALPHA, BETA }

    @Test
    void saveHandsValuesToTheConsumersThenRunsSavingCancelDoesNeitherResetRestoresDefaults() {
        ScreenDriver ui = new ScreenDriver();
        Screen parent = new GenericMessageScreen();
        List<String> saved = new ArrayList<>();
        ConfigBuilder builder = ConfigBuilder.create().setTitle(Component.literal("Built"))
                .setParentScreen(parent).setSavingRunnable(() -> saved.add("saving"));
        ConfigCategory main = builder.getOrCreateCategory(Component.literal("Main"));
        main.addEntry(builder.entryBuilder().startBooleanToggle(Component.literal("Flag"), false)
                .setSaveConsumer(v -> saved.add("flag=" + v)).build());
        // Start value 3, default 2, range 0..5, so the screen opens at 3 and Reset goes to 2.
        main.addEntry(builder.entryBuilder().startIntField(Component.literal("Count"), 3).setDefaultValue(2).setMin(0).setMax(5)
                .setSaveConsumer(v -> saved.add("count=" + v)).build());
        builder.getOrCreateCategory(Component.literal("Other")).addEntry(builder.entryBuilder()
                .startEnumDropdown(Component.literal("Mode"), Mode.ALPHA).setSaveConsumer(v -> saved.add("mode=" + v)).build());

        ui.mc.setScreen(builder.build());
        assertTrue(ui.shows("3"), "opens at the start value, not the default");
        // Categories and their entries are laid out top to bottom in the order they were added.
        assertTrue(ui.find("Main").y() < ui.find("Count").y() && ui.find("Count").y() < ui.find("Other").y());
        // 20 px left of the rows' right edge hits the toggle.
        ui.clickRow("Flag", 20);
        ui.click("Cancel");
        assertEquals(List.of(), saved);
        assertSame(parent, ui.mc.screen);

        ui.mc.setScreen(builder.build());
        ui.clickInRow("Count", "+");
        ui.click("Save");
        // The list expects flag=true although only Count was changed on this screen; "+" took
        // Count from 3 to 4.
        assertEquals(List.of("flag=true", "count=4", "mode=ALPHA", "saving"), saved);
        assertSame(parent, ui.mc.screen);

        saved.clear();
        ui.mc.setScreen(builder.build());
        // Reset sets Count to its default 2, not to its start value 3.
        ui.click("Reset");
        ui.click("Save");
        assertEquals(List.of("flag=false", "count=2", "mode=ALPHA", "saving"), saved);
    }
}
