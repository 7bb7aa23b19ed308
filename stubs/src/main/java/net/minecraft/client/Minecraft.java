// Stand-in for the Minecraft client: a game folder, a fixed window, resources, language and the current
// screen, with frames drawn into an image instead of a real window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Font font = new Font();
    public Screen screen;

    private final Window window = new Window(1280, 720, 2);
    private final LanguageManager languageManager = new LanguageManager();
    private MultiPackResourceManager resourceManager;

    private Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory.toAbsolutePath();
        this.resourceManager = new MultiPackResourceManager(this.gameDirectory.resolve("resourcepacks"));
    }

    /** Starts the client with its game folder. */
    public static synchronized Minecraft start(Path gameDirectory) {
        instance = new Minecraft(gameDirectory);
        return instance;
    }

    /** The running client; started in the working folder if nothing started it. */
    public static synchronized Minecraft getInstance() {
        return instance != null ? instance : start(Path.of(""));
    }

    public Window getWindow() { return window; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public LanguageManager getLanguageManager() { return languageManager; }

    /** Re-reads every pack and runs the reload listeners. */
    public void reloadResourcePacks() {
        try {
            resourceManager.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resourceManager = new MultiPackResourceManager(gameDirectory.resolve("resourcepacks"));
        languageManager.onResourceManagerReload(resourceManager);
        for (SimpleSynchronousResourceReloadListener l : ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).listeners()) {
            l.onResourceManagerReload(resourceManager);
        }
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next == null) return;
        int w = window.getGuiScaledWidth();
        int h = window.getGuiScaledHeight();
        ScreenEvents.reset(next);
        next.init(this, w, h);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, next, w, h);
    }

    public void setScreenAndShow(Screen next) {
        setScreen(next);
    }

    /** Draws one frame of the current screen, the mouse at (mouseX, mouseY) in GUI coordinates. */
    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(image, window.getGuiScale());
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0xFF1A1A20);
        if (screen != null) {
            screen.extractRenderState(g, mouseX, mouseY, 0f);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, g, mouseX, mouseY, 0f);
        }
        return g;
    }

    /** Draws a frame and saves it as {@code <game>/screenshots/<name>.png}. */
    public Path saveScreenshot(String name) {
        Path file = gameDirectory.resolve("screenshots").resolve(name + ".png");
        try {
            Files.createDirectories(file.getParent());
            ImageIO.write(renderFrame(-1, -1).image(), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }
}
