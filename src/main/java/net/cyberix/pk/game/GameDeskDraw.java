/*
 * Renders a four-seat card table onto an Android Canvas from the state fields of a DeskScreen,
 * placing every element at coordinates taken from a DeskLayout created in the constructor. Most
 * methods move shared sprites held by the desk, such as headFrame, infoBackground or the rank
 * icons, to one seat's position and draw them, so one sprite appears at several seats within a
 * single call. The bomb, fire and window animation methods count calls in fields and clear the
 * desk's bombAnimating, fireAnimating or animating flag when their sequence ends. Text uses one
 * yellow paint sized from GameConfig.SCALE_X, and many methods log exceptions instead of throwing.
 */
package net.cyberix.pk.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.audio.Card;
import app.audio.CardCounterView;
import app.audio.CardSprite;
import app.audio.DeskLayout;
import app.audio.TileSprite;
import app.core.Countdown;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.overlay.BaseButton;
import app.overlay.FloatText;

import java.util.Calendar;

public class GameDeskDraw {
	/**
	 * Step count for drawWindowAnimation, which shifts the window by windowStep * 20 before
	 * incrementing it; the field is package-private, and within this class it is only ever
	 * increased, never reset.
	 */
	byte windowStep = 0;
	/**
	 * Counter for the warning icon's frame cycle; drawWarnIcons advances it on every call, whether
	 * or not any warning is shown.
	 */
	private int flameFrame = 0;
	/**
	 * Number of drawBombAnimation calls in the current sequence; it returns to 0 when the sequence
	 * ends.
	 */
	private int bombFrame = 0;
	/**
	 * Same role as bombFrame, for drawFireAnimation.
	 */
	private int fireFrame = 0;

	private Context context;
	private Resources resources;

	/**
	 * Base font size in pixels; the per-call paints in drawTimer, drawTips, drawWaitTip and
	 * drawChatToast are sized relative to it (+4, -4, -2 or +2).
	 */
	private int textSize = 0;

	/**
	 * Shared yellow anti-aliased paint used for most text and for the bitmap draws in drawBadge,
	 * drawEffects and the two frame animations.
	 */
	private Paint paint;
	private DeskLayout layout;


