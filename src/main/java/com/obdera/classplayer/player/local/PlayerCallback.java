/*
 * Receives player outcomes: a playable entity, an error with a numeric code, a message and an
 * isFinish flag, or a ready entity.
 */
package com.obdera.classplayer.player.local;

import com.obdera.player.entity.PlayerEntity;

public interface PlayerCallback {
  void onPlayable(PlayerEntity playerEntity);

  void onError(int code, String msg, boolean isFinish);

  void onReady(PlayerEntity playerEntity);
}
