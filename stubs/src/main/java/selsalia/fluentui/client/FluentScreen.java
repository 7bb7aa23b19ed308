// Stand-in for FluentUI's FluentScreen: the base of screens built from FluentUI elements.
package selsalia.fluentui.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class FluentScreen extends Screen {
    protected FluentScreen(Component title) {
        super(title);
    }
}
