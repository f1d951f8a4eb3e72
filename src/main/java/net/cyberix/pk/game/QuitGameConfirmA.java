/*
 * Confirms leaving a game for the lobby. It sends message 16 with the first player's seat,
 * releases the game view, posts message 2 to uiHandler and restarts the game sound. It also zeroes
 * the price display and closes the cigarette dialog.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

import app.core.Logger;
import app.game.deal.MessageFactory;
import app.match.CigaretteDialog;
import app.match.PriceAnimation;

class QuitGameConfirmA implements DialogInterface.OnClickListener {
   final PhoneMajiongActivity activity;

   QuitGameConfirmA(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int i) {
      // The seat is read before release because gameView is set to null just after.
      byte[] buffer = MessageFactory.buildValue((short)16, activity.gameView.game.deskInfo.players[0].seat);
      activity.sendBytes(buffer);
      Logger.log("退出游戏到大厅1111!");
      activity.gameView.release();
      activity.gameView = null;
      PhoneMajiongActivity.uiHandler.sendEmptyMessage(2);
      activity.soundPlayer.playSound(R.raw.game, true);
      PriceAnimation.getInstance().setPrice("0000000000");
      CigaretteDialog.getInstance(activity, PhoneMajiongActivity.uiHandler).dismiss2();
   }
}
