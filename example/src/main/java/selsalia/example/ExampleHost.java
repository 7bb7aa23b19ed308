package selsalia.example;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;

/**
 * Does the host's part: starts the Minecraft stand-in in a game folder (first argument, else "run"),
 * runs the mods' entrypoints, shows the three loading screens and each Mod Menu config screen once,
 * and saves each frame as a PNG.
 */
public final class ExampleHost {
    public static void main(String[] args) {
        Minecraft mc = Minecraft.start(Path.of(args.length > 0 ? args[0] : "run"));
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        show(mc, new LevelLoadingScreen(), "level_loading");
        show(mc, new ConnectScreen(), "connect");
        show(mc, new GenericMessageScreen(), "generic_message");
        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
            for (Map.Entry<String, ConfigScreenFactory<?>> e : api.getProvidedConfigScreenFactories().entrySet()) {
                show(mc, e.getValue().create(null), "config_" + e.getKey());
            }
        }
        System.out.println("Config files are in " + loader.getConfigDir());
    }

    private static void show(Minecraft mc, Screen screen, String name) {
        mc.setScreen(screen);
        System.out.println("Saved " + mc.saveScreenshot(name));
    }
}
