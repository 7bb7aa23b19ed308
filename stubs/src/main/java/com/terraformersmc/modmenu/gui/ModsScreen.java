// Stand-in for Mod Menu's mod list screen; it draws its title.
package com.terraformersmc.modmenu.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    private final Screen previous;

    public ModsScreen(Screen previous) {
        super(Component.literal("Mods"));
        this.previous = previous;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(previous);
    }
}
