/*
 * Registers one server-to-client payload carrying a player's bounty state, whose handler replaces
 * ClientBountyState with the received state.
 */
package com.obdeno.villagebounties.network;

import com.obdeno.villagebounties.client.ClientBountyState;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class VillageBountiesPayloads {
	private VillageBountiesPayloads() {
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		// Optional lets peers lacking this channel still connect; MAIN runs the handler on the
		// game thread, not the network thread.
		PayloadRegistrar registrar = event.registrar("1").optional().executesOn(HandlerThread.MAIN);
		registrar.playToClient(
			PlayerBountySyncPayload.TYPE,
			PlayerBountySyncPayload.STREAM_CODEC,
			(payload, context) -> ClientBountyState.set(payload.state())
		);
	}
}
