/*
 * Static checks for a board: whether its flavor counts as initialized, whether a board id matches,
 * and whether a player is close enough to it.
 */
package com.obdeno.villagebounties;

import java.util.Optional;
import java.util.UUID;

public final class BoardContracts {
    private BoardContracts() {
    }

    public static boolean resolveFlavorInitialized(
            Optional<Boolean> savedFlavorInitialized,
            boolean hasOfferingIds,
            boolean hasOffers
    ) {
        // A saved value always wins; when none is saved, both flags must be true.
        return savedFlavorInitialized.orElse(hasOfferingIds && hasOffers);
    }

    public static boolean matchesBoardIdentity(UUID expectedBoardId, UUID actualBoardId) {
        // A null expected id throws NullPointerException; a null actual id gives false.
        return expectedBoardId.equals(actualBoardId);
    }

    public static boolean isWithinDistance(
            double playerX,
            double playerY,
            double playerZ,
            double boardX,
            double boardY,
            double boardZ
    ) {
        double dx = playerX - boardX;
        double dy = playerY - boardY;
        double dz = playerZ - boardZ;
        // Squared distance against 64 means a radius of 8, inclusive: offsets (8, 0, 0) pass.
        return dx * dx + dy * dy + dz * dz <= 64.0D;
    }
}
