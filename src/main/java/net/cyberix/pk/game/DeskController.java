/*
 * Runs one card-game desk: it draws every frame from the shared DeskScreen state, turns touch
 * events into button presses and card plays, and applies server packets chosen by their round
 * code. A press is recorded as pressedId on touch down, dropped on move if the finger leaves the
 * button, and acted on in playSelected on touch up. Outgoing packets are built by PacketSender and
 * handed to the DeskCallback, which must be set before drawing, touches or packets reach code that
 * uses it. The countdown, the message handler and the match overlay call back into this object for
 * timeouts, ticks, seat events and overlay items, and destroyDesk releases every part.
 */
package net.cyberix.pk.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;

import app.audio.Card;
import app.audio.CardCounterView;
import app.audio.DeskLayout;
import app.audio.GameState;
import app.audio.HandView;
import app.audio.MahjongTableView;
import app.audio.ScoreSheet;
import app.core.Countdown;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.core.ReduceTimer;
import app.game.deal.GameMessageHandler;
import app.game.deal.PacketSender;
import app.match.GoodsManager;
import app.match.MatchManager;
import app.match.MatchManager2;
import app.match.MatchMessageHandler;
import app.match.MatchOverlay;
import app.match.MatchPriceList;
import app.match.MatchPricePool;
import app.match.MatchRequestBuilder;
import app.match.MatchView;
import app.match.PackPopup;
import app.match.PrizePopup;
import app.match.PriceAnimation;
import app.match.SystemMessage;
import app.match.WinnerAnimation;
import app.overlay.AnimationMessage;
import app.overlay.BaseButton;
import app.overlay.FloatText;
import app.overlay.RollTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

/**
 * Listens for game actions, countdown events, per-second reduce ticks and overlay item selections.
 * Each callback writes flags into deskInfo, and draw turns them into pixels on the next frame, so
 * most handlers here change state rather than draw.
 */
