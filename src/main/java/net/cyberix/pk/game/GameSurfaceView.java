package net.cyberix.pk.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.audio.GameState;
import app.core.GameUtils;
import app.core.Logger;

public class GameSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, DeskController.DeskCallback {

	private GameCallback gameListener;
	private FlushThread flushThread = null;

	private SurfaceHolder holder = null;

	private Context context;
	public DeskController game;

	private volatile boolean running = false;
	private byte[] touchLock = new byte[0];// 同步触摸事件处理的锁
	private boolean paused = false;

	public GameSurfaceView(Context context) {
		super(context);
		this.context = context;

		setFocusable(true);

		// 在Surface内部调用Hoder.addCallback(callback)方法是SurfaceView本省没有的功能
		holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		holder.setFormat(PixelFormat.RGB_565);
		holder.addCallback(this);

		setKeepScreenOn(true);

		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		game = new DeskController(this.context);
		game.setCallback(this);
		int size = 17;
		pendingMessages = new byte[4][size << 4];
	}

	public void setListener(GameCallback l) {
		this.gameListener = l;
	}

	/**
	 * Thread for swap on SurfaceView
	 */
	private class FlushThread extends Thread {
		private final SurfaceHolder holder;
		private final GameSurfaceView owner;
		private Canvas canvas;
		private long frameIntervalMs = 1000 / 20;

		public FlushThread(SurfaceHolder holder, GameSurfaceView view) {
			owner = view;
			this.holder = holder;
		}

