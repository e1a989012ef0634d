// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override public Tag copy() { return this; }
    @Override public String toString() { return '"' + value + '"'; }
}
