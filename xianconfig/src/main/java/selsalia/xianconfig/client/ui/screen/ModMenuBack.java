/*
 * Looks up a mods-list screen class by name and builds it with a null parent, for screens with no
 * explicit back target.
 */
package selsalia.xianconfig.client.ui.screen;

import net.minecraft.client.gui.screens.Screen;

/** 解析 ModMenu 的模组菜单界面（如存在），供我们的 Screen 返回使用。 */
public final class ModMenuBack {

  private ModMenuBack() {
  }

  /** 返回 ModMenu 的 ModsScreen，若不可用则为 null。 */
  public static Screen modMenuScreen() {
    try {
      Class< ? > mods = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
      return (Screen) mods.getConstructor(Screen.class).newInstance(new Object[]{null});
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }
}