		@Override
		public void run() {
			while (running) {
				long startMs = System.currentTimeMillis();
				try {
					canvas = holder.lockCanvas(null);
					if (canvas != null) {
						synchronized (holder) {
							if (game != null && !game.deskInfo.locked)
								owner.drawGame(canvas);
						}
					}
				} catch (Exception e) {
					Logger.log("Exception in FlushThread err:" + e.toString());
				} finally {
					if (canvas != null) {
						while (game != null && game.deskInfo != null
								&& game.deskInfo.locked) {
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						holder.unlockCanvasAndPost(canvas);
					}
				}

				int elapsedMS = (int) (System.currentTimeMillis() - startMs);
				if (elapsedMS < frameIntervalMs) {
					try {
						sleep(frameIntervalMs - elapsedMS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	NotificationManager notificationManager;

	// 通知栏提示
	private void showNotification(String message) {
		if (paused) {
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = message;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.vibrate = new long[] { 0, 100, 200, 300 }; // 震动,参数是：等待多少毫秒后震动，震动多少毫秒，再等待多少毫秒，再……

			Intent intent = new Intent(context, PhoneMajiongActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pi = PendingIntent
					.getActivity(context, 0, intent, 0);
			notification.setLatestEventInfo(context, "疯狂五十K", message, pi);
			notificationManager.notify(0, notification);
		}
	}

	/**
	 * 绘制游戏
	 */
	private void drawGame(Canvas canvas) {
		if (game != null) {
			game.draw(canvas);
		}
	}

	/**
	 * surface 尺寸变化事件
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			Logger.log("set running1");
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			paused = false;

			if (gameListener != null)
				gameListener.onPauseChanged(paused);
			running = true;
			if (game != null) {
				game.deskInfo.inBackground = false;
			}
			if (flushThread == null) {
				// 新建并启动游戏逻辑刷新线程
				if (holder == null) {
					holder = getHolder();
					holder.addCallback(this);
				}

				// surfaceView 在后台恢复的时候是“惰性”的，holder是可以为空的
				if (holder != null) {
					flushThread = new FlushThread(holder, this);
					flushThread.start();
					Thread.sleep(1000);
				}
			}
		} catch (Exception e) {
			Logger.log("Exception in surfaceCreated err:" + e.toString());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		Logger.log("set running2");
		paused = true;
		if (gameListener != null)
			gameListener.onPauseChanged(paused);
		running = false;
		if (game != null) {
			game.deskInfo.inBackground = true;
			game.onIdle();
		}

		if (flushThread != null) {
			try {
				flushThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		flushThread = null;
	}

	public void release() {
		running = false;
		game.deskInfo.locked = true;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (game != null) {
			game.destroyDesk();
			game = null;
		}

		if (holder != null) {
			holder = null;
		}
		if (touchLock != null) {
			touchLock = null;
		}

		if (notificationManager != null) {
			notificationManager.cancelAll();
			notificationManager = null;
		}

		if (gameListener != null) {
			gameListener = null;
		}

		if (flushThread != null) {
			flushThread = null;
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			synchronized (touchLock) {
				Logger.log("onTouchEvent");
				if (game != null) {
					game.onTouchEvent(event);
				}
			}
		} catch (Exception e) {
			Logger.log("Exception in onTouchEvent err:" + e.toString());
		}
		return true;
	}

	public void handleInput(GameState msg) {
		if (game != null) {
			game.dealMessage(msg);
		}
	}

	private byte[][] pendingMessages = null;
	private byte messageIndex = 0;
	public boolean flushing = false;

	public void resendPending(short need) {
		for (byte b = 0; b < 4; b++) {
			if (pendingMessages[messageIndex] != null) {
				short last_msg_tail = GameUtils.readShortLE(
						pendingMessages[messageIndex], 260);
				Logger.log("last_msg_tail = " + messageIndex + "需要补发消息的index = "
						+ last_msg_tail);
				if (need < last_msg_tail)
					gameListener.addSendMsg(pendingMessages[messageIndex]);
			}
			messageIndex = (byte) ((messageIndex + 1) % 4);
		}

		flushing = false;
	}

	@Override
	public void sendBytes(byte[] data) {
		while (flushing) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		pendingMessages[messageIndex] = data;
		messageIndex = (byte) ((messageIndex + 1) % 4);
		gameListener.addSendMsg(data);
	}

	@Override
	public void sendCode(short code) {
		if (!paused)
			gameListener.sendCode(code);
	}

	@Override
	public void showMessage(String tip) {
		if (paused)
			showNotification(tip);
	}

	// --以下DeskCallback接口实现
	@Override
	public void kickOut() {
		gameListener.kickOut();
	}

	@Override
	public void showPanel() {
		gameListener.showPanel();
	}

	@Override
	public void sendAction(byte count) {
		gameListener.sendAction(count);
	}
	
	//重开一局
	@Override
	public void resetTable() {
		gameListener.resetTable();
	}
	//隐藏自己牌桌
	@Override
	public void hideTable() {
		gameListener.hideTable();
	}
	@Override
	public void showCards(StringBuffer[] cards, int cardsCount) {
		gameListener.showCards(cards, cardsCount);
	}

	@Override
	public void showChat(String htmlString) {
		gameListener.showChat(htmlString);
	}


	@Override
	public void openChat() {
		gameListener.openChat();
	}

	@Override
	public void showRules() {
		gameListener.showRules();
	}

	@Override
	public void showStatus(){
		gameListener.showStatus();
	}

	@Override
	public void sendTimedCommand(short command, long string, long string2) {
		gameListener.sendTimedCommand(command, string, string2);
	}

	@Override
	public void sendCommand(int command, int arg1, int arg2, Object obj) {
		gameListener.sendCommand(command, arg1, arg2, obj);
	}

	// 游戏的CallBack，用于向外传递消息
	public interface GameCallback {
		public void sendAction(byte count);

		public void sendCode(short command);

		public void addSendMsg(byte[] bytes);

		public void onPauseChanged(boolean paused);

		public void kickOut();

		public void showPanel();
		
		//重开一局
		public void resetTable();
		//隐藏自己牌桌
		public void hideTable();
		
		public void showChat(String m);

		public void showCards(StringBuffer[] buffer, int length);

		public void showRules();

		public void showStatus();

		public void sendCommand(int command, int arg1, int arg2, Object obj);

		public void openChat();

		public void sendTimedCommand(short command, long string, long string2);
	}

}
