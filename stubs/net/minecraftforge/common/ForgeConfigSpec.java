// Stand-in of the host.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Host side: reads the file and writes back each missing or invalid value as its default. */
    public void load(Path file) {
        file.getParent().toFile().mkdirs();
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <T, V extends ConfigValue<T>> V define(V value, String key, T defaultValue, Function<Object, T> parse) {
            value.path = new ArrayList<>(sections);
            value.path.add(key);
            value.comment = comment;
            comment = null;
            value.defaultValue = defaultValue;
            value.parse = parse;
            values.add(value);
            return value;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            // Out-of-range numbers take the default here; Forge instead clamps them to the nearer
            // bound.
            return define(new IntValue(), key, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return define(new DoubleValue(), key, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return define(new ConfigValue<>(), key, defaultValue,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        T defaultValue;
        Function<Object, T> parse;
        private T value;

        private void load(CommentedFileConfig config) {
            Object raw = config.get(path);
            value = raw == null ? null : parse.apply(raw);
            if (value == null) {
                if (raw != null) {
                    LoggerFactory.getLogger(ForgeConfigSpec.class).warn("Invalid {} = {}, using {}", path, raw, defaultValue);
                }
                value = defaultValue;
                config.set(path, defaultValue);
                config.setComment(path, comment);
            }
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Config not loaded: " + path);
            }
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
