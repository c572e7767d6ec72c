// Stand-in for the game's Packet: a message handled by the receiving side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
