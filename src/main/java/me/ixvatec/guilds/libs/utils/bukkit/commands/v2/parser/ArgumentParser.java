package me.ixvatec.guilds.libs.utils.bukkit.commands.v2.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Turns a typed argument into the type of a command parameter. A provider may return null (the
 * handler then gets null); an IllegalArgumentException (a number that does not parse, for example)
 * rejects the argument as invalid.
 */
public final class ArgumentParser {

    private static final Map<Class<?>, Function<String, ?>> PROVIDERS = new HashMap<>();

    static {
        addProvider(String.class, text -> text);
        addProvider(int.class, Integer::parseInt);
        addProvider(Integer.class, Integer::valueOf);
        addProvider(long.class, Long::parseLong);
        addProvider(Long.class, Long::valueOf);
        addProvider(double.class, Double::parseDouble);
        addProvider(Double.class, Double::valueOf);
        addProvider(boolean.class, ArgumentParser::parseBoolean);
        addProvider(Boolean.class, ArgumentParser::parseBoolean);
    }

    private ArgumentParser() {
    }

    /**
     * Registers (or replaces) the provider building parameters of the given type.
     */
    public static <T> void addProvider(Class<T> type, Function<String, T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static boolean hasProvider(Class<?> type) {
        return PROVIDERS.containsKey(type);
    }

    /**
     * @throws IllegalArgumentException when the provider rejects the text
     * @throws IllegalStateException    when no provider handles the type
     */
    public static Object parse(Class<?> type, String text) {
        Function<String, ?> provider = PROVIDERS.get(type);

        if (provider == null) {
            throw new IllegalStateException("No argument provider for " + type.getName());
        }

        return provider.apply(text);
    }

    private static Boolean parseBoolean(String text) {
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(text);
        }

        throw new IllegalArgumentException("Not a boolean: " + text);
    }

}
