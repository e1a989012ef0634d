package pro.raltania.mochipets;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import pro.raltania.mochipets.entity.MochiEntity;

/** For tests: a game started by the launcher, as a player starts it; {@link #play} returns what each action printed. */
public final class TestGame {
    public final Launcher launcher;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestGame() {
        this(false);
    }

    public TestGame(boolean dedicated) {
        // Every test game shares target/test-game, relative to the working directory, so files
        // such as the config persist between tests unless a test removes them.
        System.setProperty("fabric.gameDir", "target/test-game");
        launcher = Launcher.start(dedicated);
        server = launcher.server();
        player = launcher.player();
        level = player.level();
    }

    /** A Mochi summoned at x 64 z and tamed by the player (standing, as after her first "sit" toggle). */
    public MochiEntity tameMochi(int x, int z) {
        play("summon mochipets:mochi " + x + " 64 " + z);
        // Takes the last entity in the level's list to be the one just summoned.
        MochiEntity mochi = (MochiEntity) level.getAllEntities().get(level.getAllEntities().size() - 1);
        mochi.tame(player);
        return mochi;
    }

    /** Plays the launcher's actions (one a line, e.g. "summon mochipets:mochi 2 64 2") and returns what they printed. */
    public String play(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Tees the output: each write goes to the buffer and to the real console, so the test log
        // still shows it.
        System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8) {
            @Override public void write(byte[] b, int off, int len) { super.write(b, off, len); console.write(b, off, len); }
            @Override public void write(int b) { super.write(b); console.write(b); }
        });
        try {
            for (String line : lines) launcher.play(line);
        } finally {
            // Restored in finally so a failing action cannot leave System.out redirected for later
            // tests.
            System.setOut(console);
        }
        // Decoded as UTF-8, matching the PrintStream, so text such as ▶ and ✔ compares as written.
        return seen.toString(StandardCharsets.UTF_8);
    }
}
