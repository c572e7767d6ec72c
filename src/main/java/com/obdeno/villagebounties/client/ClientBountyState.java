/*
 * Holds the client's latest PlayerBountyState in static fields and turns state changes into
 * delayed sounds. set compares the old and new state to arm a ready or completion countdown, tick
 * must be called once per client tick to count these down and play them, and reset clears
 * everything.
 */
package com.obdeno.villagebounties.client;

import com.obdeno.villagebounties.data.ActiveBounty;
import com.obdeno.villagebounties.data.PlayerBountyState;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class ClientBountyState {
    private static final int COMPLETION_SOUND_DELAY_TICKS = 2;
    private static final float COMPLETION_SOUND_VOLUME = 0.85F;
    private static final float COMPLETION_SOUND_PITCH = 1.0F;
    private static final int READY_SOUND_DELAY_TICKS = 1;
    private static final float READY_SOUND_VOLUME = 0.85F;
    private static final float READY_SOUND_PITCH = 1.0F;
    private static PlayerBountyState state = PlayerBountyState.EMPTY;
    private static int pendingCompletionSoundTicks;
    private static int pendingReadySoundTicks;

    private ClientBountyState() {
    }

    public static void set(PlayerBountyState newState) {
        // A completed bounty is inferred when the active bounty disappears while refresh charges
        // go up; any other way of losing it plays no sound.
        if (state.activeBounty().isPresent()
                && newState.activeBounty().isEmpty()
                && newState.refreshCharges() > state.refreshCharges()) {
            pendingCompletionSoundTicks = COMPLETION_SOUND_DELAY_TICKS;
        }
        // Fires only on the change from not ready to ready, so repeated updates in the ready state
        // do not replay the chime.
        if (!isReady(state.activeBounty()) && isReady(newState.activeBounty())) {
            pendingReadySoundTicks = READY_SOUND_DELAY_TICKS;
        }
        state = newState;
    }

    public static PlayerBountyState get() {
        return state;
    }

    public static void tick() {
        tickReadySound();
        tickCompletionSound();
    }

    private static void tickCompletionSound() {
        if (pendingCompletionSoundTicks <= 0) {
            return;
        }

        // Set to 2, the countdown reaches 0 and plays on the second tick call.
        pendingCompletionSoundTicks--;
        if (pendingCompletionSoundTicks > 0) {
            return;
        }

        playLocalSound(SoundEvents.NOTE_BLOCK_PLING.value(), COMPLETION_SOUND_VOLUME, COMPLETION_SOUND_PITCH);
    }

    private static void tickReadySound() {
        if (pendingReadySoundTicks <= 0) {
            return;
        }

        pendingReadySoundTicks--;
        if (pendingReadySoundTicks > 0) {
            return;
        }

        playLocalSound(SoundEvents.NOTE_BLOCK_CHIME.value(), READY_SOUND_VOLUME, READY_SOUND_PITCH);
    }

    private static void playLocalSound(SoundEvent sound, float volume, float pitch) {
        Minecraft minecraft = Minecraft.getInstance();
        // If there is no player yet, the sound is dropped rather than kept for later.
        if (minecraft.player != null) {
            minecraft.player.playSound(sound, volume, pitch);
        }
    }

    private static boolean isReady(Optional<ActiveBounty> activeBounty) {
        // An absent bounty counts as not ready.
        return activeBounty.map(bounty -> bounty.progress() >= bounty.requiredCount()).orElse(false);
    }

    public static void reset() {
        state = PlayerBountyState.EMPTY;
        pendingCompletionSoundTicks = 0;
        pendingReadySoundTicks = 0;
    }
}
