// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults, loaded from and saved to a TOML file via night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public void load(Path file) {
        this.file = file;
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            boolean dirty = !Files.exists(file);
            Config read = Config.inMemory();
            if (dirty) {
                LOGGER.info("Creating config file {} with default values", file.getFileName());
            } else {
                try (Reader reader = Files.newBufferedReader(file)) {
                    read = TomlFormat.instance().createParser().parse(reader);
                }
            }
            for (ConfigValue<?> value : values) {
                dirty |= !value.accept(read.get(value.path), Files.exists(file));
            }
            if (dirty) {
                save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.toFile());
            List<String> lines = new ArrayList<>(value.comment);
            if (value.describe() != null) {
                lines.add(value.describe());
            }
            if (!lines.isEmpty()) {
                out.setComment(value.path, String.join("\n", lines));
            }
        }
        try (Writer writer = Files.newBufferedWriter(file)) {
            TomlFormat.instance().createWriter().write(out, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path, defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <C extends ConfigValue<?>> C add(C value) {
            value.comment = comment;
            comment = List.of();
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        List<String> comment = List.of();
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        /**
         * Before any load, this stub returns the default value. NeoForge's get throws an
         * IllegalStateException until the config has been loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public String getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        public String describe() {
            return null;
        }

        // Converts a raw file value, or returns null if it is missing or invalid.
        @SuppressWarnings("unchecked")
        T fromFile(Object raw) {
            return defaultValue.getClass().isInstance(raw) && validator.test(raw) ? (T) raw : null;
        }

        Object toFile() {
            return value;
        }

        // Takes the raw file value, or falls back to the default; false if the file needs rewriting.
        private boolean accept(Object raw, boolean fromFile) {
            T converted = raw == null ? null : fromFile(raw);
            if (converted != null) {
                value = converted;
                return true;
            }
            if (raw == null && fromFile) {
                LOGGER.warn("Config key '{}' is missing; using default {}", path, defaultValue);
            } else if (raw != null) {
                LOGGER.warn("Config key '{}' has invalid value '{}'; using default {}", path, raw, defaultValue);
            }
            value = defaultValue;
            return false;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, o -> true);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> true);
            this.min = min;
            this.max = max;
        }

        @Override
        public String describe() {
            return "Range: " + min + " ~ " + max;
        }

        @Override
        Double fromFile(Object raw) {
            // In this stub, a number outside min to max is treated as invalid, so the default is
            // used. NeoForge corrects such a value by clamping it to the nearer bound.
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null;
        }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        private final V[] constants;

        EnumValue(String path, V defaultValue) {
            super(path, defaultValue, o -> true);
            this.constants = defaultValue.getDeclaringClass().getEnumConstants();
        }

        @Override
        public String describe() {
            return "Allowed Values: " + Arrays.stream(constants).map(Enum::name).collect(Collectors.joining(", "));
        }

        @Override
        V fromFile(Object raw) {
            // This stub accepts only an exact, case-sensitive constant name. NeoForge's default
            // enum lookup ignores case.
            return Arrays.stream(constants).filter(c -> c.name().equals(raw)).findFirst().orElse(null);
        }

        @Override
        Object toFile() {
            return get().name();
        }
    }
}