public class DeskController implements
        GameMessageHandler.ActionListener,
        Countdown.CountdownListener,
        ReduceTimer.ReduceListener,
        MatchOverlay.ItemSelectListener {
    /**
     * Kept to build a new ScoreSheet when a settlement packet arrives; cleared in destroyDesk.
     */
    private Context context;
    /**
     * Screen rectangles used by the touch hit tests and passed to deskInfo.reinit when the desk is
     * reset between hands.
     */
    private DeskLayout layout;
    /**
     * Shared desk state. draw reads it; touch handling, packet handling and the timer callbacks
     * write it; the constructor also hands it to CardAnalyzer, MahjongTableView, HandView and the
     * match singletons.
     */
    public DeskScreen deskInfo;
    private GameDeskDraw painter;
    /**
     * Parses packet bodies into deskInfo and is given this controller as its listener in the
     * constructor.
     */
    private GameMessageHandler messageHandler;
    /**
     * Builds outgoing byte packets; its tableId is refreshed from packet.flags on every command 6.
     */
    private PacketSender messageBuilder;
    /**
     * Host bridge for sending packets, codes and commands and for showing chat, reports and
     * panels; null until setCallback and again after destroyDesk.
     */
    private DeskCallback callback;

    private ReduceTimer tickTimer;

    /**
     * The one timer shared by turn prompts and the continue prompts. A remaining value of 10 marks
     * continue-prompt mode, which onReduceTimer and onCountdownStart read to choose how the avatar
     * digit is set.
     */
    private Countdown countdown;

    /**
     * The player's own hand. Cards whose isLocked is true form the current selection, read by the
     * call, play, pass and reselect buttons and cleared after each of them.
     */
    private HandView deckArea;
    /**
     * Its active flag makes draw show deskInfo.tipText; code sets tipText first and then active.
     */
    private FloatText tipBox;
    /**
     * Classifies a chosen set of cards into a pattern type and checks it against the previous play
     * described in deskInfo.
     */
    private CardAnalyzer cardRules;
    /**
     * Lays out and draws discards and played cards per relative seat, 0 for the player and 1 to 3
     * for the others.
     */
    private MahjongTableView handCards;
    /**
     * Card-count panels for relative seats 1, 2 and 3. Their counts come from players[i].cardsLeft
     * on commands 1 and 6 and are set to zero, with no call card, on settlement.
     */
    private CardCounterView opponentPanel1;
    private CardCounterView opponentPanel2;
    private CardCounterView opponentPanel3;
    /**
     * The player's own panel; it shows the card the player called, set by the call button or the
     * 0x32 timeout and cleared on settlement.
     */
    private CardCounterView callPanel;

    /**
     * Null until the first settlement packet, and replaced at the start of each new series of
     * rounds. The report close hit test checks it for null before acting.
     */
    private ScoreSheet scoreRecord;

    private Paint paint;
    /**
     * Hit tester passed to the match overlay when it is fetched in the constructor.
     */
    private HitTester settings;

    /**
     * Frame counter for the animated waiting text; it runs 0 to 79 and is reset to 0 whenever a
     * waiting state begins.
     */
    byte tick = 0;

    /**
     * Stores the bridge and also gives it to the MatchManager singleton, so match traffic goes out
     * through the same callback.
     */
    public void setCallback(DeskCallback cb) {
        this.callback = cb;
        MatchManager.getInstance().setSender(callback);
    }

    /**
     * Parts are created in dependency order: layout before DeskScreen, and deskInfo before
     * CardAnalyzer, MahjongTableView and HandView, which take it as an argument.
     */
    public DeskController(Context ctx) {
        this.context = ctx;
        messageHandler = new GameMessageHandler(ctx);
        messageHandler.setListener(this);
        messageBuilder = new PacketSender();
        layout = new DeskLayout(ctx);
        settings = new HitTester(ctx);
        deskInfo = new DeskScreen(ctx, layout);
        painter = new GameDeskDraw(ctx);
        countdown = new Countdown();
        countdown.setListener(this);
        tipBox = new FloatText();
        cardRules = new CardAnalyzer(deskInfo);
        handCards = new MahjongTableView(ctx, deskInfo);
        // 左边
        opponentPanel1 = new CardCounterView(layout.cardBackPlayer1Left, layout.cardBackPlayer1Top, ctx);
        // 上面
        opponentPanel2 = new CardCounterView(layout.cardBackPlayer2Left, layout.cardBackPlayer2Top, ctx);
        // 右边
        opponentPanel3 = new CardCounterView(layout.cardBackPlayer3Left, layout.cardBackPlayer1Top, ctx);
        // 自己
        callPanel = new CardCounterView(layout.cardBackPlayer0Left, layout.cardBackPlayer0Top, ctx);
        deckArea = new HandView(deskInfo, ctx);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // Resets the shared match price pool each time a desk is built.
        MatchPricePool.getInstance(
                null).reset();

        // The overlay is destroyed first and then fetched again with the same arguments before
        // this controller is registered as its item listener; every later call in this class
        // passes nulls.
        MatchOverlay.getInstance(
                ctx,
                layout,
                settings,
                deskInfo
        ).destroy();

        MatchOverlay.getInstance(
                ctx,
                layout,
                settings,
                deskInfo
        ).setListener(this);


        // Points the match singletons at this desk's state and releases MatchManager2.
        MatchMessageHandler.getInstance().setGameView(deskInfo);
        MatchManager.getInstance().setTable(deskInfo);
        MatchManager2.getInstance().release();

    }

    /**
     * Paints back to front, so a later call covers an earlier one: background, clock, discards,
     * base info, own panel, hand, action buttons, ready sprites, timer, opponents, played cards,
     * info popups, animations, start buttons, waiting text, the scaled overlay layer, then the
     * menu window, rules and chat. Any exception is logged and the rest of that frame is skipped.
     */
    public void draw(Canvas canvas) {

        try {
            // A paused desk draws nothing, not even the background; dealMessage clears this flag
            // if handling a packet throws.
            if (deskInfo.paused)
                return;

            painter.drawWindowStub(canvas, deskInfo.gameBg);
            // When the overlay raises ready, one query request is sent and the flag is cleared at
            // once, so each raise yields one request.
            if (MatchOverlay
                    .getInstance(null, null, null, null).ready) {
                this.callback.sendBytes(MatchRequestBuilder
                        .getInstance().buildQueryRequest());
                MatchOverlay
                        .getInstance(null, null, null, null).ready = false;
            }

            painter.drawClock(canvas, deskInfo);

            if (deskInfo.handsSorted) {
                handCards.drawDiscards(canvas);
            }

            painter.drawBaseInfo(canvas, deskInfo);

            painter.drawPlayerZero(canvas, deskInfo,callPanel);
            // The hand is drawn through its animation only after the deal has set cardsDealt.
            if (deskInfo.cardsDealt) {
                deckArea.drawAnimated(canvas, handCards);
            }
            if (deskInfo.showHandCards) {
                painter.drawCards(canvas, deskInfo);
            }

            if (deskInfo.showSideCards) {
                painter.drawCardsSide(canvas, deskInfo);
            }

            // 绘画特效用精灵
            for (byte i = 0; i < 4; i++) {
                if (deskInfo.readyImages[i].visible) {
                    deskInfo.readyImages[i].draw(canvas);
                }
            }
            // The cancel-auto-play control shows while timerVisible is on or after two
            // timer-driven steps: advanceCounter(true) moves stepCounter 0 to 1 to 2, and 2 passes
            // the test. Any touch sets stepCounter back to 0.
            if (deskInfo.timerVisible || deskInfo.stepCounter > 1) {
                painter.drawCancelAutoPlay(canvas, deskInfo.cancelTuoguanImage, deskInfo);
            }

            if (tipBox.active) {
                painter.drawTips(canvas, tipBox, deskInfo.tipText, deskInfo);
            }

            if (deskInfo.timerRunning) {
                painter.drawTimer(canvas, deskInfo.avatar, countdown);
            }
            painter.drawPlayerOne(canvas, deskInfo, opponentPanel1, deskInfo.hoverPlayer1);
            painter.drawPlayerTwo(canvas, deskInfo, opponentPanel2, deskInfo.hoverPlayer2);
            painter.drawPlayerThree(canvas, deskInfo, opponentPanel3, deskInfo.hoverPlayer3);

            handCards.drawOutcards(canvas);
            painter.drawWarnIcons(canvas, deskInfo);

            painter.drawPlayerOneInfo(canvas, deskInfo, deskInfo.hoverPlayer1);
            painter.drawPlayerTwoInfo(canvas, deskInfo, deskInfo.hoverPlayer2);
            painter.drawPlayerThreeInfo(canvas, deskInfo, deskInfo.hoverPlayer3);
            if (deskInfo.bombAnimating) {
                painter.drawBombAnimation(canvas, deskInfo);
            }
            if (deskInfo.fireAnimating) {
                painter.drawFireAnimation(canvas, deskInfo);
            }
            painter.drawEffects(canvas, deskInfo);

            // The begin screen shows begin and back; the continue screen below shows continue and
            // back, drawing the same back button.
            if (deskInfo.showBegin) {
                canvas.drawBitmap(deskInfo.beginButton.getCurrentBitmap(),
                        (int) deskInfo.beginButton.getX(),
                        (int) deskInfo.beginButton.getY(), null);

                canvas.drawBitmap(deskInfo.backButton.getCurrentBitmap(),
                        (int) deskInfo.backButton.getX(),
                        (int) deskInfo.backButton.getY(), null);
            }
            if (deskInfo.showContinue) {
                canvas.drawBitmap(deskInfo.continueButton.getCurrentBitmap(),
                        (int) deskInfo.continueButton.getX(),
                        (int) deskInfo.continueButton.getY(), null);

                canvas.drawBitmap(deskInfo.backButton.getCurrentBitmap(),
                        (int) deskInfo.backButton.getX(),
                        (int) deskInfo.backButton.getY(), null);
            }

            // 绘制等待状态

            if (deskInfo.waitingJoin) {
                if (tick / 20 == 0) {
                    painter.drawWaitTip(canvas, "等待其他用户进入游戏");
                } else if (1 == tick / 20) {
                    painter.drawWaitTip(canvas, "等待其他用户进入游戏.");
                } else if (2 == tick / 20) {
                    painter.drawWaitTip(canvas, "等待其他用户进入游戏..");
                } else if (3 == tick / 20) {
                    painter.drawWaitTip(canvas, "等待其他用户进入游戏...");
                }
                if (79 == tick) {
                    tick = 0;
                } else {
                    tick++;
                }
            }
            // The same dot cycle as the join wait. If both waiting flags are set, tick advances
            // twice in one frame.
            if (deskInfo.waitingRestart) {
                if (tick / 20 == 0) {
                    painter.drawWaitTip(canvas, "等待其他用户重新开局");
                } else if (1 == tick / 20) {
                    painter.drawWaitTip(canvas, "等待其他用户重新开局.");
                } else if (2 == tick / 20) {
                    painter.drawWaitTip(canvas, "等待其他用户重新开局..");
                } else if (3 == tick / 20) {
                    painter.drawWaitTip(canvas, "等待其他用户重新开局...");
                }
                if (79 == tick) {
                    tick = 0;
                } else {
                    tick++;
                }
            }

            // The overlay layer is drawn under scaleMatrix, so its items use unscaled coordinates.
            // That is why touches sent to PriceAnimation and MatchOverlay are divided by SCALE_X
            // and SCALE_Y.
            canvas.save();
            canvas.setMatrix(deskInfo.scaleMatrix);

            // 画中奖动画
            WinnerAnimation.getInstance().draw(canvas);

            if (MatchOverlay
                    .getInstance(null, null, null, null).showMoneyBox) {
                PriceAnimation.getInstance().draw(canvas);
            }

            // 画系统消息！
            SystemMessage.getInstance().draw(canvas);

            // 画滚动条！
            RollTip.getInstance().draw(canvas);
            // 画渐变提示！
            AnimationMessage.getInstance().drawMessages(canvas);
            // The overlay toast is drawn while its paused flag is set. The flag is cleared once
            // more than 3000 ms have passed since startTime, but the toast is still drawn on that
            // frame.
            if (MatchOverlay
                    .getInstance(null, null, null, null).paused) {
                if (System.currentTimeMillis()
                        - MatchOverlay
                        .getInstance(null, null, null, null).startTime > 3000) {
                    MatchOverlay
                            .getInstance(null, null, null, null).paused = false;
                }
                MatchOverlay.getInstance(null, null, null, null)
                        .drawChatToast(
                                canvas,
                                MatchOverlay
                                        .getInstance(null, null, null, null).pendingText
                        );
            }

            // The money box is given the count that getMyGoodNum(3) returns, cast to short.
            MatchOverlay
                    .getInstance(null, null, null, null)
                    .drawMoneyBox(
                            canvas,
                            (short) GoodsManager.getInstance()
                                    .getMyGoodNum(3)
                    );

            MatchOverlay
                    .getInstance(null, null, null, null)
                    .drawBigPrizeButton(canvas);

            MatchOverlay.getInstance(null, null, null, null)
                    .drawMatchButton(canvas);


            canvas.setMatrix(deskInfo.scaleMatrix2);

            canvas.restore();

            // 绘制窗口
            if (deskInfo.windowOpen) {
                painter.drawWindowOpen(canvas, deskInfo.windowOpenImage, deskInfo.chatButton,
                        deskInfo.tuoguanButton,
                        deskInfo.settingButton, deskInfo.recordButton, deskInfo.ruleButton, deskInfo.packButton);
                if (System.currentTimeMillis() - deskInfo.windowOpenTime > 5000) {
                    deskInfo.windowOpen = false;
                }
            } else {
                painter.drawWindowClose(canvas, deskInfo.windowCloseImage);
            }

            // 显示规则！
            if (deskInfo.showRule) {
                painter.drawRule(canvas, deskInfo.szruleImage);
            }


            // 绘制聊天
            if (deskInfo.chatVisible) {
                // The chat bubble hides 3000 ms after chatTime but is still drawn on the frame
                // that clears it.
                if (System.currentTimeMillis() - deskInfo.chatTime > 3000) {
                    deskInfo.chatVisible = false;
                }
                painter.drawChatToast(canvas, deskInfo.chatBox, deskInfo.chatText);
            }
            // 提示超时后隐藏
            if (deskInfo.wealthShown1 ||
                    deskInfo.wealthShown2 ||
                    deskInfo.wealthShown3 ||
                    deskInfo.wealthShown4 ||
                    deskInfo.wealthShown5 ||
                    deskInfo.wealthShown6) {
                if (System.currentTimeMillis() - deskInfo.infoTime > 6000) {
                    deskInfo.wealthShown1 = false;
                    deskInfo.wealthShown2 = false;
                    deskInfo.wealthShown3 = false;
                    deskInfo.wealthShown4 = false;
                    deskInfo.wealthShown5 = false;
                    deskInfo.wealthShown6 = false;
                }

            }
            // 绘制战绩
            if (deskInfo.showReport) {
                this.callback.showCards(scoreRecord.buildReport(deskInfo), 1);

                deskInfo.showReport = false;
            }

        } catch (Exception err) {

            Logger.log("in draw err:" + err.toString());
        }
    }

    /*
    触屏事件
     */
    public void onTouchEvent(MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            deskInfo.waitSeconds = 15;
            deskInfo.timerVisible = false;
            deskInfo.stepCounter = 0;
            deskInfo.passCount = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(x, y);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("err in onTouch:" + e.toString());// 出现异常时输出日志信息
        }
    }

    /**
     * Closes the menu window on any tap outside it. Touches in the hand zone only hover the hand;
     * all others are tested against the window buttons, rule panel, close button, report close
     * box, overlay and action buttons, in that order.
     */
    private void onTouchDown(float x, float y) {
        if (deskInfo.windowOpen &&
                (!GameUtils.isPointInRect(
                        layout.windowOpenLeft,
                        layout.windowOpenTop,
                        layout.windowOpenWidth,
                        layout.windowOpenHeight,
                        x, y))) {
            deskInfo.windowOpen = false;
        }

        // Every touch down, including one on the hand, reaches PriceAnimation in unscaled
        // coordinates.
        PriceAnimation.getInstance().onTouch(x / GameConfig.SCALE_X, y / GameConfig.SCALE_Y);

        // The hand zone starts CARD_FLAG times SCALE_Y above ownCardInhandTop; a touch there skips
        // every button test in the else branch.
        if (y > layout.ownCardInhandTop - GameConfig.SCALE_Y
                * GameConfig.CARD_FLAG) {
            deckArea.hoverAt((int) x, (int) y);
        } else {
            // The window buttons sit in one row at chatNormalLeft plus k times chatNormalDistance:
            // chat k=0, auto-play 1, settings 2, record 3, rules 4, pack 5. Each hit sets the
            // matching pressed flag and button state 1, and most also set pressedId.
            if (deskInfo.windowOpen && GameUtils.isPointInRect(
                    layout.chatNormalLeft,
                    layout.chatNormalTop,
                    layout.windowbuttonWidth,
                    layout.windowbuttonHeight,
                    x, y)) {
                deskInfo.chatPressed = true;
                deskInfo.chatButton.setState((byte) 1);
                deskInfo.pressedId = deskInfo.chatButton.getType();
            }
            if (deskInfo.windowOpen && GameUtils.isPointInRect(
                    layout.chatNormalLeft + layout.chatNormalDistance * 2,
                    layout.chatNormalTop,
                    layout.windowbuttonWidth,
                    layout.windowbuttonHeight,
                    x, y)) {
                deskInfo.settingPressed = true;
                deskInfo.settingButton.setState((byte) 1);
                deskInfo.pressedId = deskInfo.settingButton.getType();
            }


            if (deskInfo.windowOpen && GameUtils.isPointInRect(
                    layout.chatNormalLeft + layout.chatNormalDistance * 5,
                    layout.chatNormalTop,
                    layout.windowbuttonWidth,
                    layout.windowbuttonHeight,
                    x, y)) {
                deskInfo.packPressed = true;
                deskInfo.packButton.setState((byte) 1);
                deskInfo.pressedId = deskInfo.packButton.getType();
            }

            // The record button can be pressed only from state 0. Settlement sets it to 2 when an
            // old record is released, and the fourth round sets it back to 0.
            if ((deskInfo.recordButton.getState() == 0) &&
                    deskInfo.windowOpen && GameUtils.isPointInRect(
                    layout.chatNormalLeft + layout.chatNormalDistance * 3,
                    layout.chatNormalTop,
                    layout.windowbuttonWidth,
                    layout.windowbuttonHeight,
                    x, y)) {
                Logger.log("zhanjibutton-->zhanjiButton.getState=" + deskInfo.recordButton);
                deskInfo.recordPressed = true;
                deskInfo.recordButton.setState((byte) 1);
                deskInfo.pressedId = deskInfo.recordButton.getType();
            }


            // The auto-play button sets no pressedId; its release is handled by the tuoguanPressed
            // flag in onTouchUp. Every touch that misses it hides the timer, sets stepCounter to 0
            // and restores the 15 second wait.
            if (deskInfo.windowOpen && GameUtils.isPointInRect(
                    layout.chatNormalLeft + layout.chatNormalDistance,
                    layout.chatNormalTop,
                    layout.windowbuttonWidth,
                    layout.windowbuttonHeight,
                    x, y)) {
                deskInfo.tuoguanPressed = true;
                deskInfo.tuoguanButton.setState((byte) 1);
            } else {
                deskInfo.timerVisible = false;
                advanceCounter(false);
                deskInfo.waitSeconds = 15;
            }


            // The rules panel opens on press rather than on release. A later touch outside
            // ruleButton's bounds closes it.
            if (deskInfo.windowOpen && GameUtils.isPointInRect(
                    layout.chatNormalLeft + layout.chatNormalDistance * 4,
                    layout.chatNormalTop,
                    layout.windowbuttonWidth,
                    layout.windowbuttonHeight,
                    x, y)) {
                deskInfo.showRule = true;
                deskInfo.ruleButton.setState((byte) 1);
                deskInfo.pressedId = deskInfo.ruleButton.getType();
            }
            if (deskInfo.showRule && !GameUtils.isPointInRect(
                    deskInfo.ruleButton.getX(),
                    deskInfo.ruleButton.getY(),
                    deskInfo.ruleButton.getWidth(),
                    deskInfo.ruleButton.getHeight(),
                    x,
                    y)) {
                deskInfo.showRule = false;
            }

            // The closed-window button opens the menu and stamps the time that draw uses for its 5
            // second auto-close.
            if (GameUtils.isPointInRect(
                    layout.windowCloseButtonLeft,
                    layout.windowCloseButtonTop,
                    layout.windowCloseButtonWidth,
                    layout.windowCloseButtonHeight,
                    x, y)) {
                deskInfo.windowOpen = true;
                deskInfo.windowOpenTime = System.currentTimeMillis();
            }

            // The report close box is hit only strictly inside its edges and only when a score
            // sheet exists; the callback closes the report with type 2.
            if ((null != scoreRecord) && (x > layout.zhanjiFrameCloseLeft) &&
                    (x < (layout.zhanjiFrameCloseLeft + layout.zhanjiFrameCloseWidth))
                    && (y > layout.zhanjiFrameCloseTop) && (y < (layout.zhanjiFrameCloseTop + layout.zhanjiFrameCloseHeight))
                    ) {
                this.callback.showCards(null, 2);
                deskInfo.showReport = false;
            }

            // The overlay sees the touch in unscaled coordinates. selectCard and
            // updateSelectButtons then run in order, and a later hit overwrites the pressedId set
            // by an earlier one.
            MatchOverlay
                    .getInstance(null, null, null, null).onTouch(x / GameConfig.SCALE_X, y / GameConfig.SCALE_Y);
            selectCard(x, y);
            updateSelectButtons(x, y);
        }
    }

    /**
     * Dragging is forwarded to the hand first. A pressed button is then checked so that leaving
     * its bounds cancels the press.
     */
    private void onTouchMove(float x, float y) {
        deckArea.dragSelected((int) x, (int) y, handCards);
        if (-1 != deskInfo.pressedId) {
            moveSelectedButton(x, y);
        }

    }

    /**
     * The hand handles the release first, so a card play or drag ends before any button acts. The
     * three head flags are then cleared and set again only for the head under the finger, so an
     * info panel stays open until the next release.
     */
    private void onTouchUp(float x, float y) {
        deckArea.touchUp((int) x, (int) y, deskInfo.myTurn, callback, handCards, tipBox, countdown, deckArea);

        deskInfo.hoverPlayer2 = false;
        deskInfo.hoverPlayer3 = false;
        deskInfo.hoverPlayer1 = false;
        // 查看用户信息！
        if (GameUtils.isPointInRect(
                layout.player1HeadLeft, layout.player1HeadTop, layout.imageheadWidth, layout.imageheadHeight, x, y)) {
            deskInfo.hoverPlayer1 = true;
        }
        if (GameUtils.isPointInRect(
                layout.player2HeadLeft, layout.player2HeadTop, layout.imageheadWidth, layout.imageheadHeight, x, y)) {
            deskInfo.hoverPlayer2 = true;
        }
        if (GameUtils.isPointInRect(
                layout.player3HeadLeft, layout.player3HeadTop, layout.imageheadWidth, layout.imageheadHeight, x, y)) {
            deskInfo.hoverPlayer3 = true;
        }

        // playSelected sets pressedId back to -1, so one press acts once.
        if (-1 != deskInfo.pressedId) {
            playSelected(deskInfo.pressedId);
        }


        // Releasing auto-play closes the menu and flips timerVisible. When it comes on,
        // stepCounter 2, passCount 2 and waitSeconds 2 are the same values that two missed
        // timeouts reach in onTimeout, so the effect matches that build-up.
        if (deskInfo.tuoguanPressed) {
            deskInfo.windowOpen = false;
            deskInfo.tuoguanPressed = false;

            deskInfo.tuoguanButton.setState((byte) 0);

            deskInfo.timerVisible = !deskInfo.timerVisible;
            if (deskInfo.timerVisible) {
                deskInfo.stepCounter = 2;
                deskInfo.passCount = 2;
                deskInfo.waitSeconds = 2;

            } else {
                deskInfo.stepCounter = 0;
                deskInfo.waitSeconds = 15;
            }
        }
        if (deskInfo.settingPressed) {
            deskInfo.windowOpen = false;
            deskInfo.settingPressed = false;
            deskInfo.settingButton.setState((byte) 0);
            this.callback.showPanel();
        }
        // The pack popup opens or closes only while the money box is shown and the popup has a
        // root view; each release flips it.
        if (deskInfo.packPressed) {
            deskInfo.windowOpen = false;
            deskInfo.packPressed = false;
            deskInfo.packButton.setState((byte) 0);
            if (MatchOverlay.getInstance(null, null, null, null).showMoneyBox
                    && PackPopup.getInstance(null).getRootView() != null) {
                if (!PackPopup.getInstance(null).getPopupWindow().isShowing()) {
                    PackPopup.getInstance(null).getPopupWindow().showAtLocation(
                            PackPopup.getInstance(null).getRootView(), Gravity.CENTER, 0, 0);
                } else {
                    PackPopup.getInstance(null).getPopupWindow().dismiss();
                }
            }
        }
        // Setting showReport makes the next draw build and show the report.
        if (deskInfo.recordPressed) {
            deskInfo.windowOpen = false;
            deskInfo.recordPressed = false;
            deskInfo.showReport = true;
            deskInfo.recordButton.setVisible(true);
            deskInfo.recordButton.setState((byte) 0);
        }
        if (deskInfo.rulePressed) {
            deskInfo.windowOpen = false;
            deskInfo.rulePressed = false;
            deskInfo.ruleButton.setState((byte) 0);
        }
        // The chat release sends the player's own seat through sendAction.
        if (deskInfo.chatPressed) {
            deskInfo.windowOpen = false;
            deskInfo.chatPressed = false;
            deskInfo.chatButton.setState((byte) 0);
            this.callback.sendAction(deskInfo.players[0].seat);
        }

        // An overlay item is clicked on release only when the menu window is closed and the
        // overlay holds a selection.
        if ((!deskInfo.windowOpen) && (-1 != MatchOverlay.getInstance(null, null, null, null).selectedIndex)) {
            MatchOverlay
                    .getInstance(null, null, null, null).onClick(x / GameConfig.SCALE_X, y / GameConfig.SCALE_Y);
        }

        // Every button still in state 1 goes back to 0; buttons in state 2 are left alone.
        for (int i = 0; i < deskInfo.buttonList.size(); i++) {
            BaseButton btn = (BaseButton) deskInfo.buttonList.get(i);
            if (btn.getState() == 1) {
                btn.setState((byte) 0);
            }
        }
    }

    /*
        按钮点击处理
     */
    private void playSelected(short touchId) {
        Logger.log("Touch id :" + touchId);
        if (-1 == touchId) {
            Logger.log("点击的按钮处于不可点击状态");
            return;
        }

        byte seatIndex = deskInfo.players[0].gender;

        // Cleared before acting, so a later release with no new press does nothing.
        deskInfo.pressedId = -1;

        switch (touchId) {
            // Sends the call packet (type 3) with choice 0 and no card, the same packet the 0x14
            // timeout sends, then sends the code seatIndex.
            case 1:
                deskInfo.showSideCards = false;
                this.callback.sendBytes(messageBuilder.sendCall(
                        (short) 3,
                        deskInfo.players[0].seat,
                        0,
                        0
                ));
                this.callback.sendCode((short) seatIndex);
                deskInfo.guoButton.setState((byte) 0);
                break;
            // The same call packet as type 1 but with choice 2.
            case 2:
                deskInfo.showSideCards = false;
                this.callback.sendBytes(messageBuilder.sendCall(
                        (short) 3,
                        deskInfo.players[0].seat,
                        2,
                        0
                ));
                deskInfo.houButton.setState((byte) 0);
                break;
            // A card's bet packs the suit in the low 4 bits and the rank in bits 8 to 15: suit =
            // bet % 16, rank = (bet / 256) % 256, and the call card level is rank minus 3.
            // Example: bet 2565 gives suit 5, rank 10, level 7. Exactly one locked card with rank
            // below 16 is accepted; anything else shows tip 3.
            case 3: // 发送抢主
                Logger.log("-----ls - ");
                Card tmpcallcard = new Card();
                int cardchoose = 0;
                for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                    if (c.isLocked()) {
                        cardchoose = c.getBet();
                        Logger.log("----ls tmpcallcard hs = "
                                + (cardchoose % 16) + "---pm = "
                                + ((cardchoose / 256) % 256));
                        tmpcallcard.setKindAndLevel(
                                (cardchoose % 16),
                                ((cardchoose / 256) % 256) - 3);
                    }
                }
                Logger.log("----ls call = "
                        + deckArea.getSelectedCount()
                        + "..." + ((cardchoose / 256) % 256)
                );
                if ((deckArea.getSelectedCount() == 0)
                        || (deckArea.getSelectedCount() > 1)) {
                    tipBox.active = true;
                    deskInfo.tipText = "3";
                } else {
                    if ((deckArea.getSelectedCount() == 1)
                            && (((cardchoose / 256) % 256) > 15)) {
                        tipBox.active = true;
                        deskInfo.tipText = "3";
                    } else if ((deckArea.getSelectedCount() == 1)
                            && (((cardchoose / 256) % 256) < 16)) {
                        callback.sendBytes(
                                messageBuilder.sendCall(
                                        (short) 3,
                                        deskInfo.players[0].seat,
                                        1,
                                        cardchoose
                                )
                        );
                        Logger.log("----ls docall1");
                        // On a valid call the own panel shows the card, the selection is cleared
                        // and the call buttons are hidden.
                        callPanel.setCallCard(tmpcallcard);
                        Logger.log("----ls docall2");

                        for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                            if (c.isLocked()) {
                                c.setLocked(false);
                                c.setSelected(false);
                            }
                        }
                        Logger.log("----ls deskInfo.callIsVisible ");
                        deskInfo.showSideCards = false;
                    }
                }
                // The call button is reset to state 0 whether or not the call was accepted.
                deskInfo.callButton.setState((byte) 0);
                break;
            // Passing works only on the player's turn. It sends a type-7 packet with the seat,
            // hides the play buttons, clears ownMelds, stops a running timer and unlocks the
            // selection. One of two codes, seatIndex + 8 or seatIndex + 10, is picked with even
            // odds.
            case 4: // 过牌
                Logger.log("----ls pass" + deskInfo.myTurn);
                if (deskInfo.myTurn) {
                    this.callback.sendBytes(messageBuilder.sendSimple(
                            (short) 7,
                            deskInfo.players[0].seat
                    ));

                    deskInfo.showHandCards = false;
                    if (deskInfo.ownMelds.size() > 0) {

                        deskInfo.ownMelds.clear();
                    }
                    if (deskInfo.timerRunning) {
                        countdown.stop();
                        deskInfo.timerRunning = false;
                        countdown.remaining = 0;
                    }
                    for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                        if (c.isLocked()) {
                            c.setLocked(false);
                            c.setSelected(false);
                        }
                    }

                    deskInfo.passButton.setState((byte) 0);
                    Random rand = new Random();
                    if (rand.nextInt(2) == 0) {
                        this.callback.sendCode((short) (seatIndex + 8));
                    } else {
                        this.callback.sendCode((short) (seatIndex + 10));
                    }
                }
                break;
            // Unlocks and deselects every locked card in the hand; nothing is sent.
            case 5: // 重选
                deskInfo.reselectButton.setState((byte) 0);
                for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                    if (c.isLocked()) {
                        c.setLocked(false);
                        c.setSelected(false);
                    }
                }
                break;
            case 6: // 提示
                // The prompt button is reset before cardRules.advanceTurn runs; the pass path
                // below runs only when that leaves patternCount at 0.
                deskInfo.promptButton.setState((byte) 0);

                // When advanceTurn leaves patternCount at 0, the prompt acts as a pass. It sends the
                // same type-7 packet, drops the selection and stops the timer.
                cardRules.advanceTurn(deckArea);
                if (deskInfo.patternCount == 0) {
                    deskInfo.showHandCards = false;
                    tipBox.active = true;
                    deskInfo.tipText = "1";
                    if (deskInfo.ownMelds.size() > 0) {

                        deskInfo.ownMelds.clear();
                    }
                    if (deskInfo.timerRunning) {
                        countdown.stop();
                        deskInfo.timerRunning = false;
                        countdown.remaining = 0;
                    }
                    for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                        if (c.isLocked()) {
                            c.setLocked(false);
                            c.setSelected(false);
                        }
                    }
                    this.callback.sendBytes(messageBuilder.sendSimple(
                            (short) 7,
                            deskInfo.players[0].seat
                    ));
                    Random rand = new Random();
                    if (rand.nextInt(2) == 0) {
                        this.callback.sendCode((short) (seatIndex + 8));
                    } else {
                        this.callback.sendCode((short) (seatIndex + 10));
                    }
                }
                break;
            // A play works only on the player's turn. The locked cards are collected and
            // classified; an empty selection or pattern type 0 shows tip 2. When a previous play
            // exists (formerType not 0), canBeat must accept it. An accepted play stops the timer,
            // sends the arranged hand, ends the turn and lays out seat 0 again.
            case 7: // 出牌
                Logger.log("----ls outcard = " + deskInfo.myTurn);
                if (deskInfo.myTurn) {
                    ArrayList<Card> outCards = new ArrayList<Card>();
                    for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                        if (c.isLocked()) {
                            outCards.add(c);
                        }
                    }
                    // outCardsData holds the raw bets of the locked cards, while outType is filled
                    // from lastHand rather than from those cards.
                    int[] outCardsData = new int[outCards.size()];
                    int[] outType = new int[outCards.size()];

                    for (int i = 0; i < outCards.size(); i++) {
                        outCardsData[i] = ((Card) outCards.get(i)).getBet();

                        Logger.log("----ls outCard = "
                                + (((Card) outCards.get(i)).getBet() / 256)
                                % 256
                        );
                    }
                    int outCardsType = cardRules.classifyPattern(
                            deskInfo.formerType,
                            outCards.size(),
                            outCardsData
                    );

                    Logger.log("zp...type.." + outCardsType + "  outCard.size() = "
                            + outCards.size());
                    // 未选中牌出错
                    if (outCards.size() == 0) {
                        tipBox.active = true;
                        deskInfo.tipText = "2";
                    } else if (outCards.size() > 0) {
                        // 牌选择类型有错
                        if ((outCardsType == 0)) {
                            tipBox.active = true;
                            deskInfo.tipText = "2";
                        } else {
                            // 手上牌
                            for (int i = 0; i < outCards.size(); i++) {
                                outType[i] = deskInfo.lastHand[0][5 + i];
                            }
                            // 牌型不对
                            if ((!(deskInfo.formerType == 0))
                                    && (!cardRules.canBeat(outType, outCards.size(),
                                    deskInfo.lastHand[0][0], deskInfo.cardCounts,
                                    deskInfo.formerLength, deskInfo.formerType))) {
                                tipBox.active = true;
                                deskInfo.tipText = "2";
                            } else if (deskInfo.formerType == 0
                                    || cardRules.canBeat(outType, outCards.size(),
                                    deskInfo.lastHand[0][0], deskInfo.cardCounts,
                                    deskInfo.formerLength, deskInfo.formerType)) {
                                if (deskInfo.timerRunning) {
                                    countdown.stop();
                                    deskInfo.timerRunning = false;
                                    countdown.remaining = 0;
                                }
                                if (deskInfo.ownMelds.size() > 0) {

                                    deskInfo.ownMelds.clear();
                                }

                                GameState outCardsMsg = cardRules.arrangeHand(outCardsData,
                                        outCards.size(), 0, outCardsType);
                                this.callback.sendBytes(messageBuilder.send(outCardsMsg));

                                deskInfo.myTurn = false;
                                Logger.log("zp....selectPai...."
                                        + deskInfo.lastHand[0][0]);
                                // With 1 or 2 cards counted, the own warning icon is set and the
                                // code seatIndex + 30 is sent once, guarded by the warned flag.
                                if ((deckArea.getCardCount() >0)&&(deckArea.getCardCount() < 3)){
                                    deskInfo.warnFlags[0] = true;
                                    if (!deskInfo.warned) {
                                        this.callback.sendCode((short) (seatIndex + 30));
                                        deskInfo.warned = true;
                                    }
                                }
                                deskInfo.showHandCards = false;
                                Collections.sort(outCards);
                                handCards.layoutHands((byte) 0);
                                deskInfo.outReady = false;
                                deskInfo.showHandCards = false;
                            }
                        }
                    }
                }
                deskInfo.outcardButton.setState((byte) 0);
                break;
            // Begin sends the ready packet (type 16, index 1), hides the begin and back buttons,
            // starts the join-wait text from tick 0 and shows the player's ready sprite.
            case 8: // 开始
                deskInfo.busy = false;
                countdown.stop();
                deskInfo.timerRunning = false;
                this.callback.sendBytes(messageBuilder
                        .sendIndexed(
                                (short) 16,
                                deskInfo.players[0].seat,
                                (byte) 1
                        ));

                deskInfo.showBegin = false;
                deskInfo.beginButton.setVisible(false);
                deskInfo.backButton.setVisible(false);
                deskInfo.waitingJoin = true;
                tick = 0;
                deskInfo.readyImages[0].visible = true;
                break;
            // continuing is set by onTurnEnd. When it is false, the desk is reset and the ready
            // packet is sent after a 30 ms pause. Either way the buttons hide, the restart-wait
            // text starts and the ready sprite shows.
            case 9: // 继续
                deskInfo.busy = false;
                countdown.stop();
                deskInfo.timerRunning = false;
                Logger.log("zp.....isGameing....ConstVar.CONTINUE...." + deskInfo.continuing);
                if (!deskInfo.continuing) {
                    deskInfo.reinit(layout);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    this.callback.sendBytes(messageBuilder
                            .sendIndexed(
                                    (short) 16,
                                    deskInfo.players[0].seat,
                                    (byte) 1
                            ));
                }
                deskInfo.beginButton.setVisible(false);
                deskInfo.continueButton.setVisible(false);
                deskInfo.backButton.setVisible(false);
                deskInfo.showContinue = false;
                deskInfo.waitingRestart = true;
                tick = 0;
                countdown.remaining = 0;
                deskInfo.readyImages[0].visible = true;
                break;

            // Back asks the host to reset the table.
            case 15: // 返回
                deskInfo.busy = false;
                deskInfo.backButton.setState((byte) 0);
                this.callback.resetTable();
                break;
            default:
                break;
        }
    }

    /**
     * Tests begin, continue and back in that order, each only when visible and in state 0. A later
     * hit overwrites pressedId, and the log line runs on every call.
     */
    private void updateSelectButtons(float x, float y) {
        if (deskInfo.beginButton.isVisible() && GameUtils.isPointInRect(
                deskInfo.beginButton.getX(), deskInfo.beginButton.getY(),
                deskInfo.beginButton.getWidth(),
                deskInfo.beginButton.getHeight(), x, y)) {
            if (deskInfo.beginButton.getState() == 0) {
                deskInfo.pressedId = deskInfo.beginButton
                        .getType();
                deskInfo.beginButton.setState((byte) 1);
            }
        }
        if (deskInfo.continueButton.isVisible() && GameUtils.isPointInRect(
                deskInfo.continueButton.getX(), deskInfo.continueButton.getY(),
                deskInfo.continueButton.getWidth(),
                deskInfo.continueButton.getHeight(), x, y)) {
            if (deskInfo.continueButton.getState() == 0) {
                deskInfo.pressedId = deskInfo.continueButton
                        .getType();
                deskInfo.continueButton.setState((byte) 1);
            }
        }
        if (deskInfo.backButton.isVisible() && GameUtils.isPointInRect(
                deskInfo.backButton.getX(), deskInfo.backButton.getY(),
                deskInfo.backButton.getWidth(),
                deskInfo.backButton.getHeight(), x, y)) {
            if (deskInfo.backButton.getState() == 0) {
                deskInfo.pressedId = deskInfo.backButton
                        .getType();
                deskInfo.backButton.setState((byte) 1);
            }
        }
        Logger.log("selectButton 1= "
                        + deskInfo.pressedId
                        + "..."
                        + deskInfo.buttonList
                        .size()
        );
    }

    /**
     * The call buttons sit at buttonList 0 to 2 and the play buttons at 3 to 6; each group is
     * tested only while its flag is shown. The first hit stops the loop, and a hit on a state-2
     * button stops it with no press. When neither group is shown, pressedId is cleared before the
     * begin, continue and back tests run.
     */
    private void selectCard(float x, float y) {
        if (deskInfo.showSideCards || deskInfo.showHandCards) {
            if (deskInfo.showSideCards) {
                BaseButton btn;
                for (short i = 0; i < 3; i++) {
                    btn = (BaseButton) deskInfo.buttonList.get(i);
                    if (btn.isVisible()
                            && GameUtils.isPointInRect(
                            btn.getX(),
                            btn.getY(),
                            btn.getWidth(),
                            btn.getHeight(),
                            x,
                            y)) {
                        if (2 == btn.getState()) {
                            break;
                        }
                        if (btn.getState() == 0 && btn.isVisible()) {
                            deskInfo.pressedId = btn.getType();
                            Logger.log("----ls call = "
                                    + deskInfo.pressedId);
                            btn.setState((byte) 1);
                            break;
                        }

                    }
                }
            }

            if (deskInfo.showHandCards) {
                BaseButton btn;
                for (short i = 3; i < 7; i++) {
                    btn = (BaseButton) deskInfo.buttonList.get(i);
                    if (btn.isVisible()
                            && GameUtils.isPointInRect(
                            btn.getX(),
                            btn.getY(),
                            btn.getWidth(),
                            btn.getHeight(),
                            x, y)) {
                        if (2 == btn.getState()) {
                            break;
                        }
                        if (btn.getState() == 0 && btn.isVisible()) {
                            deskInfo.pressedId = btn.getType();
                            btn.setState((byte) 1);
                            break;
                        }
                    }
                }
            }
        } else {
            deskInfo.pressedId = -1;
        }
    }

    /**
     * A press is cancelled, and its button returned to state 0, once the finger moves outside that
     * button, so the later release does nothing.
     */
    private void moveSelectedButton(float x, float y) {
        Logger.log("selectButton move= "
                        + deskInfo.pressedId);

        if (-1 != deskInfo.pressedId) {
            // This index assumes each button sits at position type − 1 in deskInfo.buttonList, so
            // types 1 to 7 map to slots 0 to 6. A press id without a matching slot is tested
            // against another button's bounds, or get throws.
            BaseButton clickedBtn = (BaseButton) deskInfo.buttonList
                    .get(deskInfo.pressedId - 1); // 当前选定的按钮

            if (clickedBtn != null) {
                // 判断当前位置是否还在按钮内部
                if (!GameUtils.isPointInRect(
                        clickedBtn.getX(), clickedBtn.getY(), clickedBtn.getWidth(),
                        clickedBtn.getHeight(), x, y)) {
                    deskInfo.pressedId = -1;
                    clickedBtn.setState((byte) 0);
                }
            }
        }
    }

    /*
    消息处理
     */
    public void dealMessage(GameState packet) {
        try {
            short cmd = packet.round;
            byte seatIndex = 0;
            Logger.log("zp...cmd = " + cmd
                            + "......0x" + Integer.toHexString(packet.round)
            );
            switch (cmd) {
                // Start of a deal: waiting texts and the report close, the begin buttons and table
                // hide, and the price pool bet and buy flags clear. If any hand or meld list still
                // holds cards, the desk is reset before the handler fills it. Opponent counters
                // are refreshed and animDone is cleared so the deal animates.
                case 1:
                    deskInfo.waitingJoin = false;
                    deskInfo.waitingRestart = false;
                    // 发牌之前、关闭战绩
                    try {
                        this.callback.showCards(null, 2);
                        deskInfo.showReport = false;
                    } catch (Exception e) {
                        Logger.log("Dealmsg....showzhanji");
                    }
                    deskInfo.showBegin = false;
                    deskInfo.beginButton.setVisible(false);
                    deskInfo.backButton.setVisible(false);
                    callback.hideTable();
                    MatchPricePool.getInstance(
                            null).setBet(false);
                    MatchPricePool.getInstance(
                            null).setBuy(false);

                    deskInfo.waitingJoin = false;
                    deskInfo.waitingRestart = false;

                    if (deskInfo.ownMelds.size() > 0 ||
                            deskInfo.leftMelds.size() > 0 ||
                            deskInfo.topMelds.size() > 0 ||
                            deskInfo.seat1Cards.size() > 0 ||
                            deskInfo.seat2Cards.size() > 0 ||
                            deskInfo.seat3Cards.size() > 0 ||
                            deskInfo.rightMelds.size() > 0 // 重置所有卡片！
                            ) {
                        deskInfo.reinit(layout);
                    }

                    messageHandler.handleDealMsg1To2(packet, deskInfo, deckArea, handCards);
                    opponentPanel1.setCounter(deskInfo.players[1].cardsLeft);
                    opponentPanel2.setCounter(deskInfo.players[2].cardsLeft);
                    opponentPanel3.setCounter(deskInfo.players[3].cardsLeft);
                    deckArea.animDone = false;
                    return;
                // Before the handler runs, the per-player flags, the begin and continue buttons
                // and all four ready sprites are cleared.
                case 2:
                    deskInfo.player1Houqipao = false;
                    deskInfo.toastShown1 = false;
                    deskInfo.player2Houqipao = false;
                    deskInfo.toastShown3 = false;
                    deskInfo.toastShown4 = false;
                    deskInfo.player3Houqipao = false;
                    deskInfo.toastShown6 = false;
                    deskInfo.toastShown7 = false;
                    deskInfo.showBegin = false;
                    deskInfo.showContinue = false;
                    deskInfo.beginButton.setVisible(false);
                    deskInfo.backButton.setVisible(false);
                    deskInfo.continueButton.setVisible(false);

                    for (byte i = 0; i < 4; i++) {
                        deskInfo.readyImages[i].visible = false;
                    }
                    messageHandler.handleDealMsg2(packet, deskInfo, deckArea, countdown, callback);
                    return;
                case 3:
                    messageHandler.handleDealMsg3(packet, deskInfo, deckArea, countdown, callback, handCards,
                            callPanel, opponentPanel1, opponentPanel2, opponentPanel3);
                    return;
                // These command codes are received and ignored.
                case 4:
                case 5:
                case 7:
                case 15:
                case 17:
                case 30:
                    return;
                // Turn update. dealCount is capped at 2: 1 goes to 2, and 2 goes to 3 and back to
                // 2. Per-turn flags for pass, bomb, rocket, skip and info are cleared before the
                // handler applies the packet, so each turn starts clean.
                case 6:
                    deskInfo.dealCount++;
                    if (deskInfo.dealCount > 2) {
                        deskInfo.dealCount = 2;
                    }
                    deskInfo.player1Pass = false;
                    deskInfo.player2Pass = false;
                    deskInfo.player3Pass = false;
                    deskInfo.player1Bomb = false;
                    deskInfo.player2Bomb = false;
                    deskInfo.player3Bomb = false;
                    deskInfo.player1Rocket = false;
                    deskInfo.player2Rocket = false;
                    deskInfo.player3Rocket = false;
                    deskInfo.player1Skip = false;
                    deskInfo.player2Skip = false;
                    deskInfo.player3Skip = false;
                    deskInfo.wealthShown1 = false;
                    deskInfo.wealthShown2 = false;
                    deskInfo.wealthShown3 = false;
                    deskInfo.wealthShown4 = false;
                    deskInfo.wealthShown5 = false;
                    deskInfo.wealthShown6 = false;
                    deskInfo.player1Houqipao = false;
                    deskInfo.player2Houqipao = false;
                    deskInfo.player3Houqipao = false;
                    deskInfo.showHandCards = false;

                    messageBuilder.tableId = packet.flags;
                    Logger.log("----ls DealMsg6");
                    messageHandler.handleDealMsg6(packet, deskInfo, countdown,
                            callback, deckArea, handCards);
                    Logger.log("----ls get own cardcounts = "
                            + deckArea.getCardCount());
                    deskInfo.waitingDeal = false;
                    // The low nibble of wins is the acting seat as a bit value (1, 2, 4 or 8).
                    // When it equals the player's seat while the app is in the background, the
                    // host shows a notice.
                    if (deskInfo.inBackground) {

                        seatIndex = (byte) ((packet.wins) & 0x0F);
                        if (seatIndex == deskInfo.players[0].seat)
                            callback.showMessage("轮到您操作了...");
                    }
                    // Each opponent with melds gets its counter refreshed and its played cards
                    // laid out again at its relative seat.
                    if (deskInfo.leftMelds.size() > 0) {
                        opponentPanel1.setCounter(deskInfo.players[1].cardsLeft);
                        handCards.setLeftHand(deskInfo.leftMelds);
                        handCards.layoutHands((byte) 1);
                    }
                    if (deskInfo.topMelds.size() > 0) {
                        opponentPanel2.setCounter(deskInfo.players[2].cardsLeft);
                        handCards.setTopHand(deskInfo.topMelds);
                        handCards.layoutHands((byte) 2);
                    }
                    if (deskInfo.rightMelds.size() > 0) {
                        opponentPanel3.setCounter(deskInfo.players[3].cardsLeft);
                        handCards.setRightHand(deskInfo.rightMelds);
                        handCards.layoutHands((byte) 3);
                    }
                    return;
                // Settlement. Bomb and rocket flags and the play buttons clear, and a running
                // timer stops. On the first settlement of a series (rebuilding false), the old
                // score sheet is released and the record button disabled with state 2. A sheet is
                // made if none exists, and roundCount goes up.
                case 9: // 结算！
                    deskInfo.player1Bomb = false;
                    deskInfo.player2Bomb = false;
                    deskInfo.player3Bomb = false;
                    deskInfo.player1Rocket = false;
                    deskInfo.player2Rocket = false;
                    deskInfo.player3Rocket = false;
                    deskInfo.showHandCards = false;
                    if (deskInfo.timerRunning) {
                        countdown.stop();
                        deskInfo.timerRunning = false;
                        countdown.remaining = 0;
                    }
                    if (!deskInfo.rebuilding) {
                        if (null != scoreRecord) {
                            scoreRecord.release();
                            scoreRecord = null;
                            deskInfo.recordButton.setState((byte) 2);
                            Logger.log("战绩释放！");
                        }
                        deskInfo.rebuilding = true;
                    }

                    deskInfo.continuing = false;
                    if (null == scoreRecord) {
                        scoreRecord = new ScoreSheet(context);
                    }

                    deskInfo.roundCount++;

                    // The handler fills the sheet entry at the relative seat of the seat bit in
                    // the low nibble of wins.
                    messageHandler.handleDealMsg9(packet, deskInfo, handCards,
                            scoreRecord.players[GameUtils.relativeSeat((byte) (packet.wins & 0x0F), deskInfo.players[0].seat)]);

                    // Warning icons, counters and call cards are cleared for all seats, ready for
                    // the next deal.
                    for (byte i = 0; i < 4; i++) {
                        deskInfo.warnFlags[i] = false;
                    }
                    opponentPanel1.setCounter((byte)0);
                    opponentPanel2.setCounter((byte)0);
                    opponentPanel3.setCounter((byte)0);
                    opponentPanel1.setCallCard((Card) null);
                    opponentPanel2.setCallCard((Card) null);
                    opponentPanel3.setCallCard((Card) null);
                    callPanel.setCallCard((Card) null);
                    // After the fourth round, the record button is enabled, the thread waits 3000
                    // ms, the report is requested, roundCount returns to 0, playing ends and the
                    // price pool does its end-of-game buy and file steps.
                    if (4 == deskInfo.roundCount) {
                        deskInfo.rebuilding = false;
                        deskInfo.recordButton.setState(
                                (byte) 0);
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        deskInfo.showReport = true;
                        deskInfo.gameEndTime = System
                                .currentTimeMillis();
                        deskInfo.roundCount = 0;
                        deskInfo.playing = false;
                        if (deskInfo.inBackground) {
                            callback.showMessage("游戏结束了...");
                        }
                        MatchPricePool.getInstance(
                                null).setReady(false);
                        MatchPricePool.getInstance(
                                null).sendBuy(callback, deskInfo);
                        MatchPricePool.getInstance(
                                null).initIniFile(deskInfo, callback, true);
                    }
                    // That same seat's coins grow by its sheet score, so settlement adds to one
                    // seat's balance per packet.
                    seatIndex = GameUtils.relativeSeat((byte) (packet.wins & 0X0F), deskInfo.players[0].seat);
                    deskInfo.players[seatIndex].coins += scoreRecord.players[seatIndex].score;
                    Logger.log("金币变化1：deskInfo.players["
                            + seatIndex
                            + "].coins = "
                            + deskInfo.players[seatIndex].coins);

                    return;
                case 16:
                    messageHandler.handleDealMsg16(packet, deskInfo.players, deskInfo);
                    return;
                case 18:
                    Logger.log("收到18号指令  ！" + deskInfo.statusText);
                    return;
                // Chat. The sender is the seat bit in the low nibble of wins. The text is a GBK C
                // string at the start of packet.cards, at most 200 bytes. With a sender and pot >>
                // 16 other than 1 or 2, the text is shown at once and shot stops a second display;
                // with pot >> 16 of 1 or 2 it is shown after the bubble is placed. Without a
                // sender it is shown and then the method returns at the seat check.
                case 19: {
                    String szinfo;
                    String szinfo2 = null;
                    boolean shot = false;
                    if ((packet.wins & 0x0F) != 0) {
                        Logger.log("----ls 聊天信息1");
                        if ((packet.pot >> 16) != 1 && (packet.pot >> 16) != 2) {
                            Logger.log("----ls 聊天信息2");
                            shot = true;
                            szinfo2 = GameUtils
                                    .readGbkString(
                                            packet.cards,
                                            0,
                                            GameUtils
                                                    .cstringLength(
                                                            packet.cards,
                                                            0,
                                                            200
                                                    )
                                    );
                            szinfo = szinfo2;
                            if (szinfo.trim().compareTo("") != 0) {
                                this.callback.showChat(szinfo);
                            }
                        } else {
                            szinfo = GameUtils
                                    .readGbkString(
                                            packet.cards,
                                            0,
                                            GameUtils
                                                    .cstringLength(
                                                            packet.cards,
                                                            0,
                                                            200
                                                    )
                                    );
                        }
                    } else {
                        Logger.log("----ls 聊天信息3");
                        szinfo = GameUtils
                                .readGbkString(
                                        packet.cards,
                                        0,
                                        GameUtils
                                                .cstringLength(
                                                        packet.cards,
                                                        0,
                                                        200
                                                )
                                );
                        this.callback.showChat(szinfo);
                    }
                    byte selfSeat = deskInfo.players[0].seat;
                    seatIndex = (byte) (packet.wins & 0x0F);
                    byte chatseat = GameUtils.relativeSeat(seatIndex, selfSeat);
                    Logger.log("收到聊天消息:座位号为 st = " + seatIndex
                                    + "  chatseat=" + chatseat
                                    + " str = " + szinfo
                    );

                    // Only single seat bits place a bubble; any other value returns here after
                    // logging.
                    if (seatIndex != 0x01 && seatIndex != 0x02 && seatIndex != 0x04 && seatIndex != 0x08) {
                        return;
                    }
                    deskInfo.chatText = szinfo.trim();
                    deskInfo.chatTime = System
                            .currentTimeMillis();
                    deskInfo.chatVisible = true;
                    // The relative seat, 0 to 3, picks where the chat bubble is drawn.
                    switch (chatseat) {
                        case 0:
                            deskInfo.chatBox.x = (layout.player0ChattoastLeft);
                            deskInfo.chatBox.y = (layout.player0ChattoastTop);
                            break;
                        case 1:
                            deskInfo.chatBox.x = (layout.player1ChattoastLeft);
                            deskInfo.chatBox.y = (layout.player1ChattoastTop);
                            break;
                        case 2:
                            deskInfo.chatBox.x = (layout.player2ChattoastLeft);
                            deskInfo.chatBox.y = (layout.player2ChattoastTop);
                            break;
                        case 3:
                            deskInfo.chatBox.x = (layout.player3ChattoastLeft);
                            deskInfo.chatBox.y = (layout.player3ChattoastTop);
                            break;
                        default:
                            break;
                    }

                    // The player's own message is echoed with the own-message prefix, even when
                    // the text was already shown above.
                    if (chatseat == 0) {
                        callback.showChat("你说道："
                                + szinfo
                        );
                        return;
                    }
                    if (shot == false) {
                        this.callback.showChat(szinfo);
                    }
                    return;
                }
                // Seat suits are assigned only once the player's own seat is non-zero.
                case 20:
                    messageHandler.handleSeatAssign(packet, deskInfo.players, deskInfo);
                    if (deskInfo.players[0].seat != 0) {

                        messageHandler.assignSeatSuits(deskInfo.players);
                    }
                    return;
                case 21:
                    messageHandler.handlePlayerLeave(packet, deskInfo);
                    tipBox.active = true;
                    Logger.log("清除玩家21号指令");
                    return;
                case 22:
                    messageHandler.handleNoOp(packet, deskInfo);
                    Logger.log("发送玩家退出22号指令");
                    return;
                case 23:
                    messageHandler.markSeatReady(packet, deskInfo);
                    Logger.log("广播玩家点击OK按钮23号指令");
                    return;
                // After the handler runs, this case breaks instead of returning, so 838 reaches
                // the range check and is logged as undefined.
                case 838: // 换桌
                    Logger.log("0x346 换桌返回信息!! " + packet.pot);
                    messageHandler.handleSwapTableResult(packet);
                    break;

                case 851:
                    Logger.log("zp....353..");
                    messageHandler.handlePlayerState(packet, deskInfo);
                    return;
                default:
                    break;

            }
            // 比赛相关指令
            if (cmd > 71 && cmd < 99) {
                MatchManager.getInstance().dispatchMessage(cmd, packet);
                if (SystemMessage.getInstance().getText().length() > 0) {
                    this.callback.showChat("系统消息："
                                    + SystemMessage.getInstance().getText()
                    );
                    Logger.log("系统聊天内容："
                                    + SystemMessage.getInstance().getText()
                    );
                    SystemMessage.getInstance().clearText();
                }
            } else {
                Logger.log("收到未定义的指令，指令号为cmd = "
                                + cmd
                );
            }
        } catch (Exception err1) {
            deskInfo.paused = false;
            Logger.log("Exception in desk dealmsg err:" + err1.toString());
        }
    }

    /**
     * 倒计时处理...
     *
     * @param type
     */
    @Override
    public void onTimeout(byte type) {
        try {
            Logger.log("计时器超时!" + " type = " + type);

            if (!deskInfo.timerRunning)
                return;

            switch (type) {
                // A plain timeout counts one step toward showing the cancel-auto-play control.
                case 0x00:
                    this.advanceCounter(true);
                    break;
                // When the continue prompt expires, the player readies automatically with the same
                // reset and packet as the continue button. Unlike the button, this path clears
                // waitingRestart, so no restart-wait text appears.
                case 0x0A: // 继续
                    deskInfo.reinit(layout);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.callback.sendBytes(messageBuilder
                            .sendIndexed(
                                    (short) 16,
                                    deskInfo.players[0].seat,
                                    (byte) 1
                            ));
                    deskInfo.beginButton.setVisible(false);
                    deskInfo.continueButton.setVisible(false);
                    deskInfo.backButton.setVisible(false);
                    deskInfo.showContinue = false;
                    deskInfo.waitingRestart = false;
                    tick = 0;
                    break;
                // A missed call sends the pass call and hides the buttons. passCount sets up
                // auto-play: the first timeout shortens the wait from 15 to 10 seconds, and the
                // second to 2 seconds with timerVisible on.
                case 0x14: // 抢主操作超时
                    this.callback.sendBytes(messageBuilder
                            .sendCall(
                                    (short) 3,
                                    deskInfo.players[0].seat,
                                    0,
                                    0
                            ));
                    deskInfo.showSideCards = false;
                    deskInfo.showHandCards = false;
                    deskInfo.passCount++;
                    if (deskInfo.passCount == 1) {
                        deskInfo.waitSeconds = 10;
                    } else if (deskInfo.passCount == 2) {
                        deskInfo.waitSeconds = 2;
                        deskInfo.timerVisible = true;
                    }
                    break;
                // A missed play is handled only while outReady is set; the passCount build-up that
                // follows runs either way.
                case 0x1E: // 托管!
                    if (deskInfo.outReady) {
                        deskInfo.waitCount = 0;
                        // With formerType 0 the last card of the hand is sent alone, or nothing if
                        // the hand is empty, and outReady is cleared. Otherwise the same type-7
                        // packet as the pass button is sent.
                        if (deskInfo.formerType == 0) {

                            ArrayList<Card> outCards = new ArrayList<Card>();
                            if (deckArea.getCards().size() > 0) {
                                Card tcard = (Card) deckArea.getCards().get(
                                        deckArea.getCards().size() - 1);
                                outCards.add(tcard);
                                if (deskInfo.ownMelds.size() > 0) {
                                    deskInfo.ownMelds.clear();
                                }
                                this.callback.sendBytes(messageBuilder
                                        .sendWithPayload(
                                                (short) 7,
                                                deskInfo.players[0].seat,
                                                tcard,
                                                0
                                        ));
                            }
                            deskInfo.outReady = false;
                            deskInfo.showHandCards = false;
                            // The warning icon is set when fewer than 3 cards are counted,
                            // including an empty hand.
                            if (deckArea.getCardCount() < 3) {
                                deskInfo.warnFlags[0] = true;
                            }
                        } else {
                            this.callback.sendBytes(messageBuilder
                                    .sendSimple(
                                            (short) 7,
                                            deskInfo.players[0].seat
                                    ));
                            deskInfo.showHandCards = false;
                        }
                        for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                            if (c.isLocked()) {
                                c.setLocked(false);
                                c.setSelected(false);
                            }
                        }

                    }
                    deskInfo.passCount++;
                    if (deskInfo.passCount == 1) {
                        deskInfo.waitSeconds = 10;
                    } else if (deskInfo.passCount == 2) {
                        deskInfo.waitSeconds = 2;
                        deskInfo.timerVisible = true;
                    }
                    break;

                // Auto-call on timeout sends the call packet with choice 1 and the chosen card's
                // bet.
                case 0x32:
                    int myCard = 0;
                    // The last card of the hand is read on every pass of this loop. An empty hand
                    // never enters the loop and calls with bet 0. If several cards share that bet,
                    // the last match becomes the call card.
                    for (Card c : (LinkedList<Card>) deckArea.getCards()) {
                        if (c.getBet() == ((Card) deckArea.getCards().get(
                                deckArea.getCards().size() - 1)).getBet()) {
                            myCard = c.getBet();
                            this.callPanel.setCallCard(c);
                        }
                    }

                    deskInfo.showSideCards = false;
                    deskInfo.showHandCards = false;
                    callback.sendBytes(messageBuilder
                            .sendCall(
                                    (short) 3,
                                    deskInfo.players[0].seat,
                                    1,
                                    myCard
                            ));
                    break;
                default:
                    break;
            }

            countdown.mode = 0;
            countdown.remaining = 0;
            deskInfo.timerRunning = false;
            countdown.stop();
        } catch (Exception err) {
            Logger.log("Exception in desk doEvent_step err:" + err.toString());
        }
    }

    /**
     * stepCounter is a byte. At 127 it is set back to 1 before the increment, giving 127 to 1 to
     * 2, so it never overflows to a negative value. A call that is not from the timer sets it to
     * 0.
     */
    private void advanceCounter(boolean fromTimer) {

        if (127 == deskInfo.stepCounter) {
            deskInfo.stepCounter = 1;
        }
        if (fromTimer) {
            deskInfo.stepCounter++;
        } else {
            deskInfo.stepCounter = 0;
        }
    }

    /**
     * 刷新倒计时为刻度...
     *
     * @param value
     */
    @Override
    public void onReduceTimer(byte value) {
        // deskInfo is null after destroyDesk, which this check guards against; ticks are also
        // ignored unless the timer is flagged as running.
        try {
            if (deskInfo != null && deskInfo.timerRunning) {
                // remaining == 10 is what both continue prompts in onSeatAction set. In that mode
                // kind is value − 2, floored at 0, and code 36 is sent only for value 3 to 6.
                // Otherwise kind equals value and code 36 is sent below 5. Examples: value 6
                // gives kind 4 and sends the code; value 2 gives 0 and sends nothing.
                if (10 == countdown.remaining) {
                    deskInfo.avatar.kind = (byte) (value - 2);
                    if (deskInfo.avatar.kind > 0) {
                        if (value < 7) {
                            this.callback.sendCode((short) 36);
                        }
                    } else {
                        deskInfo.avatar.kind = 0;
                    }
                } else {
                    deskInfo.avatar.kind = value;
                    if (value < 5) {
                        this.callback.sendCode((short) 36);
                    }
                }
            }
        } catch (Exception err) {
            Logger.log("Exception in desk doReduceTimer  err:" + err.toString());
        }
    }

    /**
     * A turn's timer shows its whole wait until the first second has passed; the continue prompts
     * (remaining 10) set their own value.
     */
    @Override
    public void onCountdownStart() {
        if (10 != countdown.remaining) {
            deskInfo.avatar.kind = (byte) countdown.duration;
        }
    }

    @Override
    public void onStepTimer(byte step) {

    }

    @Override
    public void onStop() {

    }

    /**
     * code 1 reports players leaving, code 2 players without enough coins, code 3 the start of the
     * game, and code 0 the continue prompt. For codes 1 and 2, 15 - u gives the mask of seat bits:
     * u = 11 gives 4, seat bit 0x04.
     */
    @Override
    public void onSeatAction(byte code, byte u) {
        byte seatindex;
        String str = "";

        if (1 == code) // 询问游戏是否开始
        {
            Logger.log("询问游戏是否开始");
            seatindex = GameUtils.relativeSeat(
                    (byte) (15 - u),
                    deskInfo.players[0].seat
            );
            Logger.log("userQuit seatindex = "
                            + seatindex
                            + " seat = "
                            + u
            );
            if (seatindex != 0) {
                // Subtraction binds tighter than &, so this is (15 - u) & 0x0F.
                byte no_coin = (byte) (15 - u & 0x0F);
                byte v = 1;
                // v is reassigned after p increments, so it takes the values 1, 2, 4 and 8 in step
                // with p.
                for (byte p = 0; p < 4; p++, v = (byte) (1 << p)) {
                    if ((no_coin & v) > 0) {
                        seatindex = GameUtils.relativeSeat(
                                v,
                                deskInfo.players[0].seat
                        );
                        str += deskInfo.players[seatindex].name + ",";
                    }
                }
            }
            // The leave tip lists the names collected above, and every other seat is then marked
            // offline.
            deskInfo.tipText = "用户" + str + "退出了游戏";
            for (int i = 1; i < 4; i++) {
                deskInfo.players[i].online = false;
            }
            tipBox.active = true;
        } else if (2 == code) {
            str = " ";
            byte no_coin = (byte) (15 - u & 0x0F);
            Logger.log("noMoneySeat = " + no_coin);
            // When the mask holds the player's own seat bit, the player is removed through
            // kickOut.
            if ((deskInfo.players[0].seat & no_coin)
                    == deskInfo.players[0].seat) {// 用户自己的金币不够
                str += "  " + deskInfo.players[0].name;
                deskInfo.tipText = "您的金币不够房间下限,退出了房间!";
                tipBox.active = true;
                this.callback.kickOut();
            } else {
                // 提示玩家

                deskInfo.showContinue = true;
                // Otherwise the continue prompt opens with a 15 second duration, remaining 10 and
                // avatar kind 20.
                if (deskInfo.timerRunning) {
                    countdown.stop();
                    deskInfo.timerRunning = false;
                    countdown.remaining = 0;
                }
                deskInfo.lastCoinTime = System.currentTimeMillis();
                deskInfo.continueButton.setState((byte) 0);
                deskInfo.continueButton.setVisible(true);
                deskInfo.backButton.setState((byte) 0);
                deskInfo.backButton.setVisible(true);
                deskInfo.avatar.kind = 20;
                deskInfo.avatar.visible = true;
                countdown.mode = 1;
                countdown.duration = 15;
                countdown.remaining = 10;
                countdown.start();
                deskInfo.timerRunning = true;

                if (no_coin > 0) {
                    // Bits 0x01 to 0x08 are tested here, and the player's own bit is
                    // skipped.
                    for (byte p = 0; p < 4; p++) {
                        byte v = (byte) (1 << p);
                        if (v != deskInfo.players[0].seat
                                && (no_coin & v) == v) {

                            // Converts bit position p into a relative seat index from the bit
                            // position of the player's own seat.
                            seatindex = (byte) ((GameUtils
                                    .bitShiftCount((int) deskInfo.players[0].seat) + 4 - p) % 4);

                            str += deskInfo.players[seatindex].name + "  ";
                        }
                    }
                }
                deskInfo.tipText = "用户" + str + "的金币不够房间下限,退出了房间";
                tipBox.active = true;
            }
        } else if (3 == code) { // 开始发牌
            deskInfo.tipText = "游戏开始了";
            deskInfo.showBegin = false;
            deskInfo.beginButton.setVisible(false);
            deskInfo.backButton.setVisible(false);
            deskInfo.waitingJoin = false;
            deskInfo.waitingRestart = false;
            tipBox.active = true;
        } else if (0 == code) { // 提示玩家继续游戏或结束游戏！！
            // The continue prompt with a 20 second duration, remaining 10 and avatar kind 18.
            deskInfo.showContinue = true;
            deskInfo.continueButton.setState((byte) 0);
            deskInfo.continueButton.setVisible(true);

            deskInfo.backButton.setState((byte) 0);
            deskInfo.backButton.setVisible(true);

            deskInfo.avatar.kind = 18;
            deskInfo.avatar.visible = true;

            countdown.mode = 1;
            countdown.duration = 20;
            countdown.remaining = 10;
            countdown.start();
            deskInfo.timerRunning = true;
        }
    }

    /**
     * Refreshes the match overlay and touches no desk state.
     */
    public void clearGameState() {
        MatchOverlay.getInstance(
                null, null, null, null
        ).refresh();

    }

    public void onIdle() {

    }

    /**
     * Closes the report and sets continuing, so a later continue press skips the desk reset and
     * the second ready packet. Ready sprites and an open continue prompt are hidden, its timer
     * stops, and code 37 is sent.
     */
    @Override
    public void onTurnEnd() {

        this.callback.showCards(null, 2);
        deskInfo.showReport = false;
        deskInfo.pauseFlag = false;

        deskInfo.continuing = true;
        deskInfo.waitingJoin = false;
        deskInfo.waitingRestart = false;
        countdown.remaining = 0;
        for (byte i = 0; i < 4; i++) {
            deskInfo.readyImages[i].visible = false;
        }
        if (deskInfo.showContinue) {
            deskInfo.showContinue = false;
            deskInfo.continueButton.setVisible(false);
            deskInfo.beginButton.setVisible(false);
            deskInfo.backButton.setVisible(false);
            deskInfo.waitingRestart = false;
            countdown.stop();
            deskInfo.timerRunning = false;
        }

        this.callback.sendCode((short) 37);
    }

    /**
     * Stops the countdown with remaining -1 first, then releases the score sheet, layout, handler
     * and desk state and nulls each field, then tears down the match singletons. draw and the
     * touch handlers use these fields, so the controller is not used again after this.
     */
    public void destroyDesk() {
        try {
            if (null != countdown) {
                countdown.remaining = -1; // 标记计时器不再工作
                countdown.stop();
                countdown = null;
            }
            if (null != scoreRecord) {
                scoreRecord.release();
                scoreRecord = null;
            }

            if (null != tipBox) {
                tipBox = null;
            }
            if (null != layout) {
                layout.release();
                layout = null;
            }
            if (null != painter) {
                painter = null;
            }
            if (null != messageBuilder) {
                messageBuilder = null;
            }
            if (null != messageHandler) {
                messageHandler.release();
                messageHandler = null;
            }
            if (null != callback) {
                callback = null;
            }
            if (null != tickTimer) {
                tickTimer.stop();
                tickTimer = null;
            }
            if (null != deskInfo) {
                deskInfo.release();
                deskInfo = null;
            }
            if (null != context) {

                context = null;
            }
            MatchOverlay.getInstance(
                    null, null, null, null
            ).destroy();
            MatchManager.getInstance().stopTimer();
            GoodsManager.getInstance().release();
            MatchManager2.getInstance().release();
        } catch (Exception err) {
            Logger.log("Exception in destroyDesk err:" + err.toString());
        }
    }

    @Override
    public void onPauseChanged(boolean freeze) {

    }

    /**
     * index is the overlay item type: 24 money box, 25 match button, 32 big prize. selectedIndex
     * is cleared first so onTouchUp does not click it again.
     */
    @Override
    public void onSelect(short index) {
        Logger.log("Touch id :"
                        + index);
        if (-1 == index) {
            Logger.log("点击的按钮处于不可点击状态");
            return;
        }
        MatchOverlay.getInstance(null, null, null, null).selectedIndex = -1;
        switch (index) {
            // Opens chat through the host only while the money box is shown.
            case 24:
                MatchOverlay.getInstance(null, null, null, null).moneyBox
                        .setState((byte) 0);
                if (MatchOverlay.getInstance(null, null, null, null).showMoneyBox) {
                    this.callback.openChat();
                }
                break;
            case 25: // 匹配按钮
                // Toggles the match popup, centred with Gravity value 17 (CENTER) and offset 7,
                // 20. On opening it also sends command 800 with option 0x06.
                if (MatchOverlay.getInstance(null, null, null, null).showMatchButton) {
                    MatchOverlay.getInstance(null, null, null, null).matchButton
                            .setState((byte) 0);
                    if (null != MatchView.getInstance(null, null).getContentView()) {
                        if (!MatchView.getInstance(null, null).getPopupWindow()
                                .isShowing()) {
                            MatchView.getInstance(null, null).getPopupWindow()
                                    .showAtLocation(
                                            MatchView.getInstance(null, null).getContentView(),
                                            17, 7, 20);
                            this.callback.sendCommand(800, 0X06, 0, null);
                        } else {
                            MatchView.getInstance(null, null).getPopupWindow().dismiss();
                        }
                    }
                }
                break;
            case 32: // 大奖按钮
                if (MatchOverlay.getInstance(null, null, null, null).showMoneyBox) {
                    MatchOverlay.getInstance(null, null, null, null).bigPrizeButton
                            .setState((byte) 0);
                    // With the prize list active, a cancel request with 0 is sent and the list
                    // deactivated. Otherwise, if the list is locked or its first node's price is
                    // 0, a request carrying that price is sent. Either way the lock is cleared and
                    // the prize popup toggled.
                    if (MatchPriceList.getInstance().getActive()) {
                        this.callback.sendBytes(MatchRequestBuilder
                                .getInstance().buildCancelRequest(0));
                        MatchPriceList.getInstance().setActive(false);
                    } else {
                        if (MatchPriceList.getInstance().getLocked()
                                || 0 == MatchPriceList.getInstance().getNode(0)
                                .getPrice()) {
                            this.callback.sendBytes(MatchRequestBuilder
                                    .getInstance()
                                    .buildCancelRequest(
                                            (int) MatchPriceList.getInstance()
                                                    .getNode(0).getPrice()
                                    ));
                        }
                    }

                    MatchPriceList.getInstance().setLocked(false);
                    if (null != PrizePopup.getInstance(null).getContentView()) {
                        if (!PrizePopup.getInstance(null)
                                .getPopupWindow().isShowing()) { // 显示

                            PrizePopup.getInstance(null).getPopupWindow().showAtLocation(PrizePopup.getInstance(null)
                                            .getContentView(),
                                    17, 0, -20);
                        } else { // 关闭
                            PrizePopup.getInstance(null)
                                    .getPopupWindow().dismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host. showCards takes type 1 to show the report text and type 2 to close
     * it; sendBytes sends a built packet and sendCode a short event code.
     */
    public interface DeskCallback {
        public void openChat();

        public void showChat(String content);//显示聊天记录

        public void showPanel();

        public void resetTable(); // 返回按钮

        public void hideTable();

        public void sendCommand(int evt, int opt, int flag, Object data);

        public void kickOut(); // 自己的金币不够房间下限时调用

        public void showRules();

        public void showCards(StringBuffer[] str, int type);// 1-战绩界面展示
        // 2-战绩关闭
        public void showStatus();
        public void showMessage(String msg);

        public void sendTimedCommand(short taskId, long freq, long delay);

        public void sendCode(short code);

        public void sendBytes(byte[] msg);

        public void sendAction(byte msg);

    }

}
