// Stand-in for Minecraft's MultiPackResourceManager: the packs are every jar or folder on the classpath
// that holds assets/, then each folder in <game>/resourcepacks/, by name. Closing it closes the jars it opened.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private record Pack(String id, Path root) {}

    private final List<Pack> packs = new ArrayList<>();
    private final List<FileSystem> jars = new ArrayList<>();

    public MultiPackResourceManager(Path resourcePacks) {
        try {
            for (URL url : Collections.list(MultiPackResourceManager.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    String file = url.getPath().substring(0, url.getPath().indexOf("!/"));
                    Path jar = Path.of(new URL(file).toURI());
                    jars.add(FileSystems.newFileSystem(jar));
                    packs.add(new Pack(jar.getFileName().toString(), jars.get(jars.size() - 1).getPath("/")));
                } else {
                    Path root = Path.of(url.toURI()).getParent();
                    packs.add(new Pack(root.toString(), root));
                }
            }
            // Every folder here is used, sorted by name, and zip packs are skipped; Minecraft uses
            // only the packs chosen in its options, zips included, in the chosen order.
            if (Files.isDirectory(resourcePacks)) {
                try (Stream<Path> dirs = Files.list(resourcePacks)) {
                    dirs.filter(Files::isDirectory).sorted()
                            .forEach(d -> packs.add(new Pack(d.getFileName().toString(), d)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> out = new ArrayList<>();
        for (Pack pack : packs) {
            Path file = pack.root().resolve("assets").resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) out.add(new Resource(pack.id(), file));
        }
        return out;
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> out = new LinkedHashSet<>();
        for (Pack pack : packs) {
            Path assets = pack.root().resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> dirs = Files.list(assets)) {
                dirs.filter(Files::isDirectory).forEach(d -> out.add(d.getFileName().toString().replace("/", "")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    @Override
    public void close() throws IOException {
        for (FileSystem jar : jars) jar.close();
    }
}
