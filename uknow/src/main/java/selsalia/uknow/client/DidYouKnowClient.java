/*
 * Attaches the loading tip to three kinds of screens and keeps the tip pool in step with resource
 * reloads. After any screen initializes, a level-loading, connect or generic-message screen gets a
 * render callback that draws the tip after the screen itself renders. Any other screen gets
 * nothing. A resource reload empties the tip pool, so the next tip lookup rebuilds it from the new
 * packs.
 */
package selsalia.uknow.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

import selsalia.uknow.client.config.LoadingTipConfig;
import selsalia.uknow.client.render.DidYouKnowTipRenderer;
import selsalia.uknow.client.render.DidYouKnowTipRenderer.ScreenKind;
import selsalia.uknow.client.tips.TipPool;
import selsalia.xianconfig.api.ConfigHolder;
import selsalia.xianconfig.api.ConfigRegistry;

public class DidYouKnowClient implements ClientModInitializer {

    /**
     * The renderer and TipPool read this holder through getConfig on each render call rather than
     * keeping their own copy.
     */
    public static final ConfigHolder<LoadingTipConfig> CONFIG= ConfigRegistry.registerPojo(LoadingTipConfig.class);
    @Override
    public void onInitializeClient() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // A screen matching none of the three types yields null, which skips registration
            // below.
            ScreenKind kind = screen instanceof LevelLoadingScreen ? ScreenKind.LEVEL_LOADING
                    : screen instanceof ConnectScreen ? ScreenKind.CONNECT
                    : screen instanceof GenericMessageScreen ? ScreenKind.GENERIC_MESSAGE : null;
            if (kind != null) {
                // The listener belongs to this one screen instance, and the chosen kind is
                // captured for it.
                ScreenEvents.afterRender(screen).register((s, graphics, mx, my, delta) -> DidYouKnowTipRenderer.render(kind, graphics));
            }
        });
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public Identifier getFabricId() {
                return Identifier.fromNamespaceAndPath("uknow", "tip_pool");
            }

            @Override
            public void onResourceManagerReload(ResourceManager manager) {
                // Emptying the pool here makes the next currentId call re-merge tips.json from the
                // reloaded packs.
                TipPool.invalidate();
            }
        });
    }

}
