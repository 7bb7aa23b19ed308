// Stand-in for Minecraft's ConnectScreen: one of the screens shown between levels; it draws its title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    public ConnectScreen() {
        super(Component.literal("Connecting to the server..."));
    }
}
