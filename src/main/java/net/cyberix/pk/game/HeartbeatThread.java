/*
 * Sends message 854 with the player's uid every 3 s while canSendHeartbeat stays true and less
 * than loginTimeoutMs has passed since purchaseStartTime; an interrupt only cuts a sleep short.
 */
package net.cyberix.pk.game;

import app.game.deal.MessageFactory;

class HeartbeatThread extends Thread {
   final PhoneMajiongActivity activity;

   HeartbeatThread(PhoneMajiongActivity activity) {
      this.activity = activity;
   }

   public void run() {
      activity.canSendHeartbeat = true;

      try {
         Thread.sleep(3000L);
      } catch (InterruptedException e) {
      }

      while(activity.canSendHeartbeat && System.currentTimeMillis() - activity.purchaseStartTime < activity.loginTimeoutMs) {
         byte[] heartbeatMsg = MessageFactory.buildIndexed((short)854, activity.player.uid);
         activity.sendBytes(heartbeatMsg);

         try {
            Thread.sleep(3000L);
         } catch (InterruptedException e) {
         }
      }

      // Only a timeout reaches here with the flag still set; clearing the flag elsewhere stops the
      // loop without sending message 1000.
      if (activity.canSendHeartbeat) {
         PhoneMajiongActivity.uiHandler.sendEmptyMessage(1000);
      }

   }
}
