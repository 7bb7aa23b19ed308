// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** {@code assets/<namespace>/<path>} from every pack that has it, in pack order. */
    List<Resource> getResourceStack(Identifier id);

    Set<String> getNamespaces();
}
