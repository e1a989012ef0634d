// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: collects what renderers submit for drawing, as text lines.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class SubmitNodeCollector {
    /** One line per submitted model or layer, in order. */
    public final List<String> submitted = new ArrayList<>();
}
