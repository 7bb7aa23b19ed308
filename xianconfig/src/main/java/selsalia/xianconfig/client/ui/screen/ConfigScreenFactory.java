/*
 * Builds a ConfigScreen for a config instance, titled with the instance's mod id as literal text.
 */
package selsalia.xianconfig.client.ui.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import selsalia.xianconfig.api.ConfigInstance;

/**
 * {@code ConfigScreenFactory.create(inst)} → {@link ConfigScreen}，以 modId 作为标题。
 */
public final class ConfigScreenFactory {

  private ConfigScreenFactory() {
  }

  public static ConfigScreen create(ConfigInstance< ? > inst) {
    // Passes no back screen, so closing falls back to the mods-list screen or the default close.
    return create(inst, null);
  }

  public static ConfigScreen create(ConfigInstance< ? > inst, Screen back) {
    return new ConfigScreen(inst, Component.literal(inst.spec().modId()), back);
  }
}
