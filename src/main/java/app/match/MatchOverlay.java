/*
 * Draws and hit-tests three desk overlay buttons (a money box, a match button and a big-prize
 * button) plus a chat bubble that shows text. One shared instance is built by getInstance from the
 * first caller's context and collaborators. destroy recycles the button bitmaps and clears that
 * instance, so a later getInstance builds a new one. onTouch marks the hit button pressed and
 * records its type in selectedIndex, and onClick passes that type to the ItemSelectListener, so
 * setListener must be called first.
 */
package app.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.game.DeskScreen;
import net.cyberix.pk.game.HitTester;
import net.cyberix.pk.game.R;

import app.audio.BitmapBuffer;
import app.audio.CardSprite;
import app.audio.DeskLayout;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.overlay.AnimationButton;
import app.overlay.AnimationButtonManager;
import app.overlay.BaseButton;

public class MatchOverlay {
    public Context context;
    public List sprites;
    public boolean ready = false;
    public boolean showMoneyBox = false;
    public boolean showMatchButton = false;
    public String pendingText = null;
    public BitmapBuffer overlay;
    public ItemSelectListener listener;
    public boolean paused = false;
    public boolean enabled = true;
    public byte state = 0;
    /**
     * -1 until a touch hits a button; after that it holds the touched button's type code (24, 25
     * or 32 from initSprites) until the next hit.
     */
    public short selectedIndex = -1;
    public BaseButton moneyBox;
    public CardSprite chatToast;
    public AnimationButton matchButton;
    public BaseButton bigPrizeButton;
    public DeskScreen callbacks;
    public DeskLayout gameState;
    public HitTester host;
    public long startTime;
    public long elapsedTime;
    public long endTime;
    public long pauseTime;
    public long lastUpdateTime;
    private static MatchOverlay instance = null;
    private Resources resources;

    /**
     * The chat bubble is set up before the buttons, and the order in which initSprites adds
     * buttons to sprites is the order onTouch scans them.
     */
    private MatchOverlay(Context context2, DeskLayout gameState2, HitTester host2, DeskScreen callbacks2) {
        this.context = context2;
        this.resources = context2.getResources();
        this.gameState = gameState2;
        this.host = host2;
        this.callbacks = callbacks2;
        if (this.sprites == null) {
            this.sprites = new ArrayList(2);
        }
        initChatToast();
        initSprites();
    }

    public void setListener(ItemSelectListener listener2) {
        this.listener = listener2;
    }

    /**
     * Creation happens under the class lock; arguments count only when no instance exists, and
     * later calls return the existing one and ignore them.
     */
    public static synchronized MatchOverlay getInstance(Context context2, DeskLayout gameState2, HitTester host2, DeskScreen callbacks2) {
        MatchOverlay matchOverlay;
        synchronized (MatchOverlay.class) {
            if (instance == null) {
                instance = new MatchOverlay(context2, gameState2, host2, callbacks2);
            }
            matchOverlay = instance;
        }
        return matchOverlay;
    }

    /**
     * Resets the match button, the same object registered with AnimationButtonManager in
     * initSprites.
     */
    public void refresh() {
        if (this.matchButton != null) {
            this.matchButton.reset();
        }
    }

