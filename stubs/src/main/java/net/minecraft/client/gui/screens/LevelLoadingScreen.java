// Stand-in for Minecraft's LevelLoadingScreen: one of the screens shown between levels; it draws its title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() {
        super(Component.literal("Loading terrain..."));
    }
}
