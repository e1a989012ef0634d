package pro.raltania.mochipets.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** J30: each fired Mochi event meets the advancements whose trigger names that event, and no other. */
class ModCriteriaTest {

    @Test
    void eachEventReachesItsAdvancementOnly() throws Exception {
        TestGame game = new TestGame();
        List<Path> files;
        try (Stream<Path> s = Files.list(Path.of("src/main/resources/data/mochipets/advancement"))) {
            files = s.sorted().toList();
        }
        assertEquals(25, files.size());
        PrintStream console = System.out;
        for (Path f : files) {
            String id = f.getFileName().toString().replace(".json", "");
            String event = JsonParser.parseString(Files.readString(f)).getAsJsonObject().getAsJsonObject("criteria")
                    .getAsJsonObject(id).getAsJsonObject("conditions").get("event").getAsString();
            ByteArrayOutputStream seen = new ByteArrayOutputStream();
            System.setOut(new PrintStream(seen, true));
            try {
                ModCriteria.MOCHI_EVENT.fire(game.player, event);
                ModCriteria.MOCHI_EVENT.fire(game.player, event); // met once
                ModCriteria.MOCHI_EVENT.fire(game.player, "no_such_event");
            } finally {
                System.setOut(console);
            }
            assertEquals("[advancement] mochipets:" + id + "\n", seen.toString(), event);
        }
    }
}
