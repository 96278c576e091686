// Stand-in for the host: a piece of chat text, literal or translated from the en_us language files.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

/**
 * Holds either a literal string or a translation key, plus a list of formats. Translated text is
 * looked up on each getString through Lang. Lang loads en_us language files from the classpath
 * once per namespace, parses them with FlatJson and caches them.
 */
public final class Component {
    private final String literal;
    private final String translationKey;
    private final List<ChatFormatting> formats = new ArrayList<>();

    private Component(String literal, String translationKey) {
        this.literal = literal;
        this.translationKey = translationKey;
    }

    public static Component literal(String text) {
        return new Component(Objects.requireNonNull(text), null);
    }

    public static Component translatable(String key) {
        return new Component(null, Objects.requireNonNull(key));
    }

    public static Component empty() {
        return new Component("", null);
    }

    /**
     * Appends to the list and changes this object, so withStyle(RED) then withStyle(BLUE) keeps
     * both. In the game's style, the later colour replaces the earlier one.
     */
    public Component withStyle(ChatFormatting... formatting) {
        Collections.addAll(formats, formatting);
        return this;
    }

    public List<ChatFormatting> getFormats() {
        return Collections.unmodifiableList(formats);
    }

    public String getString() {
        return literal != null ? literal : Lang.translate(translationKey);
    }

    /**
     * Carries only the plain string and drops the formats, unlike the game's sequence, which keeps
     * style per character.
     */
    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Component other && Objects.equals(literal, other.literal)
            && Objects.equals(translationKey, other.translationKey) && formats.equals(other.formats));
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, translationKey, formats);
    }

    @Override
    public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + translationKey + "'}";
    }

    // Each dot-separated part of a key is tried as the namespace of assets/<namespace>/lang/en_us.json.
    private static final class Lang {
        private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

        /**
         * The game holds every namespace's entries in one table. Here a key is found only in a
         * file named by one of its parts or in minecraft, and otherwise the key itself is
         * returned.
         */
        static synchronized String translate(String key) {
            for (String part : key.split("\\.")) {
                if (part.isEmpty()) {
                    continue;
                }
                String value = BY_NAMESPACE.computeIfAbsent(part, Lang::load).get(key);
                if (value != null) {
                    return value;
                }
            }
            String value = BY_NAMESPACE.computeIfAbsent("minecraft", Lang::load).get(key);
            return value != null ? value : key;
        }

        private static Map<String, String> load(String namespace) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = Component.class.getClassLoader();
            }
            String path = "assets/" + namespace + "/lang/en_us.json";
            Map<String, String> merged = new LinkedHashMap<>();
            try {
                var urls = loader.getResources(path);
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        merged.putAll(new FlatJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)).parseObject());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
            return merged;
        }
    }

    // Reads a flat JSON object of string keys to string values.
    private static final class FlatJson {
        private final String text;
        private int pos;

        FlatJson(String text) {
            this.text = text;
            this.pos = text.startsWith("\uFEFF") ? 1 : 0;
        }

        Map<String, String> parseObject() {
            Map<String, String> out = new LinkedHashMap<>();
            skipSpace();
            expect('{');
            skipSpace();
            if (peek() == '}') {
                pos++;
                return out;
            }
            while (true) {
                skipSpace();
                String key = parseString();
                skipSpace();
                expect(':');
                skipSpace();
                if (peek() == '"') {
                    out.put(key, parseString());
                } else {
                    // Non-string values such as numbers or true are skipped, unlike the game,
                    // which stores their text.
                    skipScalar();
                }
                skipSpace();
                char c = next();
                if (c == '}') {
                    return out;
                }
                if (c != ',') {
                    throw error("Expected ',' or '}'");
                }
            }
        }

        private String parseString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = next();
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case '"', '\\', '/' -> sb.append(e);
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    case 'u' -> {
                        if (pos + 4 > text.length()) {
                            throw error("Bad unicode escape");
                        }
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    }
                    default -> throw error("Bad escape \\" + e);
                }
            }
        }

        private void skipScalar() {
            while (pos < text.length() && ",}".indexOf(text.charAt(pos)) < 0 && !Character.isWhitespace(text.charAt(pos))) {
                if ("{[".indexOf(text.charAt(pos)) >= 0) {
                    throw error("Nested values are not supported in a language file");
                }
                pos++;
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private char peek() {
            if (pos >= text.length()) {
                throw error("Unexpected end");
            }
            return text.charAt(pos);
        }

        private char next() {
            char c = peek();
            pos++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) {
                throw error("Expected '" + c + "'");
            }
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException(message + " at offset " + pos + " of a language file");
        }
    }
}
