// Stand-in for Fabric Loader's launcher together with the game's own part: starts the mods as the game does, then plays one player's actions from standard input.
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.WailaClientRegistration;

/**
 * Options (system properties): {@code game.dedicated=true} runs a dedicated server (the player joins it from a client),
 * {@code fabric.gameDir} the game folder (default ./run, config in its config/). One action a line; see {@link #act}.
 */
public final class Launcher {
    private final Minecraft mc = Minecraft.getInstance();
    private final List<ModMenuApi> modMenus;
    private final MinecraftServer server;
    private final ServerPlayer player;
    /** The movement keys held down; the client sends them every tick. */
    private Input input = Input.EMPTY;

    private static List<ModMenuApi> modMenuEntrypoints;

    public static void main(String[] args) throws IOException {
        Launcher game = start(Boolean.getBoolean("game.dedicated"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                game.play(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    /** A new game: the mods are started once per process (as the loader does), then a fresh server and the player's join. */
    public static synchronized Launcher start(boolean dedicated) {
        if (modMenuEntrypoints == null) {
            FabricLoader loader = FabricLoader.getInstance();
            loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            // Client entrypoints run here even with game.dedicated, and "server" entrypoints never
            // run; Fabric Loader runs client ones only in a client and server ones only on a
            // dedicated server.
            loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            loader.getEntrypoints("jade", IWailaPlugin.class).forEach(p -> p.registerClient(WailaClientRegistration.INSTANCE));
            modMenuEntrypoints = loader.getEntrypoints("modmenu", ModMenuApi.class);
        }
        return new Launcher(dedicated);
    }

    /** Loader: main, client, Jade and ModMenu entrypoints; game: server start, the player's join. */
    private Launcher(boolean dedicated) {
        modMenus = modMenuEntrypoints;
        server = new MinecraftServer(dedicated); // loads the commands: CommandRegistrationCallback
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        say("Server started (" + (dedicated ? "dedicated" : "integrated") + ")");
        // The UUID hashes the bare name, while the game's offline UUIDs hash "OfflinePlayer:"
        // followed by the name, so the two differ for the same name.
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        player.snapTo(0.5, server.overworld().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5, 0, 0);
        server.getPlayerList().op(player.nameAndId());
        join();
    }

    private void join() {
        server.getPlayerList().placeNewPlayer(player);
        PayloadChannel.player = player;
        mc.setScreen(null); // joining a world closes what was open
        mc.syncWithServer();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, server);
        say("Player joined " + where(player));
    }

    /** One action, then what the server's packets bring to the client. */
    public void play(String line) {
        act(line);
        mc.syncWithServer();
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return player; }

    private void act(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line);
            return;
        }
        String[] a = line.split("\\s+");
        String rest = line.substring(a[0].length()).strip();
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "summon" -> summon(a);
            case "spawn" -> spawnNaturally();
            case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(a[1]));
            case "drop" -> player.drop(player.getInventory().removeItem(player.getInventory().getSelectedSlot(), a.length > 1 ? Integer.parseInt(a[1]) : 64), false);
            case "inventory" -> inventory();
            case "use" -> say("use: " + player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND));
            case "useon" -> useOn(pos(a));
            case "break" -> say("broken: " + player.level().destroyBlock(pos(a), true, player));
            case "interact" -> say("interact: " + player.interactOn(entity(rest), InteractionHand.MAIN_HAND));
            case "attack" -> player.attack(entity(rest));
            case "look" -> look(entity(rest));
            case "sneak" -> player.setShiftKeyDown(a[1].equals("on"));
            case "gamemode" -> { // /gamemode creative|survival: the abilities the game gives each mode
                // Only the three abilities change; the game's mode change also stores the mode
                // itself and, for survival, stops the player flying.
                boolean creative = a[1].equals("creative");
                player.getAbilities().instabuild = player.getAbilities().invulnerable = player.getAbilities().mayfly = creative;
            }
            case "move" -> input = new Input(line.contains("forward"), line.contains("back"), line.contains("left"),
                    line.contains("right"), line.contains("jump"), player.isShiftKeyDown(), line.contains("sprint"));
            case "tp" -> (a.length > 4 ? entity(a[1]) : player).teleportTo(Double.parseDouble(a[a.length - 3]),
                    Double.parseDouble(a[a.length - 2]), Double.parseDouble(a[a.length - 1]));
            case "key" -> key(rest);
            case "screen" -> screen(-1, -1);
            case "hover" -> screen(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "click" -> click(rest);
            case "slot" -> slot(Integer.parseInt(a[1]), line.contains("right") ? 1 : 0, line.contains("shift"));
            case "close" -> { if (mc.screen != null) mc.screen.onClose(); }
            case "jade" -> WailaClientRegistration.INSTANCE.tooltip(entity(rest)).forEach(c -> System.out.println("[jade] " + c.getString()));
            case "render" -> render(entity(rest));
            case "modmenu" -> modMenu();
            case "entities" -> entities();
            case "block" -> block(pos(a), a[4]);
            case "biome" -> biome(a[1]);
            case "dimension" -> dimension(a[1]);
            case "time" -> player.level().setDayTime(Long.parseLong(a[1]));
            case "kill" -> kill(entity(rest));
            case "data" -> data(entity(a[1]), a[2], Integer.parseInt(a[3]));
            case "loot" -> loot(a[1]);
            case "tab" -> tab(a[1]);
            case "reload" -> reload();
            case "wait" -> sleep(a.length > 1 ? Double.parseDouble(a[1]) : 1);
            default -> say("Unknown action: " + a[0]);
        }
    }

    // ---- time

    /** One game tick: the server (levels, then end-of-tick events), then the client (screen, end-of-tick events). */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            player.setLastClientInput(input);
            player.zza = input.forward() == input.backward() ? 0 : input.forward() ? 1 : -1;
            player.xxa = input.left() == input.right() ? 0 : input.left() ? 1 : -1;
            player.setJumping(input.jump());
            player.setSprinting(input.sprint());
            // The server and the client tick in turn on this one thread, only when asked; in the
            // game the integrated server ticks on its own thread, 20 times a second, apart from
            // the client.
            server.tickServer();
            mc.tick();
        }
    }

    /** Real time passes (for the mods' background work, e.g. a lookup on the network), the game does not tick. */
    private static void sleep(double seconds) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- entities

    private void summon(String[] a) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(a[1]));
        if (type == null) throw new IllegalArgumentException("Unknown entity type " + a[1]);
        ServerLevel level = player.level();
        Entity e = type.create(level, EntitySpawnReason.COMMAND);
        e.snapTo(a.length > 4 ? Double.parseDouble(a[2]) : player.getX(), a.length > 4 ? Double.parseDouble(a[3]) : player.getY(),
                a.length > 4 ? Double.parseDouble(a[4]) : player.getZ(), level.random.nextFloat() * 360f, 0);
        if (e instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.COMMAND, null);
        level.addFreshEntity(e);
        say("Summoned new " + describe(e));
    }

    /** A natural spawn near the player, as the game's spawner does it: the biome's spawns, the type's placement rule. */
    private void spawnNaturally() {
        ServerLevel level = player.level();
        List<BiomeModifications.Spawn> spawns = new ArrayList<>();
        int total = 0;
        for (BiomeModifications.Spawn s : BiomeModifications.SPAWNS) {
            if (s.where().test(biomeContext(level.getBiome(player.blockPosition())))) { spawns.add(s); total += s.weight(); }
        }
        if (total == 0) { say("Nothing spawns in this biome"); return; }
        int pick = level.random.nextInt(total);
        BiomeModifications.Spawn s = spawns.get(0);
        for (BiomeModifications.Spawn c : spawns) if ((pick -= c.weight()) < 0) { s = c; break; }
        SpawnGroupData group = null;
        int n = s.min() + level.random.nextInt(s.max() - s.min() + 1), done = 0;
        for (int i = 0; i < n; i++) {
            // Points are tried within 8 blocks of the player, while the game's natural spawner
            // never spawns within 24 blocks of a player and also keeps to the mob caps.
            int x = player.blockPosition().getX() + level.random.nextInt(17) - 8, z = player.blockPosition().getZ() + level.random.nextInt(17) - 8;
            BlockPos pos = new BlockPos(x, level.getHeight(SpawnPlacements.getHeightmapType(s.type()), x, z), z);
            if (!SpawnPlacements.isSpawnPositionOk(s.type(), level, pos)
                    || !SpawnPlacements.checkSpawnRules(s.type(), level, EntitySpawnReason.NATURAL, pos, level.random)) continue;
            Entity e = s.type().create(level, EntitySpawnReason.NATURAL);
            e.snapTo(x + 0.5, pos.getY(), z + 0.5, level.random.nextFloat() * 360f, 0);
            if (e instanceof Mob mob) group = mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, group);
            level.addFreshEntity(e);
            say("Spawned " + describe(e));
            done++;
        }
        if (done == 0) say("No " + EntityType.getKey(s.type()) + " could spawn here");
    }

    /** An entity by its number, "@s" for the player, or a type id/path for the nearest one of that type. */
    private Entity entity(String s) {
        if (s.equals("@s")) return player;
        if (s.matches("\\d+")) {
            for (ServerLevel l : server.getAllLevels()) if (l.getEntity(Integer.parseInt(s)) != null) return l.getEntity(Integer.parseInt(s));
            throw new IllegalArgumentException("No entity #" + s);
        }
        return player.level().getAllEntities().stream().filter(e -> e != player && !e.isRemoved()
                        && (EntityType.getKey(e.getType()).toString().equals(s) || EntityType.getKey(e.getType()).getPath().equals(s)))
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(player)))
                .orElseThrow(() -> new IllegalArgumentException("No " + s + " here"));
    }

    private void entities() {
        for (ServerLevel l : server.getAllLevels()) for (Entity e : l.getAllEntities()) if (!e.isRemoved()) say(describe(e));
    }

    private void look(Entity target) {
        double dx = target.getX() - player.getX(), dy = target.getEyeY() - player.getEyeY(), dz = target.getZ() - player.getZ();
        player.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    private void kill(Entity e) {
        e.kill((ServerLevel) e.level());
        say("Killed " + describe(e));
    }

    /** /data merge entity: the entity's saved data with one number changed, loaded back into it. */
    private void data(Entity e, String key, int value) {
        // Works on the player too, while the game's /data merge entity refuses to change a
        // player's data.
        TagValueOutput out = TagValueOutput.createWithoutContext();
        e.saveWithoutId(out);
        CompoundTag tag = out.buildResult();
        tag.putInt(key, value);
        e.load(TagValueInput.create(tag));
        say("Modified entity data of " + describe(e));
    }

    /** Leaving and rejoining: the world's entities are saved, removed and loaded back from what was saved. */
    private void reload() {
        player.ejectPassengers();
        server.getPlayerList().remove(player);
        PayloadChannel.player = null;
        mc.syncWithServer();
        for (ServerLevel l : server.getAllLevels()) {
            List<CompoundTag> saved = new ArrayList<>();
            for (Entity e : List.copyOf(l.getAllEntities())) {
                TagValueOutput out = TagValueOutput.createWithoutContext();
                if (!e.isRemoved() && e.save(out)) saved.add(out.buildResult());
                e.discard();
            }
            l.getAllEntities().removeIf(Entity::isRemoved);
            for (CompoundTag tag : saved) EntityType.create(TagValueInput.create(tag), l, EntitySpawnReason.LOAD).ifPresent(l::addFreshEntity);
            say("Reloaded " + saved.size() + " entities in " + l.dimension().identifier());
        }
        // The same player object joins again, where the game makes a new player from the saved
        // data on each join.
        join();
    }

    // ---- items and blocks

    private void give(String id, int count) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown item " + id)), count);
        String name = stack.getHoverName().getString();
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        say("Gave " + count + " [" + name + "] to " + player.getName().getString());
    }

    private void inventory() {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) say((i == inv.getSelectedSlot() ? "*" : " ") + i + ": " + stack(s));
        }
    }

    /** Right-click on a block's top face: the block's own use first (unless sneaking with an item), then the item's. */
    private void useOn(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false);
        ItemStack stack = player.getMainHandItem();
        BlockState state = player.level().getBlockState(pos);
        InteractionResult r = InteractionResult.PASS;
        // Only the main-hand item is checked here; the game skips the block's use when sneaking
        // with an item in either hand, and calls useWithoutItem only when useItemOn asks to try
        // the empty hand, not after any result that consumes no action.
        if (!player.isShiftKeyDown() || stack.isEmpty()) {
            r = state.useItemOn(stack, player.level(), player, InteractionHand.MAIN_HAND, hit);
            if (!r.consumesAction()) r = state.useWithoutItem(player.level(), player, hit);
        }
        if (!r.consumesAction() && !stack.isEmpty()) r = stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        say("useon " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + ": " + r);
    }

    private void block(BlockPos pos, String id) {
        player.level().setBlock(pos, BuiltInRegistries.BLOCK.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown block " + id)).defaultBlockState(), 3);
        say("Changed the block at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " to " + id);
    }

    private void loot(String id) {
        ServerLevel level = player.level();
        List<ItemStack> items = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id)))
                .getRandomItems(new LootContext(level, null));
        say("Loot of " + id + ": " + (items.isEmpty() ? "nothing" : String.join(", ", items.stream().map(Launcher::stack).toList())));
    }

    /** A creative tab's contents: its own items, then what mods add through Fabric's event. */
    private void tab(String id) {
        Identifier tabId = Identifier.parse(id);
        FabricCreativeModeTabOutput out = new FabricCreativeModeTabOutput();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tabId);
        if (tab != null) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
            tab.getDisplayItems().forEach(out::accept);
            say("Tab " + tab.getDisplayName().getString() + " (icon " + stack(tab.getIconItem()) + ")");
        }
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, tabId)).invoker().modifyOutput(out);
        out.getDisplayStacks().forEach(s -> say("  " + stack(s)));
    }

    // ---- world

    private void biome(String id) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.parse(id));
        Holder<Biome> biome = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME).getOrThrow(key);
        player.level().setBiome(biome);
        say("Biome of " + player.level().dimension().identifier() + " is now " + key.identifier());
        BiomeSelectionContext ctx = biomeContext(biome);
        for (BiomeModifications.Spawn s : BiomeModifications.SPAWNS) if (s.where().test(ctx))
            say("  spawn " + EntityType.getKey(s.type()) + " " + s.category() + " weight " + s.weight() + " group " + s.min() + "-" + s.max());
        for (BiomeModifications.Feature f : BiomeModifications.FEATURES) if (f.where().test(ctx))
            say("  feature " + f.feature().identifier() + " " + f.step());
    }

    private static BiomeSelectionContext biomeContext(Holder<Biome> biome) {
        return new BiomeSelectionContext() {
            @Override public ResourceKey<Biome> getBiomeKey() { return biome.unwrapKey().orElseThrow(); }
            @Override public boolean hasTag(TagKey<Biome> tag) { return biome.is(tag); }
        };
    }

    private void dimension(String id) {
        ServerLevel to = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(id)));
        if (to == null) throw new IllegalArgumentException("No dimension " + id);
        player.teleportTo(to, player.getX(), to.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.blockPosition().getX(), player.blockPosition().getZ()), player.getZ(), Set.of(), player.getYRot(), player.getXRot(), true);
        say("Player is now " + where(player));
    }

    // ---- client: keys, screens, Jade, renderers, ModMenu

    /** Presses a key binding (by its name, e.g. key.mochipets.menu, or the part after the last dot), then one client tick. */
    private void key(String name) {
        if (mc.screen != null) { say("A screen is open: the key goes to it, not to the game"); return; }
        KeyMapping key = mc.options.keyMappings.stream().filter(k -> k.getName().equals(name) || k.getName().endsWith("." + name))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No key binding " + name + "; there are "
                        + mc.options.keyMappings.stream().map(KeyMapping::getName).toList()));
        key.click();
        mc.tick();
    }

    /** The open screen, drawn with the mouse at x y (tooltips): its title, what it draws, its widgets (numbered, with bounds, for click) and, for a menu, its slots. */
    private void screen(int mouseX, int mouseY) {
        Screen s = mc.screen;
        if (s == null) { say("No screen open"); return; }
        say("Screen " + s.getClass().getSimpleName() + ": " + s.getTitle().getString());
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        s.extractRenderState(g, mouseX, mouseY, 1f);
        g.drawn.forEach(d -> System.out.println("  " + d));
        int i = 0;
        for (AbstractWidget w : s.children())
            System.out.println("  [" + i++ + "] " + w.getMessage().getString() + (w.active ? "" : " (inactive)")
                    + " @" + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight());
        if (s instanceof AbstractContainerScreen<?> cs) for (Slot slot : cs.getMenu().slots)
            if (slot.hasItem()) System.out.println("  slot " + cs.getMenu().slots.indexOf(slot) + ": " + stack(slot.getItem()));
    }

    /** Clicks the open screen at a point "x y", or a widget by its number or its text (whole or start) at its centre. */
    private void click(String which) {
        Screen s = mc.screen;
        if (s == null) throw new IllegalStateException("No screen open");
        if (which.matches("\\d+ \\d+")) {
            String[] p = which.split(" ");
            s.mouseClicked(new MouseButtonEvent(Integer.parseInt(p[0]), Integer.parseInt(p[1]), new MouseButtonInfo(0, 0)), false);
            return;
        }
        List<AbstractWidget> ws = s.children();
        AbstractWidget w = which.matches("\\d+") ? ws.get(Integer.parseInt(which)) : ws.stream()
                .filter(x -> x.getMessage().getString().equalsIgnoreCase(which)).findFirst()
                .or(() -> ws.stream().filter(x -> x.getMessage().getString().toLowerCase().startsWith(which.toLowerCase())).findFirst())
                .orElseThrow(() -> new IllegalArgumentException("No widget " + which));
        s.mouseClicked(new MouseButtonEvent(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, new MouseButtonInfo(0, 0)), false);
    }

    /** Clicks a slot of the open menu screen (left or right button, maybe with shift). */
    private void slot(int index, int button, boolean shift) {
        if (!(mc.screen instanceof AbstractContainerScreen<?> cs)) throw new IllegalStateException("No menu screen open");
        Slot slot = cs.getMenu().slots.get(index);
        cs.mouseClicked(new MouseButtonEvent(cs.getGuiLeft() + slot.x + 8, cs.getGuiTop() + slot.y + 8,
                new MouseButtonInfo(button, shift ? 1 : 0)), false);
    }

    /** What the entity's renderer chose (model, texture, animations, layers), once it says it draws the entity (as the game asks first). */
    private void render(Entity e) {
        EntityRenderer<? super Entity, ?> renderer = mc.getEntityRenderDispatcher().getRenderer(e);
        if (renderer == null) { say("No renderer for " + describe(e)); return; }
        if (!renderer.shouldRender(e, new Frustum(), player.getX(), player.getEyeY(), player.getZ())) { say("Not drawn: " + describe(e)); return; }
        EntityRenderState state = renderer.createRenderState(e, 1f);
        SubmitNodeCollector out = new SubmitNodeCollector();
        mc.getEntityRenderDispatcher().submit(state, new CameraRenderState(), 0, 0, 0, new PoseStack(), out);
        out.submitted.forEach(s -> System.out.println("[render] " + s));
    }

    /** ModMenu's "configure" button of each mod that offers a config screen. */
    private void modMenu() {
        // Each offered screen is opened in turn, so only the last one stays open; ModMenu opens
        // one mod's screen per click of its button.
        for (ModMenuApi api : modMenus) {
            Screen s = api.getModConfigScreenFactory().create(mc.screen);
            if (s != null) mc.setScreen(s);
        }
        screen(-1, -1);
    }

    // ---- printing and parsing

    private static void say(String s) { System.out.println("[game] " + s); }

    private static String stack(ItemStack s) {
        return s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()) + " (" + s.getHoverName().getString() + ")";
    }

    private String describe(Entity e) {
        String health = e instanceof LivingEntity l ? " " + Math.round(l.getHealth()) + "/" + Math.round(l.getMaxHealth()) : "";
        return "#" + e.getId() + " " + EntityType.getKey(e.getType()) + " \"" + e.getName().getString() + "\" " + where(e) + health
                + (e instanceof ItemEntity i ? " " + stack(i.getItem()) : "")
                + (e instanceof Player p ? " food " + p.getFoodData().getFoodLevel() + "/20" : e.getVehicle() != null ? " riding #" + e.getVehicle().getId() : "");
    }

    private static String where(Entity e) {
        return String.format("at %.1f %.1f %.1f in %s", e.getX(), e.getY(), e.getZ(), e.level().dimension().identifier());
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }
}
