package selsalia.uknow.client;

import net.fabricmc.api.ClientModInitializer;

import selsalia.uknow.client.config.LoadingTipConfig;
import selsalia.xianconfig.api.ConfigHolder;
import selsalia.xianconfig.api.ConfigRegistry;

public class DidYouKnowClient implements ClientModInitializer {

    public static final ConfigHolder<LoadingTipConfig> CONFIG= ConfigRegistry.registerPojo(LoadingTipConfig.class);
    @Override
    public void onInitializeClient() {
    }

}
