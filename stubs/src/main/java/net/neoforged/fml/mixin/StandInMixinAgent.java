// Stand-in for the host: a Java agent that applies the mods' mixins, read from the [[mixins]] entries of each mods.toml, as classes load.
package net.neoforged.fml.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInMixinAgent implements ClassFileTransformer {
    /**
     * Only lines of the form config = "..." with a double-quoted value are read. NeoForge parses
     * mods.toml as full TOML, so other quoting or inline tables are missed here.
     */
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);

    private final IMixinTransformer transformer;
    // Selection takes the configs out of the library's queue; their targets are read from these handles.
    private final List<Config> configs;

    private StandInMixinAgent(IMixinTransformer transformer, List<Config> configs) {
        this.transformer = transformer;
        this.configs = configs;
    }

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new StandInMixinAgent(service.transformer(), List.copyOf(Mixins.getConfigs())));
    }

    // The config of each [[mixins]] table in every META-INF/neoforge.mods.toml on the class path.
    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            String table = "";
            try (InputStream in = tomls.nextElement().openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                    if (line.trim().startsWith("[")) {
                        table = line.trim();
                    }
                    Matcher config = CONFIG.matcher(line);
                    if (table.equals("[[mixins]]") && config.find()) {
                        configs.add(config.group(1));
                    }
                }
            }
        }
        return configs;
    }

    // Until the configs are selected (at the first class seen) every class goes to the mixin transformer, then
    // only the classes they target. Classes loaded while transforming are the transformer's own and pass untouched.
    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || redefined != null || className == null || TRANSFORMING.get()) {
            return null;
        }
        String name = className.replace('/', '.');
        TRANSFORMING.set(true);
        try {
            if (Mixins.getUnvisitedCount() == 0 && !targeted(name)) {
                return null;
            }
            byte[] transformed = transformer.transformClassBytes(name, name, bytes);
            return transformed == bytes ? null : transformed;
        } catch (RuntimeException | Error e) {
            // The class then loads as it is; the failure is printed, as the library's own log may not say why.
            e.printStackTrace();
            return null;
        } finally {
            TRANSFORMING.set(false);
        }
    }

    private boolean targeted(String name) {
        for (Config config : configs) {
            if (config.getConfig().getTargets().contains(name)) {
                return true;
            }
        }
        return false;
    }
}
