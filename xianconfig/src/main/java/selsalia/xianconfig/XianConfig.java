/*
 * Fabric mod entry point whose startup hook only logs a line, plus a helper that builds
 * identifiers in this mod's namespace.
 */
package selsalia.xianconfig;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XianConfig implements ModInitializer {
    public static final String MOD_ID = "xian-config";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Xian Config initialized");
    }

    /**
     * Builds an identifier under MOD_ID, for example id("screen") gives xian-config:screen.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