    /**
     * Builds three buttons with fixed positions and type codes and adds them in the order money
     * box, match button, big-prize button. The last two reuse their pressed bitmap as the disabled
     * one, and the match button also gets the mode labels and is handed to AnimationButtonManager.
     */
    private void initSprites() {
        Resources r = this.context.getResources();
        Bitmap m0 = GameUtils.decodeRawBitmap(r, R.drawable.desk_cigarette);
        this.moneyBox = new BaseButton(1200.0f, 315.0f, (short) 24, false, m0, m0, m0);
        this.sprites.add(this.moneyBox);
        Bitmap matchNormal = GameUtils.decodeScaledBitmap(r, R.drawable.sign_up_normal, 65, 54);
        Bitmap matchPress = GameUtils.decodeScaledBitmap(r, R.drawable.sign_up_press, 65, 54);
        Bitmap matchDisable = matchPress;
        this.matchButton = new AnimationButton(20.0f, 5.0f, (short) 25, false, matchNormal, matchPress, matchDisable);
        this.matchButton.addTexts(GameConfig.MODE_LABELS);
        AnimationButtonManager.getInstance().setButton(this.matchButton);
        this.sprites.add(this.matchButton);
        Bitmap bigPrizeNormal = GameUtils.decodeRawBitmap(r, R.drawable.bigprize_normal);
        Bitmap bigPrizePress = GameUtils.decodeRawBitmap(r, R.drawable.bigprize_press);
        Bitmap bigPrizeDisable = bigPrizePress;
        this.bigPrizeButton = new BaseButton(1205.0f, 255.0f, (short) 32, false, bigPrizeNormal, bigPrizePress, bigPrizeDisable);
        this.sprites.add(this.bigPrizeButton);
        this.moneyBox.setVisible(true);
        this.matchButton.setVisible(true);
        this.bigPrizeButton.setVisible(true);
    }

    /**
     * Creates the bubble sprite once at the origin and sets its image resource; a second call only
     * reassigns the image.
     */
    private void initChatToast() {
        if (this.chatToast == null) {
            this.chatToast = new CardSprite((short) 0, (short) 0, 0);
        }
        this.chatToast.cardValue = R.drawable.chatkuang;
    }

