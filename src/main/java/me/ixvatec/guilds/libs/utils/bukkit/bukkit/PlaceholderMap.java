package me.ixvatec.guilds.libs.utils.bukkit.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Replaces {key} tokens in texts. Values are plain (add), lazy templates that may hold other
 * tokens themselves (addReplacement), or lists of lines (addMultiple).
 */
public class PlaceholderMap {

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Supplier<String>> replacements = new LinkedHashMap<>();
    private final Map<String, Supplier<List<String>>> multiples = new LinkedHashMap<>();

    public PlaceholderMap add(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    /**
     * The supplied text is read when a text holding {key} is parsed, and its own tokens are
     * replaced with the other keys of this map.
     */
    public PlaceholderMap addReplacement(String key, Supplier<String> value) {
        replacements.put(key, value);
        return this;
    }

    /**
     * In {@link #parse(List)} a line holding {key} becomes one line per supplied line; in
     * {@link #parse(String)} the lines are joined with new lines.
     */
    public PlaceholderMap addMultiple(String key, Supplier<List<String>> lines) {
        multiples.put(key, lines);
        return this;
    }

    public PlaceholderMap addMap(PlaceholderMap other) {
        values.putAll(other.values);
        replacements.putAll(other.replacements);
        multiples.putAll(other.multiples);
        return this;
    }

    public String parse(String text) {
        if (text == null) return null;

        // Lazy templates go in first, so their own tokens are replaced with the plain values below.
        for (Map.Entry<String, Supplier<String>> entry : replacements.entrySet()) {
            String token = "{" + entry.getKey() + "}";
            if (text.contains(token)) text = text.replace(token, String.valueOf(entry.getValue().get()));
        }
        for (Map.Entry<String, Supplier<List<String>>> entry : multiples.entrySet()) {
            String token = "{" + entry.getKey() + "}";
            if (text.contains(token)) text = text.replace(token, String.join("\n", lines(entry.getValue())));
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            text = text.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return text;
    }

    public List<String> parse(List<String> lines) {
        List<String> parsed = new ArrayList<>();
        if (lines == null) return parsed;

        for (String line : lines) {
            List<String> expanded = Collections.singletonList(line);
            for (Map.Entry<String, Supplier<List<String>>> entry : multiples.entrySet()) {
                String token = "{" + entry.getKey() + "}";
                if (line == null || !line.contains(token)) continue;

                // One output line per supplied line, keeping the text around the token.
                expanded = new ArrayList<>();
                for (String value : lines(entry.getValue())) {
                    expanded.add(line.replace(token, value));
                }
                break;
            }
            for (String expandedLine : expanded) {
                parsed.add(parse(expandedLine));
            }
        }
        return parsed;
    }

    private static List<String> lines(Supplier<List<String>> supplier) {
        List<String> lines = supplier.get();
        return lines == null ? Collections.emptyList() : lines;
    }
}
