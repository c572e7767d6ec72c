// Stand-in for the game's ResourceLocationException, thrown for malformed ids.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
