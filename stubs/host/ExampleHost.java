// The example host: does the host's part of running the mod (what Forge, Minecraft and JEI would
// do) on the stand-in, and no more. load() finds the mod through META-INF/mods.toml and its
// annotations, constructs it on a mod event bus, registers its event subscribers, fills the
// registries, runs the client setup, reads the recipes, block loot tables and block tags, makes a server world and a client world
// with one player each, and runs the JEI plugin. tick() advances both worlds by one game tick and
// hands the client what the server sent. main() loads the mod and prints what it loaded.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.Jei;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import eu.midnightdust.lib.config.MidnightConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.BlockLootTables;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ExampleHost {
    /** What loading the mod produced; the mod is loaded once per JVM, as in the game. */
    public static final class Loaded {
        public String modId;
        public Object mod;
        public final List<Class<?>> subscribers = new ArrayList<>();
        public final List<Class<?>> jeiPlugins = new ArrayList<>();
        public final ItemColors itemColors = new ItemColors();
        public final BlockColors blockColors = new BlockColors();
        public final Set<ModelResourceLocation> extraModels = new LinkedHashSet<>();
        public final RecipeManager recipes = new RecipeManager();
    }

    private static Loaded loaded;

    public final Loaded mod;
    public final ServerLevel server;
    public final ClientLevel client;
    public final Minecraft minecraft;
    public final ServerPlayer player;
    public final LocalPlayer clientPlayer;
    public final Jei jei = new Jei();
    private final Connection connection = new Connection();

    private ExampleHost(Loaded mod) {
        this.mod = mod;
        this.server = new ServerLevel(mod.recipes);
        this.minecraft = new Minecraft();
        this.client = new ClientLevel(recipesOverNetwork(mod.recipes));
        this.minecraft.f_91073_ = client;
        this.player = new ServerPlayer(server);
        this.player.setPos(0.5, 0, 0.5);
        server.m_7967_(player);
        this.clientPlayer = new LocalPlayer(client);
        this.clientPlayer.setPos(0.5, 0, 0.5);
        client.m_7967_(clientPlayer);
        this.minecraft.f_91074_ = clientPlayer;
        for (Class<?> c : mod.jeiPlugins) jei.load((IModPlugin) newInstance(c));
    }

    /** Loads the mod (the first time) with its config in configDir, and makes fresh worlds. */
    public static synchronized ExampleHost load(Path configDir) {
        if (loaded == null) loaded = loadMod(configDir);
        return new ExampleHost(loaded);
    }

    public static ExampleHost load() { return load(Path.of("run", "config")); }

    private static Loaded loadMod(Path configDir) {
        Loaded l = new Loaded();
        Blocks.f_50016_.m_5456_();
        Items.AIR.m_5456_();
        MidnightConfig.configDir = configDir;
        Path root = modRoot();
        l.modId = modIdOf(root);
        IEventBus modBus = IEventBus.create();
        for (Class<?> c : classesUnder(root)) {
            Mod m = c.getAnnotation(Mod.class);
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (m != null && m.value().equals(l.modId)) {
                FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
                l.mod = newInstance(c);
                FMLJavaModLoadingContext.setCurrent(null);
            }
            // Only mod-bus subscribers whose sides include the client are registered here; Forge
            // also registers FORGE-bus subscribers, there on its game-wide event bus.
            if (s != null && s.bus() == Mod.EventBusSubscriber.Bus.MOD && List.of(s.value()).contains(Dist.CLIENT)) l.subscribers.add(c);
            if (c.isAnnotationPresent(JeiPlugin.class)) l.jeiPlugins.add(c);
        }
        if (l.mod == null) throw new IllegalStateException("No @Mod(\"" + l.modId + "\") class found");
        l.subscribers.forEach(modBus::register);
        for (IForgeRegistry<?> r : ForgeRegistries.ALL) modBus.post(new RegisterEvent(r));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        ModelEvent.RegisterAdditional models = new ModelEvent.RegisterAdditional();
        modBus.post(models);
        l.extraModels.addAll(models.getModels());
        modBus.post(new RegisterColorHandlersEvent.Item(l.itemColors));
        modBus.post(new RegisterColorHandlersEvent.Block(l.blockColors));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
        // Recipes, loot tables and block tags are read straight from the classpath, once per JVM;
        // the game reads them from data packs each time a world loads or reloads.
        l.recipes.loadFromClasspath(ExampleHost.class.getClassLoader());
        BlockLootTables.loadFromClasspath(ExampleHost.class.getClassLoader());
        TagLoader.loadBlockTags(ExampleHost.class.getClassLoader());
        return l;
    }

    /** The client's recipes, as the server sends them: each written and read back by its serializer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecipeManager recipesOverNetwork(RecipeManager serverRecipes) {
        RecipeManager clientRecipes = new RecipeManager();
        for (Recipe<?> r : serverRecipes.getRecipes()) {
            RecipeSerializer serializer = r.m_7707_();
            FriendlyByteBuf buf = new FriendlyByteBuf();
            serializer.m_6178_(buf, r);
            clientRecipes.add(serializer.m_8005_(r.m_6423_(), buf));
        }
        return clientRecipes;
    }

    /**
     * The player right-clicks the face of a block with what the main hand holds, at the face's
     * centre: first on the client (its prediction), then on the server, as the game sends it.
     */
    public InteractionResult click(BlockPos pos, Direction face) {
        Vec3 at = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        sync();
        minecraft.f_91077_ = hit;
        // Both sides run here in turn on the calling thread, each calling ServerPlayerGameMode
        // directly; in the game the client's click travels to the server as a packet and is
        // handled on the server thread.
        if (ServerPlayerGameMode.useItemOn(clientPlayer, client, InteractionHand.MAIN_HAND, hit) == InteractionResult.PASS)
            ServerPlayerGameMode.useItem(clientPlayer, client, InteractionHand.MAIN_HAND);
        InteractionResult result = ServerPlayerGameMode.useItemOn(player, server, InteractionHand.MAIN_HAND, hit);
        if (result == InteractionResult.PASS) result = ServerPlayerGameMode.useItem(player, server, InteractionHand.MAIN_HAND);
        // The server answers a click with the blocks it touched, so a refused prediction is undone.
        server.changedBlocks.add(pos);
        server.changedBlocks.add(pos.m_121945_(face));
        sync();
        return result;
    }

    /** One game tick: the server world, what the clients are told, then the client. */
    public void tick() {
        // Server, sync and client follow one another on one thread, where the game runs an
        // integrated server on a thread of its own.
        server.tick();
        sync();
        minecraft.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private void sync() {
        if (player.containerMenu != null && clientPlayer.containerMenu == null) {
            player.containerMenu.m_6877_(player); // the client closed its screen
            player.containerMenu = null;
        } else if (player.containerMenu == null && clientPlayer.containerMenu != null) {
            clientPlayer.containerMenu = null; // the server closed the menu
            minecraft.m_91152_(null);
        }
        for (BlockPos pos : List.copyOf(server.changedBlocks)) {
            BlockEntity before = client.m_7702_(pos);
            client.m_7731_(pos, server.m_8055_(pos), 16);
            BlockEntity serverBe = server.m_7702_(pos), clientBe = client.m_7702_(pos);
            if (serverBe == null || clientBe == null) continue;
            if (clientBe != before) {
                clientBe.handleUpdateTag(serverBe.m_5995_());
            } else {
                Packet<?> packet = serverBe.m_58483_();
                if (packet instanceof ClientboundBlockEntityDataPacket p) clientBe.onDataPacket(connection, p);
            }
        }
        server.changedBlocks.clear();
        // Position, rotation and sneaking go from the server player to the client player, the
        // reverse of the game, where the client reports its own movement and sneaking to the
        // server.
        clientPlayer.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        clientPlayer.setRot(player.getYRot(), player.getXRot());
        clientPlayer.setShiftKeyDown(player.m_6144_());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            int slot = i;
            ifChanged(player.m_150109_().m_8020_(i), clientPlayer.m_150109_().m_8020_(i), s -> clientPlayer.m_150109_().m_6836_(slot, s));
        }
        clientPlayer.m_150109_().selected = player.m_150109_().selected;
        AbstractContainerMenu sm = player.containerMenu, cm = clientPlayer.containerMenu;
        if (sm != null && cm != null && sm.containerId == cm.containerId) {
            // Data values travel as shorts, as the game sends them.
            for (int d = 0; d < sm.getDataSlots().size(); d++)
                for (int i = 0; i < sm.getDataSlots().get(d).m_6499_(); i++) cm.getDataSlots().get(d).m_8050_(i, (short) sm.getDataSlots().get(d).m_6413_(i));
            for (int i = 0; i < sm.f_38839_.size() && i < cm.f_38839_.size(); i++)
                ifChanged(sm.f_38839_.get(i).m_7993_(), cm.f_38839_.get(i).m_7993_(), cm.f_38839_.get(i)::set);
        }
    }

    /** Sends a copy of the server's stack when the client's differs. */
    private static void ifChanged(ItemStack server, ItemStack client, java.util.function.Consumer<ItemStack> set) {
        if (server.m_41613_() != client.m_41613_() || !ItemStack.m_150942_(server, client)) set.accept(server.m_41777_());
    }

    // ---- finding the mod ----

    private static Path modRoot() {
        try {
            URL url = ExampleHost.class.getClassLoader().getResource("META-INF/mods.toml");
            if (url == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            return Path.of(url.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String modIdOf(Path root) {
        try (InputStream in = Files.newInputStream(root.resolve("META-INF/mods.toml"))) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The mod's classes: where mods.toml is, and the compiled classes beside it (Maven keeps resources and classes together). */
    private static List<Class<?>> classesUnder(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(f).toString().replace('\\', '/').replace('/', '.');
                name = name.substring(0, name.length() - ".class".length());
                classes.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + c, e.getCause() != null ? e.getCause() : e);
        }
    }

    public static void main(String[] args) {
        ExampleHost host = load();
        Loaded l = host.mod;
        System.out.println("Loaded mod '" + l.modId + "' (" + l.mod.getClass().getName() + ")");
        for (IForgeRegistry<?> r : ForgeRegistries.ALL) {
            long n = r.getEntries().keySet().stream().filter(id -> id.m_135827_().equals(l.modId)).count();
            if (n > 0) System.out.println("  " + r.getRegistryKey().location() + ": " + n);
        }
        System.out.println("Event subscribers: " + l.subscribers.stream().map(Class::getSimpleName).toList());
        Map<String, Long> byType = new java.util.TreeMap<>();
        for (Recipe<?> r : l.recipes.getRecipes()) byType.merge(String.valueOf(r.m_6671_()), 1L, Long::sum);
        System.out.println("Recipes: " + l.recipes.getRecipes().size() + " " + byType);
        host.jei.categories.forEach((type, category) -> System.out.println("JEI category " + type.getUid() + ": "
                + category.getTitle().getString() + ", " + host.jei.recipes.getOrDefault(type, List.of()).size() + " recipes"));
        host.tick(20);
        System.out.println("Ticked 20 game ticks; game time " + host.server.m_46467_());
    }
}