    /**
     * Afterwards every button field and sprites are null, so touch handling and drawing need a new
     * instance from getInstance.
     */
    public void destroy() {
        if (this.chatToast != null) {
            this.chatToast.reset();
            this.chatToast = null;
        }
        if (this.moneyBox != null) {
            this.moneyBox.recycleBitmaps();
            this.moneyBox = null;
        }
        if (this.matchButton != null) {
            this.matchButton.recycleBitmaps();
            this.matchButton = null;
        }
        if (this.bigPrizeButton != null) {
            this.bigPrizeButton.recycleBitmaps();
            this.bigPrizeButton = null;
        }
        if (this.sprites != null) {
            this.sprites.clear();
            this.sprites = null;
        }
        if (this.overlay != null) {
            this.overlay.recycle();
            this.overlay = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public void onIdle() {
    }

    /**
     * Always returns true, so every touch is consumed whether or not it hits a button. A hit
     * button in state 2 ends the scan, and one in state 1 is passed over while the scan goes on.
     * One in state 0 becomes state 1 once earlier buttons in state 1 are set back to 0.
     */
    public boolean onTouch(float x, float y) {
        short spriteCount = (short) this.sprites.size();
        for (short i = 0; i < spriteCount; i++) {
            BaseButton temp = (BaseButton) this.sprites.get(i);
            if (temp.isVisible() && GameUtils.isPointInRect(temp.getX(), temp.getY(), temp.getWidth(), temp.getHeight(), x, y)) {
                if (2 == temp.getState()) {
                    return true;
                }
                if (temp.getState() == 0) {
                    // Release any pressed button that comes before the touched one
                    for (int j = 0; j < spriteCount; j++) {
                        if (2 != ((BaseButton) this.sprites.get(j)).getState()) {
                            // Reached only for buttons not in state 2; the touched one is in state
                            // 0, so the loop always stops at index i and leaves later buttons as
                            // they are.
                            if (j == i) {
                                break;
                            }
                            if (1 == ((BaseButton) this.sprites.get(j)).getState()) {
                                ((BaseButton) this.sprites.get(j)).setState((byte) 0);
                            }
                        }
                    }
                    this.selectedIndex = ((BaseButton) this.sprites.get(i)).getType();
                    temp.setState((byte) 1);
                    return true;
                }
            }
        }
        return true;
    }

    public void onTouchMove(float x, float y) {
    }

    /**
     * Sends whatever selectedIndex holds, which may be -1 or a type from an earlier touch.
     */
    public void onClick(float x, float y) {
        this.listener.onSelect(this.selectedIndex);
    }

    /**
     * Receives the type code of the last pressed button from onClick.
     */
    public interface ItemSelectListener {
        void onSelect(short s);
    }

    /**
     * Negative money draws only the box; -256 is opaque yellow as an ARGB int and flag 1 turns on
     * antialiasing.
     */
    public void drawMoneyBox(Canvas canvas, short money) {
        try {
            if (this.showMoneyBox) {
                if (this.moneyBox != null) {
                    canvas.drawBitmap(this.moneyBox.getCurrentBitmap(), this.moneyBox.getX(), this.moneyBox.getY(), (Paint) null);
                }
                if (((int) money) >= 0) {
                    Paint p = new Paint();
                    p.setTextSize(24.0f);
                    p.setColor(-256);
                    p.setFlags(1);
                    // For example, 1200 shows "999+" drawn 3 pixels further left than plain
                    // numbers such as 42.
                    if (money > 999) {
                        canvas.drawText("999+", this.moneyBox.getX() + 7.0f, this.moneyBox.getY() + 80.0f, p);
                    } else {
                        canvas.drawText(new StringBuilder().append((int) money).toString(), this.moneyBox.getX() + 10.0f, this.moneyBox.getY() + 80.0f, p);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in DrawMoneyBox err:" + e.toString());
        }
    }

    /**
     * Gated by showMoneyBox, so it shows and hides together with the money box; the label is drawn
     * over it at fixed offsets.
     */
    public void drawBigPrizeButton(Canvas canvas) {
        try {
            if (this.showMoneyBox) {
                if (this.bigPrizeButton != null) {
                    canvas.drawBitmap(this.bigPrizeButton.getCurrentBitmap(), this.bigPrizeButton.getX(), this.bigPrizeButton.getY(), (Paint) null);
                }
                Paint p = new Paint();
                p.setTextSize(28.0f);
                p.setColor(-256);
                p.setFlags(1);
                p.setFakeBoldText(true);
                canvas.drawText("大 奖", this.bigPrizeButton.getX() + 4.0f, this.bigPrizeButton.getY() + 33.0f, p);
            }
        } catch (Exception e) {
            Logger.log("Exception in DrawBigPrizeButton err:" + e.toString());
        }
    }

    /**
     * Drawn regardless of the show flags; a null text draws only the bubble.
     */
    public void drawChatToast(Canvas canvas, String text) {
        try {
            Paint p = new Paint();
            p.setTextSize(34.0f);
            p.setColor(-16777216);
            p.setFlags(1);
            if (this.chatToast != null) {
                this.chatToast.draw(canvas);
            }
            if (text != null) {
                // Long texts are split over two lines of 12 characters, the rest is cut with "..."
                if (text.length() > 12) {
                    // For example, 30 characters draw characters 0–11 on the first line and 12–23
                    // plus "..." on the second, dropping the last 6; 12 characters or fewer go on
                    // one line at offset 55.
                    canvas.drawText(text.substring(0, 12), (float) (this.chatToast.x + 10), (float) (this.chatToast.y + 50), p);
                    if (text.length() > 12 && text.length() <= 24) {
                        canvas.drawText(text.substring(12, text.length()), (float) (this.chatToast.x + 10), (float) (this.chatToast.y + 85), p);
                    } else if (text.length() > 24) {
                        canvas.drawText(String.valueOf(text.substring(12, 24)) + "...", (float) (this.chatToast.x + 10), (float) (this.chatToast.y + 85), p);
                    }
                } else {
                    canvas.drawText(text, (float) (this.chatToast.x + 10), (float) (this.chatToast.y + 55), p);
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in drawChatToast err:" + e.toString());
        }
    }

    /**
     * Skipped when the button has been destroyed or showMatchButton is false.
     */
    public void drawMatchButton(Canvas canvas) {
        try {
            if (this.matchButton != null && this.showMatchButton) {
                this.matchButton.draw(canvas);
            }
        } catch (Exception e) {
            Logger.log("Exception in DrawMatchButton err:" + e.toString());
        }
    }
}
