/*
 * Leaves a game for the lobby: it sends message 16 with the first player's seat, releases and
 * drops the game view, posts message 2 and plays R.raw.game. It changes neither the price display
 * nor the cigarette dialog.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

import app.core.Logger;
import app.game.deal.MessageFactory;

class QuitGameNoNotifyB implements DialogInterface.OnClickListener {
   final PhoneMajiongActivity activity;

   QuitGameNoNotifyB(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int i) {
      byte[] buffer = MessageFactory.buildValue((short)16, activity.gameView.game.deskInfo.players[0].seat);
      activity.sendBytes(buffer);
      Logger.log("退出游戏到大厅2222!");
      activity.gameView.release();
      activity.gameView = null;
      PhoneMajiongActivity.uiHandler.sendEmptyMessage(2);
      activity.soundPlayer.playSound(R.raw.game, true);
   }
}
