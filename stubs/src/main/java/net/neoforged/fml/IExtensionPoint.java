// Stand-in for FML's IExtensionPoint: something a mod hands to the loader, found again by its interface.
package net.neoforged.fml;

public interface IExtensionPoint {
}
