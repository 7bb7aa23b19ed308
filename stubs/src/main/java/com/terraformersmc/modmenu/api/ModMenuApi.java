// Stand-in for Mod Menu's "modmenu" entrypoint type.
package com.terraformersmc.modmenu.api;

import java.util.Map;

public interface ModMenuApi {
    /** Config screen factories this mod provides for other mods, by mod id. */
    default Map<String, ConfigScreenFactory<?>> getProvidedConfigScreenFactories() {
        return Map.of();
    }
}
