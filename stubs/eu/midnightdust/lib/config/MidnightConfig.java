// Stand-in for MidnightLib's MidnightConfig: the static @Entry fields of a config class are read
// from <config dir>/<mod id>.json (Gson) at init, and the file is written back with every entry.
package eu.midnightdust.lib.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class MidnightConfig {
    /** Where config files live; the loader sets it. */
    public static Path configDir = Path.of("config");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Entry {
        boolean isSlider() default false;
        double min() default Double.MIN_NORMAL;
        double max() default Double.MAX_VALUE;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Comment {
        boolean centered() default false;
    }

    /**
     * A file that can't be read or written is thrown as UncheckedIOException in this stub, unlike
     * MidnightLib, which catches a failed read and rewrites the file with the default values.
     */
    public static void init(String modid, Class<?> config) {
        Path file = configDir.resolve(modid + ".json");
        try {
            if (Files.exists(file)) {
                JsonObject json;
                try (Reader reader = Files.newBufferedReader(file)) { json = JsonParser.parseReader(reader).getAsJsonObject(); }
                for (Field f : entries(config)) {
                    JsonElement value = json.get(f.getName());
                    if (value != null) f.set(null, clamp(f, GSON.fromJson(value, f.getType())));
                }
            }
            JsonObject out = new JsonObject();
            for (Field f : entries(config)) out.add(f.getName(), GSON.toJsonTree(f.get(null)));
            Files.createDirectories(configDir);
            try (Writer writer = Files.newBufferedWriter(file)) { GSON.toJson(out, writer); }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.util.List<Field> entries(Class<?> config) {
        return java.util.Arrays.stream(config.getFields())
                .filter(f -> Modifier.isStatic(f.getModifiers()) && f.isAnnotationPresent(Entry.class)).toList();
    }

    /** A number outside a slider's range is brought back into it. */
    private static Object clamp(Field f, Object value) {
        Entry e = f.getAnnotation(Entry.class);
        if (!e.isSlider() || !(value instanceof Number n)) return value;
        double d = Math.max(e.min(), Math.min(e.max(), n.doubleValue()));
        return f.getType() == int.class ? (Object) (int) d : (Object) d;
    }
}
