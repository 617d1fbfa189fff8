// Stand-in for the host program, the Minecraft client with Fabric Loader: it reads the mod's
// fabric.mod.json, creates its client entrypoint and calls it, then runs the client (ticks, render
// ticks, screens) and turns lines on standard input into the player's keys, clicks and screens (see the
// README). Mixins are not woven: the host makes the calls each woven mixin would make.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gg.brivodor.elementa.UIComponent;
import gg.brivodor.elementa.components.UIText;
import gg.brivodor.elementa.components.UIWrappedText;
import gg.brivodor.universal.UDesktop;
import gg.brivodor.universal.UMatrixStack;
import gg.brivodor.universal.UMouse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1934;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;

public final class MinecraftHost {
    private static final int GLFW_PRESS = 1;
    private static final int GLFW_RELEASE = 0;
    private static final int KEY_LEFT_CONTROL = 341;

    private final class_310 client = class_310.method_1551();
    private final List<String> mixins = new ArrayList<>();
    private String mixinPackage;
    private Class<?> screenExtension;
    private List<?> extensions = List.of();

    public static void main(String[] args) throws Exception {
        MinecraftHost host = new MinecraftHost();
        host.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            host.command(line.trim());
        }
        System.out.println("[host] input ended, stopping");
        System.exit(0);
    }

    /** Loads the mod as Fabric Loader would, then shows the title screen. */
    public void start() throws Exception {
        JsonObject mod = readJson("/fabric.mod.json");
        System.out.println("[host] loading mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject mixinConfig = readJson("/" + config.getAsString());
            mixinPackage = mixinConfig.get("package").getAsString();
            mixinConfig.getAsJsonArray("client").forEach(name -> mixins.add(name.getAsString()));
            Object plugin = Class.forName(mixinConfig.get("plugin").getAsString()).getConstructor().newInstance();
            invoke(plugin, "onLoad", mixinPackage);
            for (Object name : (List<?>) invoke(plugin, "getMixins")) mixins.add((String) name);
        }
        screenExtension = Class.forName("gg.fenredex.mod.client.gui.extensions.ScreenExtension");

        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            JsonObject entrypoint = entry.getAsJsonObject();
            Class<?> type = Class.forName(entrypoint.get("value").getAsString());
            // The Kotlin language adapter hands out an object's single instance.
            Object instance = "kotlin".equals(entrypoint.get("adapter").getAsString()) && hasInstance(type)
                ? type.getField("INSTANCE").get(null) : type.getConstructor().newInstance();
            ((ClientModInitializer) instance).onInitializeClient();
        }
        openScreen(new class_442());
    }

    public void command(String line) throws Exception {
        String[] words = line.split("\\s+");
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                // Ticks happen only when an input line asks for them, as many as it names, whereas
                // the real client ticks on its own about twenty times a second whatever input
                // arrives.
                for (int i = 0; i < count; i++) tick();
            }
            case "key" -> key(words);
            case "click" -> click(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "title" -> openScreen(new class_442());
            case "pause" -> {
                joinWorld();
                openScreen(new class_433(true));
            }
            case "game" -> {
                joinWorld();
                openScreen(null);
            }
            case "screen" -> printScreen();
            case "clipboard" -> System.out.println("[host] clipboard:\n" + UDesktop.getClipboardString());
            case "" -> { }
            default -> System.out.println("[host] unknown line: " + line);
        }
    }

    /** One client tick, a render tick and a draw of the open screen. */
    public void tick() throws Exception {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        class_437 screen = client.field_1755;
        int mouseX = (int) UMouse.Scaled.getX();
        int mouseY = (int) UMouse.Scaled.getY();
        if (screen != null) {
            class_332 context = new class_332(client, client.method_22940().method_23000());
            // Each tick draws the screen once with the partial tick fixed at 1, whereas the real
            // client draws many frames between ticks and passes the fraction of the tick that has
            // gone by.
            screen.method_25394(context, mouseX, mouseY, 1f);
            callStatic("render", extensions, new UMatrixStack(context.method_51448()), mouseX, mouseY, 1f);
        }
        handler("client.events.Mixin_RenderTickEvent", "mantle$onScreenRendered", 1f, System.nanoTime(), true, callbackInfo());
    }

    private void key(String[] words) throws Exception {
        int code = keyCode(words[1]);
        int mods = 0;
        for (int i = 2; i < words.length; i++) {
            switch (words[i].toLowerCase(Locale.ROOT)) {
                case "shift" -> mods |= 1;
                case "ctrl" -> mods |= 2;
                case "alt" -> mods |= 4;
                default -> System.out.println("[host] unknown modifier: " + words[i]);
            }
        }
        long window = client.method_22683().method_4490();
        // Of the modifiers, only control is also reported as a held key, the left one, and only
        // while this one key is pressed and released; shift and alt exist here only as bits in
        // mods.
        if ((mods & 2) != 0) class_3675.setKeyHeld(window, KEY_LEFT_CONTROL, true);
        for (int action : new int[] {GLFW_PRESS, GLFW_RELEASE}) {
            // The scancode is always 0 and no typed-character event follows, whereas the real
            // client gets the key's scancode from GLFW and delivers characters through a separate
            // char callback; here the extensions' keyPress gets char 0 and screens never see a
            // typed character.
            handler("client.events.Mixin_KeyboardInputEvent", "mantle$onKey", window, code, 0, action, mods, callbackInfo());
            class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(code);
            class_304.method_1416(key, action == GLFW_PRESS);
            if (action == GLFW_PRESS) {
                class_304.method_1420(key);
                class_437 screen = client.field_1755;
                if (screen != null) {
                    callStatic("keyPress", extensions, code, (char) 0);
                    screen.method_25404(code, 0, mods);
                    // A screen the key closed takes its extensions with it, as openScreen's do.
                    if (client.field_1755 != screen) { callStatic("close", extensions); extensions = List.of(); }
                }
            }
        }
        class_3675.setKeyHeld(window, KEY_LEFT_CONTROL, false);
    }

    private void click(double x, double y, int button) throws Exception {
        UMouse.Scaled.setPosition(x, y);
        for (int action : new int[] {GLFW_PRESS, GLFW_RELEASE}) {
            handler("client.events.Mixin_MouseInputEvent", "mantle$onMouseButton", client.method_22683().method_4490(), button, action, 0, callbackInfo());
            class_437 screen = client.field_1755;
            if (screen == null) continue;
            if (action == GLFW_PRESS) {
                if (!(Boolean) callStatic("mouseClick", extensions, x, y, button)) {
                    screen.method_25402(x, y, button);
                    ScreenMouseEvents.afterMouseClick(screen).invoker().afterMouseClick(screen, x, y, button);
                }
            } else if (!(Boolean) callStatic("mouseRelease", extensions)) {
                screen.method_25406(x, y, button);
                ScreenMouseEvents.afterMouseRelease(screen).invoker().afterMouseRelease(screen, x, y, button);
            }
        }
    }

    /** As the screen mixin does: the old screen's extensions close, the new one's are made, sized and initialised. */
    private void openScreen(class_437 screen) throws Exception {
        if (client.field_1755 != null) callStatic("close", extensions);
        client.method_1507(screen);
        extensions = screen == null ? List.of() : (List<?>) callStatic("get", screen);
        if (screen == null) return;
        callStatic("resize", extensions);
        callStatic("initialize", extensions);
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, screen, screen.field_22789, screen.field_22790);
        System.out.println("[host] opened " + screen.getClass().getSimpleName());
    }

    /** Joins a world once, with the session's player in survival mode. */
    private void joinWorld() throws Exception {
        if (client.field_1687 != null) return;
        // The world and player are built locally with no server connection behind them, and JOIN
        // fires straight away, not after a login to a server as in the real client.
        class_638 world = new class_638();
        client.field_1687 = world;
        // The player gets what the game-mode mixin adds to its class.
        Class<?> gameModeMixin = Class.forName(mixinPackage + "." + mixin("Mixin_GameModeEntity"));
        class_746 player = MixinTarget.INSTANCE.create(gameModeMixin, class_746.class, world, client.method_53462());
        player.setPlayerListEntry(new class_640(client.method_53462(), class_1934.field_9215));
        world.addEntity(player);
        client.field_1724 = player;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), new PacketSender() { }, client);
        System.out.println("[host] joined a world as " + client.method_53462().getName());
    }

    private void printScreen() throws Exception {
        class_437 screen = client.field_1755;
        System.out.println("[host] screen: " + (screen == null ? "none (in game)" : screen.getClass().getSimpleName()));
        for (Object extension : extensions) {
            System.out.println("  " + extension.getClass().getSimpleName());
            print((UIComponent) invoke(extension, "getWindow"), "    ");
        }
    }

    private void print(UIComponent component, String indent) {
        String text = component instanceof UIText t ? " \"" + t.getText() + "\"" : component instanceof UIWrappedText w ? " \"" + w.getText() + "\"" : "";
        System.out.println(indent + component.getClass().getSimpleName() + text + (component.isHidden() ? " (hidden)" : ""));
        for (UIComponent child : component.getChildren()) print(child, indent + "  ");
    }

    private static int keyCode(String name) {
        if (name.matches("\\d+")) return Integer.parseInt(name);
        if (name.equalsIgnoreCase("escape")) return 256;
        return Character.toUpperCase(name.charAt(0));
    }

    private String mixin(String simpleName) {
        return mixins.stream().filter(name -> name.endsWith("." + simpleName)).findFirst()
            .orElseThrow(() -> new IllegalStateException("mixin " + simpleName + " is not configured"));
    }

    /** Calls a configured mixin's handler on a fresh instance whose @Shadow client field is the client. */
    private void handler(String mixinName, String method, Object... args) throws Exception {
        if (!mixins.contains(mixinName)) throw new IllegalStateException("mixin " + mixinName + " is not configured");
        // A new mixin instance is made for every call, so any field the mixin keeps does not last
        // from one event to the next, unlike a woven mixin, whose fields live on the target
        // object.
        Object instance = Class.forName(mixinPackage + "." + mixinName).getConstructor().newInstance();
        for (Field field : instance.getClass().getDeclaredFields()) {
            if (field.getType() == class_310.class) {
                field.setAccessible(true);
                field.set(instance, client);
            }
        }
        invoke(instance, method, args);
    }

    private static Object callbackInfo() throws Exception {
        return Class.forName("org.spongepowered.asm.mixin.injection.callback.CallbackInfo")
            .getConstructor(String.class, boolean.class).newInstance("host", false);
    }

    private Object callStatic(String name, Object... args) throws Exception {
        return invoke(screenExtension, null, name, args);
    }

    private static Object invoke(Object receiver, String name, Object... args) throws Exception {
        return invoke(receiver.getClass(), receiver, name, args);
    }

    private static Object invoke(Class<?> type, Object receiver, String name, Object... args) throws Exception {
        for (Method method : type.getSuperclass() == null ? type.getDeclaredMethods() : concat(type.getDeclaredMethods(), type.getSuperclass().getDeclaredMethods())) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException() instanceof Exception cause ? cause : new IllegalStateException(e.getTargetException());
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static Method[] concat(Method[] own, Method[] inherited) {
        List<Method> all = new ArrayList<>(List.of(own));
        all.addAll(List.of(inherited));
        return all.toArray(new Method[0]);
    }

    private static boolean hasInstance(Class<?> type) {
        try {
            type.getField("INSTANCE");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    private static JsonObject readJson(String path) throws Exception {
        try (var stream = MinecraftHost.class.getResourceAsStream(path)) {
            if (stream == null) throw new IllegalStateException(path + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
