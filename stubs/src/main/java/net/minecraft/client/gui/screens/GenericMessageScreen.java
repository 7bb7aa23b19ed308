// Stand-in for Minecraft's GenericMessageScreen: one of the screens shown between levels; it draws its title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class GenericMessageScreen extends Screen {
    public GenericMessageScreen() {
        super(Component.literal("Preparing world..."));
    }
}
