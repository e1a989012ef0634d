// Stand-in for Minecraft's net.minecraft.client.Options: the game options (here only the key bindings).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
