/*
 * Counts the code-request cooldown on the dialog's Timer thread, posting message 203 for each of
 * 60 ticks, then cancelling the Timer, resetting the count and posting 204.
 */
package com.aldenia.checkcode;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	private final CheckCodeDialog dialog;
	
	CountdownTask(CheckCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// 倒计时控制
		if(dialog.elapsedSeconds <60){
			//注意dialog.elapsedSeconds会发线程变 ， 需要控制一下
			dialog.elapsedSeconds++;
			// Example: the 60th tick raises elapsedSeconds to 60 and 203 displays 0; the 61st tick
			// takes the else branch.
			dialog.handler.sendEmptyMessage(203);		
		}		
		else{
			//取消timer
			dialog.timer.cancel();
			// Nulling the field lets onClick create a new Timer for the next request.
			dialog.timer=null;
			
			//恢复 elapsedSeconds
			dialog.elapsedSeconds =0;
			dialog.handler.sendEmptyMessage(204);
		}
	}
}
