/*
 * Reports a playable entity with its last play time, stops, error codes and messages.
 */
package com.obdera.player.listeners;

import com.obdera.player.entity.PlayerEntity;

public interface PlayerCallback {
	void onPlayEntity(PlayerEntity entity, String lastPlayTime);

	void onPlayStop();

	void onErrorCode(int errorCode, String message);

	void onPlayMessage(String message);
}