	/**
	 * Needs a Context both for the Resources used to decode animation frames and for the
	 * DeskLayout that supplies every coordinate. textSize is fixed here from GameConfig.SCALE_X,
	 * so later changes to the scale do not affect it.
	 */
	public GameDeskDraw(Context context) {
		this.context = context;
		resources = context.getResources();
		layout = new DeskLayout(context);

		paint = new Paint();
		// Text grows linearly with the horizontal scale on top of a 3 px base: SCALE_X = 1.0 gives
		// 30, SCALE_X = 0.5 gives 16.5, truncated to 16.
		textSize = (int) (3 + GameConfig.SCALE_X * 27);
		paint.setTextSize(textSize);
		paint.setColor(Color.YELLOW);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Draws the desk's shared chrome: the multiplier line, the cfblImage badge, the four head
	 * frames, then dfBg and betImage. Any exception is logged and ends the method, so the sprites
	 * after the failing one are skipped for that call.
	 */
	public void drawBaseInfo(Canvas canvas, DeskScreen desk) {
		try {
			// desk.multiplier and desk.multiple are separate fields; each is shown only when above
			// 1, so values of 1 or less draw nothing.
			if (desk.multiplier > 1) {
				// Baseline sits 5 * SCALE_Y pixels above the top of seat 1's head frame; with
				// SCALE_Y = 2 that is 10 px higher.
				canvas.drawText("当前倍数：" + desk.multiplier, layout.player1HeadLeft,
						layout.player1HeadTop - 5 * GameConfig.SCALE_Y, paint);
			}

			if (desk.multiple > 1) {
				desk.cfblImage.draw(canvas);
			}

			// headFrame is one sprite reused for all four seats: each position must be set right
			// before its draw call, and after the method returns the sprite is left at seat 3's
			// position.
			desk.headFrame.x = layout.player2HeadLeft;
			desk.headFrame.y = layout.player2HeadTop;
			desk.headFrame.draw(canvas);

			desk.headFrame.x = layout.player1HeadLeft;
			desk.headFrame.y = layout.player1HeadTop;
			desk.headFrame.draw(canvas);

			desk.headFrame.x = layout.player0HeadLeft;
			desk.headFrame.y = layout.player0HeadTop;
			desk.headFrame.draw(canvas);

			desk.headFrame.x = layout.player3HeadLeft;
			desk.headFrame.y = layout.player3HeadTop;
			desk.headFrame.draw(canvas);
			desk.dfBg.draw(canvas);
			desk.betImage.draw(canvas);
		} catch (Exception localException) {
			Logger.log("GameDeskDraw...drawBaseInfo." + localException.toString());
		}
	}

	/**
	 * Draws seat 0's portrait, role icon, call-card area, round score and current score, rank
	 * icon, nickname and coins. Nothing at all is drawn when the seat's nickname is null. Unlike
	 * the other three seat methods it does not call drawCounter.
	 */
	public void drawPlayerZero(Canvas canvas, DeskScreen desk,
			CardCounterView cardCounterView) {
		if (desk.players[0].nickname != null) {
			// Gender 0 picks womenImage and 1 picks menImage; any other value draws no portrait.
			// Both sprites are shared with the other seats, so position and offset are set again
			// each time.
			if (desk.players[0].gender == 0) {
				desk.womenImage.x = layout.player0HeadLeft;
				desk.womenImage.y = layout.player0HeadTop;

				// Offsets inset the portrait inside the head frame; values are truncated, e.g.
				// SCALE_X = 1.5 gives 6.0 → 6 and SCALE_Y = 1.5 gives 7.5 → 7.
				desk.womenImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.womenImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.womenImage.draw(canvas);
			} else if (desk.players[0].gender == 1) {
				desk.menImage.x = layout.player0HeadLeft;
				desk.menImage.y = layout.player0HeadTop;

				desk.menImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.menImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.menImage.draw(canvas);
			}

			// Status 1 and 2 choose between the two role icons; any other status leaves the role
			// slot empty.
			if (desk.players[0].status == 1) {
				desk.roleOneIcon.x = layout.player0ShenfenLeft;
				desk.roleOneIcon.y = layout.player0ShenfenTop;
				desk.roleOneIcon.draw(canvas);
			} else if (desk.players[0].status == 2) {
				desk.roleTwoIcon.x = layout.player0ShenfenLeft;
				desk.roleTwoIcon.y = layout.player0ShenfenTop;

				desk.roleTwoIcon.draw(canvas);
			}

			cardCounterView.drawCallCard(canvas);

			// Round score sits 35 * SCALE_Y above the current score, which is drawn at the Mingci
			// anchor itself.
			canvas.drawText("本轮分数：" + desk.curScore, layout.player0MingciLeft,
					layout.player0MingciTop - 35 * GameConfig.SCALE_Y, paint);
			canvas.drawText("当前分数：" + desk.currentScores[0], layout.player0MingciLeft,
					layout.player0MingciTop, paint);

			// Rank icon goes 20 * SCALE_Y below the score baseline; the sum is cast to short to
			// fit the sprite's coordinate field, so fractions are dropped.
			if (1 == desk.rankStates[0]) {
				desk.rankOneIcon.x = layout.player0MingciLeft;
				desk.rankOneIcon.y = (short) (layout.player0MingciTop + 20 * GameConfig.SCALE_Y);
				desk.rankOneIcon.draw(canvas);
			} else if (2 == desk.rankStates[0]) {
				desk.rankTwoIcon.x = layout.player0MingciLeft;
				desk.rankTwoIcon.y = (short) (layout.player0MingciTop + 20 * GameConfig.SCALE_Y);
				desk.rankTwoIcon.draw(canvas);
			}

			canvas.drawText(desk.players[0].nickname,
					layout.player0ShownicknameLeft,
					layout.player0ShownicknameTop, paint);


			// coins is turned into text through String.valueOf and drawn under the nickname,
			// sharing its x position.
			canvas.drawText(new StringBuilder(String.valueOf(desk.players[0].coins))
					.toString(), layout.player0ShownicknameLeft,
					layout.player0ShowcoinTop, paint);
		}
	}

	/**
	 * Same steps as seat 0 but without the round score, nickname and coins, which
	 * drawPlayerOneInfo draws instead. drawCounter is called before the portrait, so the portrait
	 * is painted on top wherever they overlap.
	 */
	public void drawPlayerOne(Canvas canvas, DeskScreen desk,
			CardCounterView cardCounterView, boolean hasTopPlayer) {
		if (desk.players[1].nickname != null) {
			cardCounterView.drawCounter(canvas);
			if (desk.players[1].gender == 0) {
				desk.womenImage.x = layout.player1HeadLeft;
				desk.womenImage.y = layout.player1HeadTop;

				desk.womenImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.womenImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.womenImage.draw(canvas);
			} else if (desk.players[1].gender == 1) {
				desk.menImage.x = layout.player1HeadLeft;
				desk.menImage.y = layout.player1HeadTop;

				desk.menImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.menImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.menImage.draw(canvas);
			}

			if (desk.players[1].status == 1) {
				desk.roleOneIcon.x = layout.player1ShenfenLeft;
				desk.roleOneIcon.y = layout.player1ShenfenTop;
				desk.roleOneIcon.draw(canvas);
			} else if (desk.players[1].status == 2) {
				desk.roleTwoIcon.x = layout.player1ShenfenLeft;
				desk.roleTwoIcon.y = layout.player1ShenfenTop;
				desk.roleTwoIcon.draw(canvas);
			}

			cardCounterView.drawCallCard(canvas);

			// Score baseline is lifted 10 * SCALE_Y above the Mingci anchor.
			canvas.drawText("当前分数：" + desk.currentScores[1],
					layout.player1MingciLeft,
					layout.player1MingciTop - 10 * GameConfig.SCALE_Y, paint);

			if (1 == desk.rankStates[1]) {
				// Rank icon sits 50 * SCALE_X to the left of the score anchor, cast to short.
				desk.rankOneIcon.x = (short) (layout.player1MingciLeft - 50 * GameConfig.SCALE_X);
				desk.rankOneIcon.y = layout.player1MingciTop;
				desk.rankOneIcon.draw(canvas);
			} else if (2 == desk.rankStates[1]) {
				desk.rankTwoIcon.x = (short) (layout.player1MingciLeft - 50 * GameConfig.SCALE_X);
				desk.rankTwoIcon.y = layout.player1MingciTop;
				desk.rankTwoIcon.draw(canvas);
			}
		}
	}

	/**
	 * Seat 2 version: nothing is offset, so the score text and the rank icon share the Mingci
	 * anchor point.
	 */
	public void drawPlayerTwo(Canvas canvas, DeskScreen desk,
			CardCounterView cardCounterView, boolean hasTopPlayer) {
		if (desk.players[2].nickname != null) {
			cardCounterView.drawCounter(canvas);
			if (desk.players[2].gender == 0) {
				desk.womenImage.x = layout.player2HeadLeft;
				desk.womenImage.y = layout.player2HeadTop;

				desk.womenImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.womenImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.womenImage.draw(canvas);
			} else if (desk.players[2].gender == 1) {
				desk.menImage.x = layout.player2HeadLeft;
				desk.menImage.y = layout.player2HeadTop;

				desk.menImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.menImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.menImage.draw(canvas);
			}

			if (desk.players[2].status == 1) {
				desk.roleOneIcon.x = layout.player2ShenfenLeft;
				desk.roleOneIcon.y = layout.player2ShenfenTop;

				desk.roleOneIcon.draw(canvas);
			} else if (desk.players[2].status == 2) {
				desk.roleTwoIcon.x = layout.player2ShenfenLeft;
				desk.roleTwoIcon.y = layout.player2ShenfenTop;
				desk.roleTwoIcon.draw(canvas);
			}

			cardCounterView.drawCallCard(canvas);
			canvas.drawText("当前分数：" + desk.currentScores[2],
					layout.player2MingciLeft, layout.player2MingciTop, paint);

			if (1 == desk.rankStates[2]) {
				desk.rankOneIcon.x = layout.player2MingciLeft;
				desk.rankOneIcon.y = layout.player2MingciTop;
				desk.rankOneIcon.draw(canvas);
			} else if (2 == desk.rankStates[2]) {
				desk.rankTwoIcon.x = layout.player2MingciLeft;
				desk.rankTwoIcon.y = layout.player2MingciTop;
				desk.rankTwoIcon.draw(canvas);
			}
		}
	}

	/**
	 * Seat 3 version: the score is moved 50 * SCALE_X left and 10 * SCALE_Y up, while the rank
	 * icon is moved 50 * SCALE_X right of the anchor, so the two start 100 * SCALE_X apart
	 * horizontally.
	 */
	public void drawPlayerThree(Canvas canvas, DeskScreen desk,
			CardCounterView cardCounterView, boolean hasTopPlayer) {
		if (desk.players[3].nickname != null) {
			cardCounterView.drawCounter(canvas);
			if (desk.players[3].gender == 0) {
				desk.womenImage.x = layout.player3HeadLeft;
				desk.womenImage.y = layout.player3HeadTop;

				desk.womenImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.womenImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.womenImage.draw(canvas);
			} else if (desk.players[3].gender == 1) {
				desk.menImage.x = layout.player3HeadLeft;
				desk.menImage.y = layout.player3HeadTop;

				desk.menImage.offsetX = (short) ((short) (4 * GameConfig.SCALE_X));
				desk.menImage.offsetY = (short) ((short) (5 * GameConfig.SCALE_Y));
				desk.menImage.draw(canvas);
			}

			if (desk.players[3].status == 1) {
				desk.roleOneIcon.x = layout.player3ShenfenLeft;
				desk.roleOneIcon.y = layout.player3ShenfenTop;
				desk.roleOneIcon.draw(canvas);
			} else if (desk.players[3].status == 2) {
				desk.roleTwoIcon.x = layout.player3ShenfenLeft;
				desk.roleTwoIcon.y = layout.player3ShenfenTop;

				desk.roleTwoIcon.draw(canvas);
			}

			cardCounterView.drawCallCard(canvas);

			canvas.drawText("当前分数：" + desk.currentScores[3],
					layout.player3MingciLeft - 50 * GameConfig.SCALE_X,
					layout.player3MingciTop - 10 * GameConfig.SCALE_Y, paint);

			if (1 == desk.rankStates[3]) {
				desk.rankOneIcon.x = (short) (layout.player3MingciLeft + 50 * GameConfig.SCALE_X);
				desk.rankOneIcon.y = layout.player3MingciTop;
				desk.rankOneIcon.draw(canvas);
			} else if (2 == desk.rankStates[3]) {
				desk.rankTwoIcon.x = (short) (layout.player3MingciLeft + 50 * GameConfig.SCALE_X);
				desk.rankTwoIcon.y = layout.player3MingciTop;
				desk.rankTwoIcon.draw(canvas);
			}
		}
	}

	/**
	 * Draws seat 1's info panel: background, three labels, then the level, nickname and coin
	 * values. Nothing is drawn unless the seat has a nickname and hasTopPlayer is true.
	 * infoBackground and the labels are shared with the other two info methods, so each one
	 * repositions them before drawing.
	 */
	public void drawPlayerOneInfo(Canvas canvas, DeskScreen desk,
			boolean hasTopPlayer) {
		if (desk.players[1].nickname == null || !hasTopPlayer) {
			return;
		}
		desk.infoBackground.x = layout.leftInfoBgLeft;
		desk.infoBackground.y = layout.leftInfoBgTop;
		desk.infoBackground.draw(canvas);

		desk.nicknameLabel.x = layout.player1NicknameLeft;
		desk.nicknameLabel.y = layout.leftInfoNicknameTop;
		desk.nicknameLabel.draw(canvas);
		desk.levelLabel.x = layout.player1NicknameLeft;
		desk.levelLabel.y = layout.leftInfoLevelTop;
		desk.levelLabel.draw(canvas);
		desk.coinLabel.x = layout.player1NicknameLeft;
		desk.coinLabel.y = layout.leftInfoJinbiTop;
		desk.coinLabel.draw(canvas);

		// level is drawn as given, while coins go through String.valueOf, as in drawPlayerZero.
		canvas.drawText(desk.players[1].level, layout.player1ShownicknameLeft,
				layout.leftInfoLevelshowTop, paint);
		canvas.drawText(desk.players[1].nickname, layout.player1ShownicknameLeft,
				layout.leftInfoNicknameshowTop, paint);
		canvas.drawText(new StringBuilder(String.valueOf(desk.players[1].coins))
				.toString(), layout.player1ShownicknameLeft,
				layout.leftInfoJinbishowTop, paint);
	}

	/**
	 * Seat 2 panel takes both axes from the up* coordinates.
	 */
	public void drawPlayerTwoInfo(Canvas canvas, DeskScreen desk,
			boolean hasTopPlayer) {
		if (desk.players[2].nickname == null || !hasTopPlayer) {
			return;
		}
		desk.infoBackground.x = layout.upInfoBgLeft;
		desk.infoBackground.y = layout.upInfoBgTop;
		desk.infoBackground.draw(canvas);
		desk.nicknameLabel.x = layout.upInfoNicknameLeft;
		desk.nicknameLabel.y = layout.upInfoNicknameTop;
		desk.nicknameLabel.draw(canvas);
		desk.levelLabel.x = layout.upInfoNicknameLeft;
		desk.levelLabel.y = layout.upInfoLevelTop;
		desk.levelLabel.draw(canvas);
		desk.coinLabel.x = layout.upInfoNicknameLeft;
		desk.coinLabel.y = layout.upInfoJinbiTop;
		desk.coinLabel.draw(canvas);

		canvas.drawText(desk.players[2].level, layout.upInfoNicknameshowLeft,
				layout.upInfoLevelshowTop, paint);
		canvas.drawText(desk.players[2].nickname, layout.upInfoNicknameshowLeft,
				layout.upInfoNicknameshowTop, paint);
		canvas.drawText(new StringBuilder(String.valueOf(desk.players[2].coins))
				.toString(), layout.upInfoNicknameshowLeft,
				layout.upInfoJinbishowTop, paint);
	}

	/**
	 * Seat 3 panel takes x from the right* fields but y from the leftInfo* fields, so it lines up
	 * vertically with seat 1's panel.
	 */
	public void drawPlayerThreeInfo(Canvas canvas, DeskScreen desk,
			boolean hasTopPlayer) {
		if (desk.players[3].nickname == null || !hasTopPlayer) {
			return;
		}
		desk.infoBackground.x = layout.rightInfoBgLeft;
		desk.infoBackground.y = layout.leftInfoBgTop;
		desk.infoBackground.draw(canvas);

		desk.nicknameLabel.x = layout.rightInfoNicknameLeft;
		desk.nicknameLabel.y = layout.leftInfoNicknameTop;
		desk.nicknameLabel.draw(canvas);
		desk.levelLabel.x = layout.rightInfoNicknameLeft;
		desk.levelLabel.y = layout.leftInfoLevelTop;
		desk.levelLabel.draw(canvas);
		desk.coinLabel.x = layout.rightInfoNicknameLeft;
		desk.coinLabel.y = layout.leftInfoJinbiTop;
		desk.coinLabel.draw(canvas);

		canvas.drawText(desk.players[3].level, layout.rightInfoNicknameshowLeft,
				layout.leftInfoLevelshowTop, paint);
		canvas.drawText(desk.players[3].nickname, layout.rightInfoNicknameshowLeft,
				layout.leftInfoNicknameshowTop, paint);
		canvas.drawText(new StringBuilder(String.valueOf(desk.players[3].coins))
				.toString(), layout.rightInfoNicknameshowLeft,
				layout.leftInfoJinbishowTop, paint);
	}

	/**
	 * Draws the local time as zero-padded HH:mm, then the multiple value when it is above 1.
	 * Example: 9:05 becomes "09:05" and 14:30 stays "14:30". Any exception is logged.
	 */
	public void drawClock(Canvas canvas, DeskScreen desk) {
		try {
			Calendar timeInstance = Calendar.getInstance();
			// HOUR_OF_DAY is 0–23 and MINUTE 0–59, so both fit in a byte without overflow.
			byte hours = (byte) timeInstance.get(Calendar.HOUR_OF_DAY);
			byte minutes = (byte) timeInstance.get(Calendar.MINUTE);
			// Starting from an empty string, the first branch appends the padded hour plus a colon
			// and the second appends the padded minute.
			String time = "";
			if (hours < 10) {
				time = new StringBuilder(String.valueOf(time)).append("0")
						.append(Byte.toString(hours)).append(":").toString();
			} else {
				time = new StringBuilder(String.valueOf(time))
						.append(Byte.toString(hours)).append(":").toString();
			}
			if (minutes < 10) {
				time = new StringBuilder(String.valueOf(time)).append("0")
						.append(Byte.toString(minutes)).toString();
			} else {
				time = new StringBuilder(String.valueOf(time))
						.append(Byte.toString(minutes)).toString();
			}

			// Vertical position is half of bottomScoreTop.
			canvas.drawText(time, layout.titleTimeLeft, layout.bottomScoreTop
					/ 2, paint);
			
			if (desk.multiple > 1) {
				canvas.drawText(new StringBuilder(String.valueOf(desk.multiple))
						.toString(), layout.wealthMutipleShowLeft,
						layout.wealthMutipleShowTop, paint);
			}
		} catch (Exception err) {
			Logger.log("Exception in draw\tTitle err:" + err.toString());
		}
	}

	/**
	 * Draws the countdown tile at the acting seat with its remaining value on top, only while the
	 * sprite is visible. countdown.seat 1–4 maps to the timer0, timer1, timer3 and timer2
	 * coordinates in that order; any other seat keeps the tile's previous position. The sprite's
	 * width and height fields are overwritten with the text anchor, not a size.
	 */
	public void drawTimer(Canvas canvas, TileSprite tileSprite, Countdown countdown) {
		try {
			if (tileSprite.visible) {
				switch (countdown.seat) {
				case 1:
					tileSprite.posX = layout.timer0Left;
					tileSprite.posY = layout.timer0Top;
					tileSprite.width = layout.timer0Left1;
					tileSprite.height = layout.timer0Top1;
					break;
				case 2:
					tileSprite.posX = layout.timer1Left;
					tileSprite.posY = layout.timer1Top;
					tileSprite.width = layout.timer1Left1;
					tileSprite.height = layout.timer1Top1;
					break;
				case 3:
					tileSprite.posX = layout.timer3Left;
					tileSprite.posY = layout.timer3Top;
					tileSprite.width = layout.timer3Left1;
					tileSprite.height = layout.timer3Top1;
					break;
				case 4:
					tileSprite.posX = layout.timer2Left;
					tileSprite.posY = layout.timer2Top;
					tileSprite.width = layout.timer2Left1;
					tileSprite.height = layout.timer2Top1;
					break;
				default:
					break;
				}

				// The tile is drawn first so the number drawn afterwards appears above it.
				canvas.drawBitmap(tileSprite.bitmap, tileSprite.posX,
						tileSprite.posY, null);

				// A fresh paint per call keeps the color change below away from the shared yellow
				// paint; its size is textSize + 4, e.g. 34 when textSize is 30.
				Paint paint = new Paint();
				paint
						.setTextSize(GameDeskDraw.this.textSize + 4);
				paint.setColor(Color.WHITE);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				// the remaining seconds turn red below five
				if (tileSprite.kind < 10) {
					if (tileSprite.kind < 5) {
						paint.setColor(Color.RED);
					}
					canvas.drawText("0" + Byte.toString(tileSprite.kind),
							tileSprite.width, tileSprite.height, paint);
				} else {
					canvas.drawText(Byte.toString(tileSprite.kind),
							tileSprite.width, tileSprite.height, paint);
				}
			}
		} catch (Exception err) {
			Logger.log("Exception in drawTimer err:" + err.toString());
		}
	}

	/**
	 * The pass button's visibility selects between two sets: when it is visible, pass, reselect,
	 * prompt and outcard are drawn; otherwise only reselect and outcard. The other buttons' own
	 * visibility is not checked here.
	 */
	public void drawCards(Canvas canvas, DeskScreen desk) {
		if (desk.passButton.isVisible()) {
			canvas.drawBitmap(desk.passButton.getCurrentBitmap(),
					desk.passButton.getX(), desk.passButton.getY(), null);
			canvas.drawBitmap(desk.reselectButton.getCurrentBitmap(),
					desk.reselectButton.getX(), desk.reselectButton.getY(), null);
			canvas.drawBitmap(desk.promptButton.getCurrentBitmap(),
					desk.promptButton.getX(), desk.promptButton.getY(), null);
			canvas.drawBitmap(desk.outcardButton.getCurrentBitmap(),
					desk.outcardButton.getX(), desk.outcardButton.getY(), null);
		} else {
			canvas.drawBitmap(desk.reselectButton.getCurrentBitmap(),
					desk.reselectButton.getX(), desk.reselectButton.getY(), null);
			canvas.drawBitmap(desk.outcardButton.getCurrentBitmap(),
					desk.outcardButton.getX(), desk.outcardButton.getY(), null);
		}
	}

	/**
	 * Each of the three side buttons is drawn only if its own isVisible() is true, so any
	 * combination can appear.
	 */
	public void drawCardsSide(Canvas canvas, DeskScreen desk) {
		if (desk.guoButton.isVisible()) {
			canvas.drawBitmap(desk.guoButton.getCurrentBitmap(),
					desk.guoButton.getX(), desk.guoButton.getY(), null);
		}
		if (desk.houButton.isVisible()) {
			canvas.drawBitmap(desk.houButton.getCurrentBitmap(),
					desk.houButton.getX(), desk.houButton.getY(), null);
		}
		if (desk.callButton.isVisible()) {
			canvas.drawBitmap(desk.callButton.getCurrentBitmap(),
					desk.callButton.getX(), desk.callButton.getY(), null);
		}
	}

	/**
	 * Picks one of three warning frames from flameFrame and draws a baojin image at each flagged
	 * seat, every flagged seat showing the same frame in one call. idx stays 0 when no flag is
	 * set, but then nothing is drawn.
	 */
	public void drawWarnIcons(Canvas canvas, DeskScreen desk) {
		int idx = 0;
		if (desk.warnFlags[0] || desk.warnFlags[1] || desk.warnFlags[2] || desk.warnFlags[3]) {
			// flameFrame runs 0, 1, 2, 3 before resetting, so successive calls show frames 01, 02,
			// 03, 01, then 01 again after the reset.
			if (flameFrame % 3 == 0) {
				idx = R.drawable.baojin_01;
			} else if (flameFrame % 3 == 1) {
				idx = R.drawable.baojin_02;
			} else if (flameFrame % 3 == 2) {
				idx = R.drawable.baojin_03;
			}
		}

		if (desk.warnFlags[0]) {
			desk.baojinImages[0].x = layout.player0baojingLeft;
			desk.baojinImages[0].y = layout.player0baojingTop;
			desk.baojinImages[0].drawImage(canvas, idx);
		}

		if (desk.warnFlags[1]) {
			desk.baojinImages[1].x = layout.player0baojingLeft;
			desk.baojinImages[1].y = layout.player1baojingTop;
			desk.baojinImages[1].drawImage(canvas, idx);
		}
		if (desk.warnFlags[2]) {
			desk.baojinImages[2].x = layout.player2baojingLeft;
			desk.baojinImages[2].y = layout.player1baojingTop;
			desk.baojinImages[2].drawImage(canvas, idx);
		}
		if (desk.warnFlags[3]) {
			desk.baojinImages[2].x = layout.player3baojingLeft;
			desk.baojinImages[2].y = layout.player1baojingTop;
			desk.baojinImages[2].drawImage(canvas, idx);
		}
		// The counter advances on every call, even when no warning is shown.
		flameFrame += 1;
		if (flameFrame > 3) {
			flameFrame = 0;
		}
	}

	/**
	 * Draws the background sprite when present; a failure while drawing is logged instead of
	 * thrown.
	 */
	public void drawWindowStub(Canvas canvas, CardSprite background) {
		if (background != null) {
			try {
				background.draw(canvas);
			} catch (Exception err) {
				Logger.log("Exception in DrawBackGround err:" + err.toString());
			}
		}
	}

	/**
	 * Decodes the card's image resource, scaled to the toast size, on every call and draws it at
	 * seat 1's toast anchor with the shared paint.
	 */
	public void drawBadge(Canvas canvas, DeskScreen desk, Card card) {
		canvas.drawBitmap(
				GameUtils.decodeScaledBitmap(context.getResources(), card
						.getImage(), layout.toastWidth, layout.toastHeight),
				layout.player1GangtoastLeft, layout.player1GangtoastTop, paint);
	}

	/**
	 * Draws a toast image at seats 1–3 for every pass, bomb, rocket, skip or houqipao flag set on
	 * the desk. A seat's flags all share that seat's toast anchor, so when several are set the
	 * later one in this order is painted on top. Pass and skip use the same guo image. Each toast
	 * is decoded again through GameUtils.decodeScaledBitmap on each call.
	 */
	public void drawEffects(Canvas canvas, DeskScreen desk) {
		if (desk.player1Pass) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.guo, layout.toastWidth,
					layout.toastHeight), layout.player1GangtoastLeft,
					layout.player1GangtoastTop, paint);
		}
		if (desk.player2Pass) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.guo, layout.toastWidth,
					layout.toastHeight), layout.player2GangtoastLeft,
					layout.player2GangtoastTop, paint);
		}
		if (desk.player3Pass) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.guo, layout.toastWidth,
					layout.toastHeight), layout.player3GangtoastLeft,
					layout.player3GangtoastTop, paint);
		}
		if (desk.player1Bomb) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.za, layout.toastWidth,
					layout.toastHeight), layout.player1GangtoastLeft,
					layout.player1GangtoastTop, paint);
		}
		if (desk.player2Bomb) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.za, layout.toastWidth,
					layout.toastHeight), layout.player2GangtoastLeft,
					layout.player2GangtoastTop, paint);
		}
		if (desk.player3Bomb) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.za, layout.toastWidth,
					layout.toastHeight), layout.player3GangtoastLeft,
					layout.player3GangtoastTop, paint);
		}

		if (desk.player1Rocket) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.huojian, layout.toastWidth,
					layout.toastHeight), layout.player1GangtoastLeft,
					layout.player1GangtoastTop, paint);
		}
		if (desk.player2Rocket) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.huojian, layout.toastWidth,
					layout.toastHeight), layout.player2GangtoastLeft,
					layout.player2GangtoastTop, paint);
		}
		if (desk.player3Rocket) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.huojian, layout.toastWidth,
					layout.toastHeight), layout.player3GangtoastLeft,
					layout.player3GangtoastTop, paint);
		}
		if (desk.player1Skip) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.guo, layout.toastWidth,
					layout.toastHeight), layout.player1GangtoastLeft,
					layout.player1GangtoastTop, paint);
		}
		if (desk.player2Skip) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.guo, layout.toastWidth,
					layout.toastHeight), layout.player2GangtoastLeft,
					layout.player2GangtoastTop, paint);
		}
		if (desk.player3Skip) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.guo, layout.toastWidth,
					layout.toastHeight), layout.player3GangtoastLeft,
					layout.player3GangtoastTop, paint);
		}
		if (desk.player1Houqipao) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.houqipao, layout.toastWidth,
					layout.toastHeight), layout.player1GangtoastLeft,
					layout.player1GangtoastTop, paint);
		}
		if (desk.player2Houqipao) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.houqipao, layout.toastWidth,
					layout.toastHeight), layout.player2GangtoastLeft,
					layout.player2GangtoastTop, paint);
		}
		if (desk.player3Houqipao) {
			canvas.drawBitmap(GameUtils.decodeScaledBitmap(context
					.getResources(), R.drawable.houqipao, layout.toastWidth,
					layout.toastHeight), layout.player3GangtoastLeft,
					layout.player3GangtoastTop, paint);
		}
	}

	/**
	 * Plays the twelve zhadan frames in the zhadan rectangle, one step per call, decoding the
	 * current frame from resources each time and stretching the whole bitmap into the rectangle.
	 */
	public void drawBombAnimation(Canvas canvas, DeskScreen desk) {
		Bitmap bmp = null;
		Rect rect = null;
		// Right and bottom edges are left/top plus width/height, e.g. right = zhadanLeft +
		// zhadanWidth.
		rect = new Rect(layout.zhadanLeft, layout.zhadanTop,
				layout.zhadanLeft + layout.zhadanWidth, layout.zhadanTop
						+ layout.zhadanHeight);
		// each frame stays for two calls; the animation ends after frame 11
		bombFrame += 1;
		// Trace from bombFrame = 0: calls 1–2 show zhadan_00, calls 23–24 show zhadan_11, and call
		// 25 resets the counter, clears desk.bombAnimating and draws nothing.
		if (bombFrame < 3) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_00);
		} else if (bombFrame > 2 && bombFrame < 5) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_01);
		} else if (bombFrame > 4 && bombFrame < 7) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_02);
		} else if (bombFrame > 6 && bombFrame < 9) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_03);
		} else if (bombFrame > 8 && bombFrame < 11) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_04);
		} else if (bombFrame > 10 && bombFrame < 13) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_05);
		} else if (bombFrame > 12 && bombFrame < 15) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_06);
		} else if (bombFrame > 14 && bombFrame < 17) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_07);
		} else if (bombFrame > 16 && bombFrame < 19) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_08);
		} else if (bombFrame > 18 && bombFrame < 21) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_09);
		} else if (bombFrame > 20 && bombFrame < 23) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_10);
		} else if (bombFrame > 22 && bombFrame < 25) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.zhadan_11);
		} else if (bombFrame > 24 && bombFrame < 27) {
			bombFrame = 0;
			desk.bombAnimating = false;
		}

		if (bmp != null) {
			canvas.drawBitmap(bmp, null, rect, paint);
		}
	}

	/**
	 * Same sequence as drawBombAnimation for the huojian frames in the huojian rectangle: 24
	 * drawing calls, then a 25th that resets fireFrame, clears desk.fireAnimating and draws
	 * nothing.
	 */
	public void drawFireAnimation(Canvas canvas, DeskScreen desk) {
		Bitmap bmp = null;
		Rect rect = null;
		rect = new Rect(layout.huojianLeft, layout.huojianTop,
				layout.huojianLeft + layout.huojianWidth, layout.huojianTop
						+ layout.huojianHeight);
		fireFrame += 1;
		if (fireFrame < 3) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_00);
		} else if (fireFrame > 2 && fireFrame < 5) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_01);
		} else if (fireFrame > 4 && fireFrame < 7) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_02);
		} else if (fireFrame > 6 && fireFrame < 9) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_03);
		} else if (fireFrame > 8 && fireFrame < 11) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_04);
		} else if (fireFrame > 10 && fireFrame < 13) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_05);
		} else if (fireFrame > 12 && fireFrame < 15) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_06);
		} else if (fireFrame > 14 && fireFrame < 17) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_07);
		} else if (fireFrame > 16 && fireFrame < 19) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_08);
		} else if (fireFrame > 18 && fireFrame < 21) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_09);
		} else if (fireFrame > 20 && fireFrame < 23) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_10);
		} else if (fireFrame > 22 && fireFrame < 25) {
			bmp = GameUtils.decodeRawBitmap(resources, R.drawable.huojian_11);
		} else if (fireFrame > 24 && fireFrame < 27) {
			fireFrame = 0;
			desk.fireAnimating = false;
		}

		if (bmp != null) {
			canvas.drawBitmap(bmp, null, rect, paint);
		}
	}

	/**
	 * Draws the rule sprite when present and logs any failure.
	 */
	public void drawRule(Canvas canvas, CardSprite rule) {
		if (rule != null) {
			try {
				rule.draw(canvas);
			} catch (Exception localException) {
				Logger.log("drawRule err: " + localException.toString());
			}
		}
	}

	/**
	 * Draws the window background and up to six buttons, skipping each null argument; positions
	 * are cast to int for drawBitmap. An exception while drawing one item is logged and skips
	 * every item after it.
	 */
	public void drawWindowOpen(Canvas canvas, CardSprite background,
			BaseButton cancelButton, BaseButton cancelAutoPlayButton,
			BaseButton continueButton, BaseButton leaveButton,
			BaseButton MessageButton1, BaseButton MessageButton2) {
		try {
			if (background != null) {
				background.draw(canvas);
			}
			if (cancelButton != null) {
				canvas.drawBitmap(cancelButton.getCurrentBitmap(), (int) cancelButton
						.getX(), (int) cancelButton.getY(), null);
			}
			if (cancelAutoPlayButton != null) {
				canvas.drawBitmap(cancelAutoPlayButton.getCurrentBitmap(),
						(int) cancelAutoPlayButton.getX(), (int) cancelAutoPlayButton
								.getY(), null);
			}
			if (continueButton != null) {
				canvas.drawBitmap(continueButton.getCurrentBitmap(),
						(int) continueButton.getX(), (int) continueButton.getY(), null);
			}
			if (leaveButton != null) {
				canvas.drawBitmap(leaveButton.getCurrentBitmap(), (int) leaveButton
						.getX(), (int) leaveButton.getY(), null);
			}
			if (MessageButton1 != null) {
				canvas.drawBitmap(MessageButton1.getCurrentBitmap(), (int) MessageButton1
						.getX(), (int) MessageButton1.getY(), null);
			}
			if (MessageButton2 != null) {
				canvas.drawBitmap(MessageButton2.getCurrentBitmap(), (int) MessageButton2
						.getX(), (int) MessageButton2.getY(), null);
			}
		} catch (Exception err) {
			Logger.log("Exception in DrawWindowOpen err:" + err.toString());
		}
	}

	/**
	 * Moves the window sprite and four buttons upward without drawing anything. The shift is
	 * windowStep * 20 taken before windowStep increments, so starting from 0 the five steps move
	 * by 0, 20, 40, 60 and 80 px, 200 px in total, and desk.animating is cleared when windowStep
	 * reaches 5.
	 */
	public void drawWindowAnimation(CardSprite background,
			BaseButton cancelButton, BaseButton cancelAutoPlayButton,
			BaseButton continueButton, BaseButton MessageButton1, DeskScreen desk)

	{
		try {
			// background is dereferenced here first, so a null background throws before anything
			// moves; the exception is logged and windowStep does not advance.
			Logger.log("触摸天窗消失动画     " + background.y);
			// The sprite's y is a short, so the result is cast back after the subtraction.
			background.y = (short) (background.y - windowStep * 20);
			cancelButton.setY(cancelButton.getY() - windowStep * 20);
			cancelAutoPlayButton.setY(cancelAutoPlayButton.getY() - windowStep
					* 20);
			continueButton.setY(continueButton.getY() - windowStep * 20);
			MessageButton1.setY(MessageButton1.getY() - windowStep * 20);

			windowStep += 1;
			if (windowStep == 5) {
				desk.animating = false;
			}
		} catch (Exception err) {
			Logger.log("Exception in drawWindowAnimation err:" + err.toString());
		}
	}

	/**
	 * Draws the closing window background when present and logs any failure.
	 */
	public void drawWindowClose(Canvas canvas, CardSprite background) {
		if (background != null) {
			try {
				background.draw(canvas);
			} catch (Exception err) {
				Logger.log("Exception in DrawWindowClose err:" + err.toString());
			}
		}

	}

	/**
	 * Draws the autoPlayBg sprite when present and logs any failure.
	 */
	public void drawCancelAutoPlay(Canvas canvas, CardSprite autoPlayBg,
			DeskScreen desk) {
		if (autoPlayBg != null) {
			try {
				autoPlayBg.draw(canvas);
			} catch (Exception err) {
				Logger.log("Exception in drawCancelTuoGuan err:" + err.toString());
			}
		}
	}

	/**
	 * Uses a white paint four points below textSize; images go to the tipsImage anchor and plain
	 * text to the tip anchor. A null tipText makes equals throw, which is caught and logged.
	 */
	public void drawTips(Canvas canvas, FloatText tips, String tipText,
			DeskScreen desk) {
		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(GameDeskDraw.this.textSize - 4);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			// "1", "2" and "3" select a prepared tip image, anything else is shown as text
			if (tipText.equals("1")) {
				tips.drawFloatingSprite(canvas, desk.meipaiImage,
						layout.tipsImageLeft, layout.tipsImageTop, paint);
			} else if (tipText.equals("2")) {
				tips.drawFloatingSprite(canvas, desk.feifaImage,
						layout.tipsImageLeft, layout.tipsImageTop, paint);
			} else if (tipText.equals("3")) {
				tips.drawFloatingSprite(canvas, desk.unableCallImage,
						layout.tipsImageLeft, layout.tipsImageTop, paint);
			} else {
				tips.drawFloatingText(canvas, tipText,
						layout.tipLeft, layout.tipTop,
						paint);
			}
		} catch (Exception err) {
			Logger.log("Exception in drawTips err:" + err.toString());
		}
	}

	/**
	 * Draws a plain waiting message at the same tip anchor, color and size that drawTips uses for
	 * text, so both look alike and overlap if drawn in the same frame.
	 */
	public void drawWaitTip(Canvas canvas, String tip) {
		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize - 4);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			canvas.drawText(tip, layout.tipLeft, layout.tipTop, paint);
		} catch (Exception err) {
			Logger.log("Exception in drawWaitTip err:" + err.toString());
		}
	}

    /**
     * Draws the chat bubble background and its message in black. Text x is toastBg.x + alwaysWidth
     * * 1.6; lines sit below toastBg.y at alwaysHeight / 3 times 5, 7 or 9, times 1.5. With
     * alwaysHeight = 30 the two-line layout uses offsets 75 and 135, and a single line sits
     * between them at 105.
     */
    public void drawChatToast(Canvas canvas, CardSprite toastBg, String toastMessage) {
        try {
            Paint paint = new Paint();
            paint.setTextSize(textSize - 2);
            paint.setColor(Color.BLACK);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            if (toastBg != null) {
                toastBg.draw(canvas);
            }
            // A null toastBg skips the background but makes the text positioning throw, which the
            // catch logs.
            if (toastMessage != null) {
                // long messages are split over two lines after 12 characters
                if (toastMessage.length() > 12) {
                    canvas.drawText(toastMessage.substring(0, 12), toastBg.x
                            + (int) (layout.alwaysWidth * 1.6), toastBg.y + (int) (layout.alwaysHeight / 3 * 5 * 1.5),
                            paint);
                    canvas.drawText(toastMessage.substring(12, toastMessage
                            .length()), toastBg.x + (int) (layout.alwaysWidth * 1.6), toastBg.y
                            + (int) (layout.alwaysHeight / 3 * 9 * 1.5), paint);
                } else {
                    paint.setTextSize(textSize + 2);
                    canvas.drawText(toastMessage, toastBg.x + (int) (layout.alwaysWidth * 1.6),
                                    toastBg.y + (int) (layout.alwaysHeight / 3 * 7 * 1.5), paint);
                }
            }
        } catch (Exception err) {
            Logger.log("Exception in drawChatToast err:" + err.toString());
        }
    }
}
