/*
 * Gives Mod Menu one config screen factory for each entry in ConfigRegistry. Each is keyed by the
 * registry's key, which Mod Menu treats as a mod id, and the LinkedHashMap keeps the registry's
 * iteration order.
 */
package selsalia.xianconfig.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.LinkedHashMap;
import java.util.Map;

import selsalia.xianconfig.api.ConfigInstance;
import selsalia.xianconfig.api.ConfigRegistry;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public Map<String, ConfigScreenFactory<?>> getProvidedConfigScreenFactories() {
        Map<String, ConfigScreenFactory<?>> map = new LinkedHashMap<>();
        for (Map.Entry<String, ConfigInstance<?>> e : ConfigRegistry.asMap().entrySet()) {
            // The fully qualified name avoids a clash with Mod Menu's imported
            // ConfigScreenFactory; the lambda builds the screen only when Mod Menu asks for it,
            // passing the screen to return to.
            map.put(e.getKey(), parent -> selsalia.xianconfig.client.ui.screen.ConfigScreenFactory.create(e.getValue(), parent));
        }
        return map;
    }
}
