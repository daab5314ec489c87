// Stand-in helper (not a class of the game): the JSON files of the data packs on the classpath,
// data/<namespace>/<folder>/<path>.json, as the game's data loading hands them to recipes and loot tables.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class DataFiles {
    /** Hands each data/<namespace>/<folder>/<path>.json that the class loader can see to the reader, as namespace:path (folder may hold a slash). */
    public static void read(ClassLoader loader, String folder, BiConsumer<ResourceLocation, JsonObject> reader) {
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    String s = url.toString();
                    try (FileSystem fs = FileSystems.newFileSystem(java.net.URI.create(s.substring(0, s.indexOf("!/"))), Map.of())) {
                        readTree(fs.getPath("/data"), folder, reader);
                    }
                } else {
                    readTree(Path.of(url.toURI()), folder, reader);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readTree(Path data, String folder, BiConsumer<ResourceLocation, JsonObject> reader) throws IOException {
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.sorted().toList()) {
                Path rel = data.relativize(file);
                String name = rel.toString().replace('\\', '/'), prefix = rel.getName(0) + "/" + folder + "/";
                if (!name.startsWith(prefix) || !name.endsWith(".json")) continue;
                try (Reader r = Files.newBufferedReader(file)) {
                    reader.accept(new ResourceLocation(rel.getName(0).toString(), name.substring(prefix.length(), name.length() - 5)),
                            JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        }
    }
}
