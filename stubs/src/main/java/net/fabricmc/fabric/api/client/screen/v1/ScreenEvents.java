// Stand-in for Fabric API's ScreenEvents: after a screen's init, and after each render of one screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    private static final Map<Screen, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    public static final Event<AfterInit> AFTER_INIT = new Event<>(ls -> (client, screen, w, h) -> {
        for (AfterInit l : List.copyOf(ls)) l.afterInit(client, screen, w, h);
    });

    private ScreenEvents() {}

    /** The render event of this screen; its listeners last until the screen is initialised again. */
    public static synchronized Event<AfterRender> afterRender(Screen screen) {
        return AFTER_RENDER.computeIfAbsent(screen, s -> new Event<>(ls -> (sc, g, mx, my, d) -> {
            for (AfterRender l : List.copyOf(ls)) l.afterRender(sc, g, mx, my, d);
        }));
    }

    /** Host side: drops a screen's render listeners before it is initialised again. */
    public static synchronized void reset(Screen screen) {
        // Fabric API clears a screen's render listeners by itself when the screen is initialised
        // again; this stub drops them only here.
        AFTER_RENDER.remove(screen);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
