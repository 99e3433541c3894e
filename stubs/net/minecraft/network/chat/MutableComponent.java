// Plain stand-in for Minecraft's MutableComponent: text with appended parts; styles are not shown.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANGUAGE = loadLanguage();

    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        // String.format accepts any conversion, whereas Minecraft's translations accept only %s
        // and numbered %1$s style placeholders.
        StringBuilder result = new StringBuilder(args == null ? text : String.format(
                LANGUAGE.getOrDefault(text, text),
                Arrays.stream(args).map(arg -> arg instanceof Component part ? part.getString() : arg).toArray()));
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        try {
            for (URL assets : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                try (Stream<Path> files = Files.walk(Path.of(assets.toURI()), 3)) {
                    for (Path file : files.filter(path -> path.endsWith("lang/en_us.json")).toList()) {
                        language.putAll(new Gson().fromJson(Files.readString(file), Map.class));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't read the lang files", e);
        }
        return language;
    }
}
