/*
 * Keeps the local player's hand, lays the cards out in a centered row, draws them, and turns
 * touches into highlighting, raising and playing cards. Each Card stores its left x in value and
 * its top y in order; layoutCards, layoutFan and drawAnimated write these, and drawing and hit
 * tests read them. A gesture runs hoverAt on press, dragSelected on move and touchUp on release,
 * and moves and release do nothing unless the press hit a card. Releasing a drag above the hand
 * row classifies the raised cards with CardAnalyzer and, when they may be played, sends them
 * through the callback and updates flags on the shared DeskScreen.
 */
package app.audio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import app.core.Countdown;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.game.deal.PacketSender;
import app.overlay.FloatText;
import net.cyberix.pk.game.CardAnalyzer;
import net.cyberix.pk.game.DeskController;
import net.cyberix.pk.game.DeskScreen;
import net.cyberix.pk.game.R;

public class HandView {
   private DeskScreen table;
   /**
    * Cards in hand order; each card's value holds its left x and its order holds its top y.
    */
   private LinkedList<Card> cards;
   private int cardWidth;
   private int cardHeight;
   private Rect cardRect;
   private Resources resources;
   private int cardTop;
   /**
    * Widest allowed gap between card left edges: 144 design pixels scaled by SCALE_Y.
    */
   private final int maxSpacing;
   /**
    * Raised cards are drawn this far higher, and findTouchedCard moves their hit box up by the
    * same SCALE_Y * MAGIN_TOP amount.
    */
   private final int selectLift;
   private Paint paint;
   /**
    * Index of the card hit on press, or -1; dragSelected and touchUp do nothing while it is -1,
    * and touchUp resets it after each release.
    */
   private int selectedPos;
   private Bitmap selectBitmap;
   private DeskLayout layout;
   private int iconWidth;
   private int iconHeight;
   /**
    * Left x of the first card during the entrance animation: counts down from the screen width to
    * zero, then holds the centering offset.
    */
   private int slideOffset;
   /**
    * Center index handed to layoutFan after a tap; findTouchedCard sets it to the hit card and
    * updateDragTarget to the lowest highlighted index.
    */
   private int selectedIndex;
   /**
    * Left x of the card hit on press, not its index, or -1 when the press hit nothing;
    * updateDragTarget uses it as one end of the swept range.
    */
   private int hoverIndex;
   private CardAnalyzer ruleEngine;
   private PacketSender cardTypeConverter;
   /**
    * Half the width of the dragged tile strip and the tile height, both set by updateDragTarget
    * when a drag starts.
    */
   public int selectionHalfWidth;
   public int selectionTop;
   /**
    * Top-left corner at which drawCards draws the dragged tiles.
    */
   public int dragX;
   public int dragY;
   private int iconMargin;
   private int iconTopMargin;
   /**
    * Current gap between card left edges, rewritten by every layout and animation step.
    */
   private int spacing;
   /**
    * Frame counter for the squeeze-and-spread phase of the entrance animation, running 0 to 13.
    */
   private int animStep;
   /**
    * Set from outside to run the entrance animation in drawAnimated and cleared there when it
    * ends; animDone marks the end of the slide phase and this class clears it only in the
    * constructor.
    */
   public boolean animating;
   public boolean animDone;
   /**
    * True while raised cards are dragged above the hand row; decides whether a release plays them
    * or toggles them.
    */
   private boolean dragging;
   /**
    * Set when a tap raises a card, so playSelected re-lays the hand with layoutFan.
    */
   private boolean pendingRefresh;

   /**
    * All card and icon sizes come from a DeskLayout built for this context, so layout is created
    * before those reads; the highlight bitmap is decoded once here.
    */
   public HandView(DeskScreen _table, Context context) {
      this.cards = new LinkedList();
      this.cardWidth = 0;
      this.cardHeight = 0;
      this.cardTop = 0;
      this.maxSpacing = (int)(GameConfig.SCALE_Y * 144.0F);
      this.selectLift = (int)(GameConfig.SCALE_Y * GameConfig.MAGIN_TOP);
      this.paint = null;
      this.selectedPos = -1;
      this.spacing = 0;
      this.animStep = 0;
      this.animating = false;
      this.animDone = false;
      this.dragging = false;
      this.pendingRefresh = false;
      this.table = _table;
      this.resources = context.getResources();
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setFilterBitmap(true);
      this.layout = new DeskLayout(context);
      this.cardTop = this.layout.ownCardInhandTop;
      this.cardWidth = this.layout.cardInhandWidth;
      this.cardHeight = this.layout.cardInhandHeight;
      this.iconWidth = this.layout.owncardNumWidth;
      this.iconHeight = this.layout.owncardNumHeight;
      this.iconMargin = this.layout.alwaysWidth;
      this.iconTopMargin = this.layout.alwaysHeight;
      this.selectBitmap = GameUtils.decodeRawBitmap(this.resources, R.drawable.select);
      this.ruleEngine = new CardAnalyzer(this.table);
      this.cardTypeConverter = new PacketSender();
   }

   /**
    * Raised cards are drawn selectLift higher; the dragged strip is drawn last so it lies on top,
    * with drawTile given the whole raised list and the tile index.
    */
   public void drawCards(Canvas canvas, MahjongTableView tableView) {
      for(int i = 0; i < this.cards.size(); ++i) {
         Card card = (Card)this.cards.get(i);
         int draw_y = card.getOrder();
         if (card.isLocked()) {
            draw_y -= this.selectLift;
         }

         this.drawCard(canvas, card, draw_y);
      }

      if (this.dragging) {
         for(int i = 0; i < this.getSelectedCount(); ++i) {
            tableView.drawTile(canvas, this.getSelectedCards(), i, this.dragX, this.dragY);
         }
      }

   }

   /**
    * Called on press: highlights the card under the point and records it for the moves and release
    * that follow.
    */
   public void hoverAt(int x, int y) {
      this.findTouchedCard(x, y);
   }

   /**
    * Ignored unless the press hit a card.
    */
   public void dragSelected(int x, int y, MahjongTableView tableView) {
      if (-1 != this.selectedPos) {
         this.updateDragTarget(x, y, tableView);
      }

   }

   /**
    * After playing or toggling, selectedPos goes back to -1, so the next gesture needs a fresh
    * press on a card.
    */
   public void touchUp(int x, int y, boolean useRules, DeskController.DeskCallback callback, MahjongTableView tableView, FloatText floatText, Countdown countdown, HandView handView) {
      if (-1 != this.selectedPos) {
         this.playSelected(x, y, useRules, callback, tableView, floatText, countdown, handView);
         this.selectedPos = -1;
      }

   }

   /**
    * Every card except the one hit loses its highlight; if nothing is hit, hoverIndex stays -1 and
    * selectedPos keeps its previous value.
    */
   private void findTouchedCard(int x, int y) {
      int count = this.getCardCount();
      this.hoverIndex = -1;
      boolean match = false;

      // Walk from the topmost card down so only the visible card under the touch is picked
      for(int i = count - 1; i > -1; --i) {
         Card card = (Card)this.cards.get(i);
         Rect hitRect;
         if (card.isLocked()) {
            // A raised card is hit where it is drawn, so its box is shifted up by the same amount
            // as selectLift.
            hitRect = new Rect(card.getValue(), (int)((float)card.getOrder() - GameConfig.SCALE_Y * GameConfig.MAGIN_TOP), card.getValue() + this.cardWidth, (int)((float)(this.cardHeight + card.getOrder()) - GameConfig.SCALE_Y * GameConfig.MAGIN_TOP));
         } else {
            hitRect = new Rect(card.getValue(), card.getOrder(), card.getValue() + this.cardWidth, card.getOrder() + this.cardHeight);
         }

         // match lets the first hit win; cards under it are unhighlighted even if the point lies
         // inside them too.
         if (!match && hitRect.contains(x, y)) {
            this.selectedPos = i;
            match = true;
            card.setSelected(true);
            this.hoverIndex = card.getValue();
            this.selectedIndex = i;
         } else {
            card.setSelected(false);
         }
      }

   }

   /**
    * Below the top of the hand row the finger sweeps a highlight over cards; above it, the raised
    * cards are dragged as a strip.
    */
   private void updateDragTarget(int x, int y, MahjongTableView tableView) {
      // Reset on every move, so a finger that comes back into the hand row ends the drag.
      this.dragging = false;
      if (y > this.cardTop) {
         int count = this.getCardCount();

         int i;
         for(i = count - 1; i > -1; --i) {
            Card card = (Card)this.cards.get(i);
            Rect hitRect = new Rect(card.getValue(), card.getOrder(), card.getValue() + this.cardWidth, card.getOrder() + this.cardHeight);
            // Snaps x to the left edge of the card under the finger; if no card is hit, the raw x
            // is kept.
            if (hitRect.contains(x, y)) {
               x = card.getValue();
               break;
            }
         }

         // Select every card lying between the first touched card and the current one
         for(i = count - 1; i > -1; --i) {
            Card card = (Card)this.cards.get(i);
            Rect cardBounds = new Rect(card.getValue(), card.getOrder(), card.getValue() + this.cardWidth, card.getOrder() + this.cardHeight);
            Rect selectRect;
            // The range runs from the smaller to the larger left edge plus one card width, so both
            // sweep directions work, and a card counts only if it lies wholly inside. With
            // hoverIndex 300, x 100 and cardWidth 80 the range is 100 to 380.
            if (this.hoverIndex > x) {
               selectRect = new Rect(x, card.getOrder(), this.hoverIndex + this.cardWidth, card.getOrder() + this.cardHeight);
            } else {
               selectRect = new Rect(this.hoverIndex, card.getOrder(), x + this.cardWidth, card.getOrder() + this.cardHeight);
            }

            if (selectRect.contains(cardBounds)) {
               card.setSelected(true);
               // The loop walks downward, so this ends as the lowest highlighted index.
               this.selectedIndex = i;
            } else {
               card.setSelected(false);
            }
         }

         return;
      }

      // A drag needs the press to have hit a card and at least one raised card.
      if (this.hoverIndex > -1 && this.getSelectedCount() > 0) {
         this.dragging = true;
         // For example 3 raised cards with tileSpacing 20 and tileDrawWidth 40 give (2 * 20 + 40)
         // / 2 = 40.
         this.selectionHalfWidth = ((this.getSelectedCount() - 1) * tableView.tileSpacing + tableView.tileDrawWidth) / 2;
         this.selectionTop = tableView.tileDrawHeight;
         // Centers the strip on the finger but keeps it within 0..bgWidth: with half width 40 and
         // bgWidth 1000, x 20 gives 0, x 990 gives 920 and x 500 gives 460.
         if (x < this.selectionHalfWidth) {
            this.dragX = 0;
         } else if (x > this.layout.bgWidth - this.selectionHalfWidth) {
            this.dragX = this.layout.bgWidth - 2 * this.selectionHalfWidth;
         } else {
            this.dragX = x - this.selectionHalfWidth;
         }

         // dragY sits one tile height above the finger and is pinned to the top edge when the
         // finger is higher.
         if (y < this.selectionTop) {
            this.dragY = 0;
         } else {
            this.dragY = y - this.selectionTop;
         }
      }

   }

   /**
    * A tap toggles the raised state of highlighted cards; a drag tries to play the raised cards,
    * but only while outReady is set.
    */
   private void playSelected(int x, int y, boolean useRules, DeskController.DeskCallback callback, MahjongTableView tableView, FloatText floatText, Countdown countdown, HandView handView) {
      int count = this.getCardCount();
      int i;
      Card card;
      if (!this.dragging) {
         if (useRules) {
            // Runs before the toggle loop, so any change it makes to the hand's highlight or
            // raised state is what that loop sees.
            this.ruleEngine.selectCandidates(this);
         }

         // Toggle the raised state of the touched cards
         for(i = 0; i < count; ++i) {
            card = (Card)this.cards.get(i);
            if (card.isSelected()) {
               // selectedAny skips the toggle for this release only; it is cleared below in
               // every case.
               if (!this.table.selectedAny) {
                  if (card.isLocked()) {
                     card.setLocked(false);
                  } else {
                     card.setLocked(true);
                     this.pendingRefresh = true;
                  }
               }

               card.setSelected(false);
            }
         }

         // Only raising re-lays the hand, with wider gaps around selectedIndex (midMax 4,
         // minMargin 4).
         if (this.pendingRefresh) {
            this.layoutFan(this.selectedIndex, 4, 4);
            this.pendingRefresh = false;
         }

         this.table.selectedAny = false;
         // Code 41 is sent after every tap release, whether or not any card changed state.
         callback.sendCode((short)41);
      } else {
         // Without outReady the drag only ends; the button and flags after this block are reset
         // either way.
         if (this.table.outReady) {
            // revc_out2 receives the raised cards' encoded values in hand order; tmpcopy receives
            // as many entries of the last played hand.
            int[] revc_out2 = new int[this.getSelectedCount()];
            int[] tmpcopy = new int[this.getSelectedCount()];

            int selectedcard;
            for(selectedcard = 0; selectedcard < this.getSelectedCount(); ++selectedcard) {
               revc_out2[selectedcard] = ((Card)this.getSelectedCards().get(selectedcard)).getBet();
               // Logs the second-lowest byte of the encoded value.
               Logger.log("----ls ..." + ((Card)this.getSelectedCards().get(selectedcard)).getBet() / 256 % 256);
            }

            Logger.log("----ls ...... " + this.table.formerType + " ... " + this.getSelectedCount() + "  ..");

            // selectedcard is reused to hold the pattern type of the raised cards, checked against
            // the previous type; 0 is treated as a rejection below.
            selectedcard = this.ruleEngine.classifyPattern(this.table.formerType, this.getSelectedCount(), revc_out2);
            Logger.log("zp...type.." + selectedcard + "  outCard.size() = " + this.getSelectedCount());
            // An empty selection and a pattern type of 0 are handled alike: float text on,
            // tipText "2".
            if (this.getSelectedCount() == 0) {
               floatText.active = true;
               this.table.tipText = "2";
            } else if (this.getSelectedCount() > 0) {
               if (selectedcard == 0) {
                  floatText.active = true;
                  this.table.tipText = "2";
               } else {
                  for(i = 0; i < this.getSelectedCount(); ++i) {
                     // Entries are read from position 5 of lastHand[0], so that row must hold at
                     // least 5 plus the selection size values.
                     tmpcopy[i] = this.table.lastHand[0][i + 5];
                  }

                  // formerType 0 skips the canBeat test, so any classified pattern may be played.
                  if (this.table.formerType != 0 && !this.ruleEngine.canBeat(tmpcopy, this.getSelectedCount(), this.table.lastHand[0][0], this.table.cardCounts, this.table.formerLength, this.table.formerType)) {
                     floatText.active = true;
                     this.table.tipText = "2";
                  } else if (this.table.formerType == 0 || this.ruleEngine.canBeat(tmpcopy, this.getSelectedCount(), this.table.lastHand[0][0], this.table.cardCounts, this.table.formerLength, this.table.formerType)) {
                     if (this.table.ownMelds.size() > 0) {
                        this.table.ownMelds.clear();
                     }

                     // arrangeHand builds a packet from the raised cards and the pattern type, and
                     // PacketSender turns it into the bytes sent through the callback.
                     GameState packet = this.ruleEngine.arrangeHand(revc_out2, this.getSelectedCount(), 0, selectedcard);
                     callback.sendBytes(this.cardTypeConverter.send(packet));
                     this.table.handSelecting = true;
                     // Clearing outReady means a further drag only resets state until something
                     // sets outReady again.
                     this.table.outReady = false;
                     Logger.log("zp....selectPai...." + this.table.lastHand[0][0]);
                     Collections.sort(this.getSelectedCards());
                     this.table.sortOn = false;

                     for(i = 0; i < this.getSelectedCount(); ++i) {
                        Logger.log("----ls2 ..." + ((Card)this.getSelectedCards().get(i)).getBet() / 256 % 256);
                     }

                     Logger.log("----ls3 ..." + this.getSelectedCards().size() + "..." + this.table.ownMelds.size());

                     for(i = 0; i < this.table.ownMelds.size(); ++i) {
                        Logger.log("----ls4 ...showoutcard = " + ((Card)this.table.ownMelds.get(i)).getBet() / 256 % 256);
                     }

                     this.table.callPending = false;
                     this.table.sortOn = false;
                  }
               }
            }
         }

         // Runs after every drag release, played or not: resets the out-card button state and ends
         // the drag.
         this.table.outcardButton.setState((byte)0);
         this.dragging = false;
         this.table.handSelecting = false;
      }
   }

   /**
    * Returns the live list; sortCards swaps in a new list, so a reference taken before a sort no
    * longer follows the hand.
    */
   public LinkedList<Card> getCards() {
      return this.cards;
   }

   public int getCardCount() {
      return this.cards.size();
   }

   /**
    * Builds a new list of the raised cards (isLocked) in hand order; here selected means raised,
    * not highlighted.
    */
   public ArrayList getSelectedCards() {
      ArrayList list = new ArrayList();

      for(int i = 0; i < this.getCardCount(); ++i) {
         Card card = (Card)this.cards.get(i);
         if (card.isLocked()) {
            list.add(card);
         }
      }

      return list;
   }

   /**
    * Builds the whole list each call, so loops that test it rescan the hand on every pass.
    */
   public int getSelectedCount() {
      return this.getSelectedCards().size();
   }

   /**
    * New cards get no position until a layout method runs.
    */
   public void addCard(Card card) {
      this.cards.add(card);
   }

   public void addCards(ArrayList cards) {
      this.cards.addAll(cards);
   }

   public void clearCards() {
      this.cards.clear();
   }

   /**
    * Matches by kind and level rather than identity: each entry removes the first hand card equal
    * in both, so two equal entries remove two such cards and an entry with no match is skipped.
    * count is decremented to follow the shrinking list.
    */
   public void removeCards(ArrayList cards) {
      if (cards != null) {
         int toRemove = cards.size();
         int count = this.getCardCount();

         for(int i = 0; i < toRemove; ++i) {
            for(int j = 0; j < count; ++j) {
               if (((Card)cards.get(i)).getKind() == ((Card)this.cards.get(j)).getKind() && ((Card)cards.get(i)).getLevel() == ((Card)this.cards.get(j)).getLevel()) {
                  this.cards.remove(j);
                  --count;
                  break;
               }
            }
         }
      }

   }

   /**
    * Removes only the first card with the same kind and level; nothing happens for null or when no
    * card matches.
    */
   public void removeCard(Card card) {
      if (card != null) {
         int count = this.getCardCount();

         for(int i = 0; i < count; ++i) {
            if (((Card)this.cards.get(i)).getKind() == card.getKind() && ((Card)this.cards.get(i)).getLevel() == card.getLevel()) {
               this.cards.remove(i);
               break;
            }
         }
      }

   }

   /**
    * Spreads the cards evenly over bgWidth, caps the gap at maxSpacing and centers the row. With
    * bgWidth 1000, cardWidth 100 and 3 cards, 900 / 2 = 450 exceeds a maxSpacing of 144, so offset
    * is (900 - 288) / 2 = 306 and the cards sit at 306, 450 and 594.
    */
   public void layoutCards() {
      int count = this.getCardCount();
      if (count != 0) {
         int offset;
         int w;
         if (count > 1) {
            this.spacing = (this.layout.bgWidth - this.cardWidth) / (count - 1);
            if (this.spacing > this.maxSpacing) {
               w = this.layout.bgWidth - this.cardWidth - (count - 1) * this.maxSpacing;
               offset = w / 2;
               this.spacing = this.maxSpacing;
            } else {
               w = this.layout.bgWidth - this.cardWidth - (count - 1) * this.spacing;
               offset = w / 2;
            }

            for(int i = 0; i < count; ++i) {
               int pos_x = offset + this.spacing * i;
               ((Card)this.cards.get(i)).setValue(pos_x);
               ((Card)this.cards.get(i)).setOrder(this.cardTop);
            }
         } else {
            // A single card is centered on SCREEN_WIDTH rather than bgWidth.
            w = (GameConfig.SCREEN_WIDTH - this.cardWidth) / 2;
            ((Card)this.cards.get(0)).setValue(w);
            ((Card)this.cards.get(0)).setOrder(this.cardTop);
         }
      }

   }

   // For large hands, cards around the given index are spread wider and the rest packed tighter
   public void layoutFan(int phase, int midMax, int minMargin) {
      int count = this.getCardCount();
      if (count != 0) {
         int offset;
         int w;
         if (count > 20) {
            this.spacing = (this.layout.bgWidth - this.cardWidth) / (count - 1);
            // maxMargin is the wide gap inside the window and w the narrow gap outside it. With
            // midMax 4 and minMargin 4, as playSelected passes, the window gains what the others
            // lose: 25 cards, bgWidth 1000 and cardWidth 100 give spacing 37, maxMargin 37 + 20 =
            // 57 and w 33, and 4 * 57 + 20 * 33 = 888 = 24 * 37, the even width.
            int maxMargin = this.spacing + (count - 1 - midMax) * minMargin / 4;
            w = this.spacing - minMargin;
            if (this.spacing > this.maxSpacing) {
               int w1 = this.layout.bgWidth - this.cardWidth - (count - 1) * this.maxSpacing;
               offset = w1 / 2;
               this.spacing = this.maxSpacing;
            } else {
               int w1 = this.layout.bgWidth - this.cardWidth - (count - 1) * this.spacing;
               offset = w1 / 2;
            }

            for(int i = 0; i < count; ++i) {
               int pos_x = this.spacing * i + offset;
               // The fan applies only when the even gap is below the cap; otherwise positions stay
               // even.
               if (this.spacing < this.maxSpacing) {
                  // Window at the left end: the first midMax gaps are wide, the rest narrow.
                  if (phase - midMax / 2 <= 0) {
                     if (i <= midMax) {
                        pos_x = i * maxMargin + offset;
                     } else {
                        pos_x = midMax * maxMargin + offset + (i - midMax) * w;
                     }
                  } else if (midMax / 2 + phase >= count) {
                     if (i > count - midMax) {
                        pos_x = (i - (count - midMax)) * maxMargin + offset + (count - midMax) * w;
                     } else {
                        pos_x = i * w + offset;
                     }
                  } else if (i > phase - midMax / 2 && i <= midMax / 2 + phase) {
                     pos_x = (i - (phase - midMax / 2)) * maxMargin + offset + (phase - midMax / 2) * w;
                  } else if (i <= phase - midMax / 2) {
                     pos_x = i * w + offset;
                  } else if (i > midMax / 2 + phase) {
                     pos_x = midMax * maxMargin + offset + (i - midMax) * w;
                  }
               }

               ((Card)this.cards.get(i)).setValue(pos_x);
               ((Card)this.cards.get(i)).setOrder(this.cardTop);
            }
         } else if (count <= 20 && count > 1) {
            this.spacing = (this.layout.bgWidth - this.cardWidth) / (count - 1);
            if (this.spacing > this.maxSpacing) {
               w = this.layout.bgWidth - this.cardWidth - (count - 1) * this.maxSpacing;
               offset = w / 2;
               this.spacing = this.maxSpacing;
            } else {
               w = this.layout.bgWidth - this.cardWidth - (count - 1) * this.spacing;
               offset = w / 2;
            }

            for(int i = 0; i < count; ++i) {
               int pos_x = offset + this.spacing * i;
               ((Card)this.cards.get(i)).setValue(pos_x);
               ((Card)this.cards.get(i)).setOrder(this.cardTop);
            }
         } else {
            w = (GameConfig.SCREEN_WIDTH - this.cardWidth) / 2;
            ((Card)this.cards.get(0)).setValue(w);
            ((Card)this.cards.get(0)).setOrder(this.cardTop);
         }

      }
   }

   /**
    * Sets the starting state for drawAnimated: the row begins off the right edge with the gap of a
    * 17-card spread, so this runs before animating is set.
    */
   public void resetAnimation() {
      this.spacing = (this.layout.bgWidth - this.cardWidth) / 16;
      this.slideOffset = GameConfig.SCREEN_WIDTH;
   }

   public void drawAnimated(Canvas canvas, MahjongTableView tableView) {
      synchronized(this.cards) {
         if (this.animating) {
            // First slide the hand in from the right edge
            if (!this.animDone) {
               // SCREEN_WIDTH / 30 per frame reaches 0 after about 30 frames; animDone is set on
               // that frame and the squeeze starts in the same frame.
               this.slideOffset -= GameConfig.SCREEN_WIDTH / 30;
               if (this.slideOffset <= 0) {
                  this.animDone = true;
               }
            }

            // Then squeeze and spread the hand before sorting it
            if (this.animDone) {
               // Steps 0 to 6 shrink the gap by a fifth, steps 7 to 12 grow it by a fifth, step 13
               // sorts and stops. With integer division a gap of 100 shrinks to 23 and grows back
               // only to 64 before step 13 recomputes it.
               if (this.animStep < 7) {
                  this.spacing -= this.spacing / 5;
                  ++this.animStep;
               } else if (this.animStep > 6 && this.animStep < 13) {
                  this.spacing += this.spacing / 5;
                  ++this.animStep;
               } else {
                  this.animStep = 0;
                  this.animating = false;
                  this.sortCards(this.getCards());
                  // sortCards has already laid the hand out; this recomputes the gap so the cap
                  // and the loop below place the sorted cards.
                  this.spacing = (this.layout.bgWidth - this.cardWidth) / (this.getCardCount() - 1);
               }

               if (this.spacing > this.maxSpacing) {
                  this.spacing = this.maxSpacing;
               }

               // Centers the row for the current gap, replacing the slide offset once the slide is
               // over.
               this.slideOffset = (this.layout.bgWidth - this.cardWidth - (this.getCardCount() - 1) * this.spacing) / 2;
            }

            // Positions are written back to the cards, so hit tests after the animation use them;
            // cards are drawn at cardTop with no lift.
            for(int i = 0; i < this.cards.size(); ++i) {
               Card card = (Card)this.cards.get(i);
               int w = this.cardTop;
               int offset = this.slideOffset;
               int pos_x = this.spacing * i + offset;
               ((Card)this.cards.get(i)).setValue(pos_x);
               ((Card)this.cards.get(i)).setOrder(w);
               this.drawCard(canvas, card, w);
            }
         } else {
            this.drawCards(canvas, tableView);
         }
      }

   }

   /**
    * Draws the card face scaled into its box at y, the highlight overlay when highlighted, a
    * corner icon decoded from the card's image resource, and a center picture chosen by kind and
    * level; cardRect is scratch space reused for each piece.
    */
   private void drawCard(Canvas canvas, Card card, int y) {
      this.cardRect = new Rect(card.getValue(), y, card.getValue() + this.cardWidth, y + this.cardHeight);
      canvas.drawBitmap(this.table.frontBitmap, (Rect)null, this.cardRect, this.paint);
      if (card.isSelected()) {
         canvas.drawBitmap(this.selectBitmap, (Rect)null, this.cardRect, this.paint);
      }

      // Kind 0 holds the jokers and wild cards, the other kinds are the four suits
      if (card.getKind() == 0) {
         // Kind 0 icons are drawn at half width and 13/10 height; level 15 sits further right, at
         // 3/2 of the margin.
         if (card.getLevel() == 15) {
            this.cardRect = new Rect(card.getValue() + 3 * this.iconMargin / 2, this.iconTopMargin / 2 + y, card.getValue() + 3 * this.iconMargin / 2 + this.iconWidth / 2, this.iconTopMargin / 2 + y + this.iconHeight * 13 / 10);
         } else {
            this.cardRect = new Rect(card.getValue() + this.iconMargin, this.iconTopMargin / 2 + y, card.getValue() + this.iconMargin + this.iconWidth / 2, this.iconTopMargin / 2 + y + this.iconHeight * 13 / 10);
         }

         canvas.drawBitmap(GameUtils.decodeRawBitmap(this.resources, card.getImage()), (Rect)null, this.cardRect, this.paint);
         // Levels 13 and 14 add a center picture three fifths of the card's size.
         if (card.getLevel() == 13) {
            this.cardRect = new Rect(card.getValue() + this.layout.owncardMiddleMaginLeft, this.iconTopMargin * 4 + y, card.getValue() + this.layout.owncardMiddleMaginLeft + 3 * this.cardWidth / 5, this.iconTopMargin * 4 + y + 3 * this.cardHeight / 5);
            canvas.drawBitmap(this.table.bkingBitmap16, (Rect)null, this.cardRect, this.paint);
         }

         if (card.getLevel() == 14) {
            this.cardRect = new Rect(card.getValue() + this.layout.owncardMiddleMaginLeft, this.iconTopMargin * 4 + y, card.getValue() + this.layout.owncardMiddleMaginLeft + 3 * this.cardWidth / 5, this.iconTopMargin * 4 + y + 3 * this.cardHeight / 5);
            canvas.drawBitmap(this.table.bkingBitmap17, (Rect)null, this.cardRect, this.paint);
         }
      } else {
         this.cardRect = new Rect(card.getValue() + this.iconMargin, this.iconTopMargin + y, card.getValue() + this.iconMargin + this.iconWidth, this.iconTopMargin + y + this.iconHeight);
         canvas.drawBitmap(GameUtils.decodeRawBitmap(this.resources, card.getImage()), (Rect)null, this.cardRect, this.paint);
         // Kinds 1, 2, 4 and 8 each take their own center bitmap and size from DeskLayout; any
         // other kind gets only the corner icon.
         if (card.getKind() == 1) {
            this.cardRect = new Rect(card.getValue() + this.layout.owncardMiddleMaginLeft, this.layout.owncardfMiddleMaginTop + y, card.getValue() + this.layout.owncardMiddleMaginLeft + this.layout.owncardfMiddleWidth, this.layout.owncardfMiddleMaginTop + y + this.layout.owncardfMiddleHeight);
            canvas.drawBitmap(this.table.fBitmap, (Rect)null, this.cardRect, this.paint);
         } else if (card.getKind() == 2) {
            this.cardRect = new Rect(card.getValue() + this.layout.owncardmMiddleMaginLeft, this.layout.owncardMiddleMaginTop + y, card.getValue() + this.layout.owncardmMiddleMaginLeft + this.layout.owncardmMiddleWidth, this.layout.owncardMiddleMaginTop + y + this.layout.owncardmMiddleHeight);
            canvas.drawBitmap(this.table.mBitmap, (Rect)null, this.cardRect, this.paint);
         } else if (card.getKind() == 4) {
            this.cardRect = new Rect(card.getValue() + this.layout.owncardMiddleMaginLeft, this.layout.owncardhMiddleMaginTop + y, card.getValue() + this.layout.owncardMiddleMaginLeft + this.layout.owncardhMiddleWidth, this.layout.owncardhMiddleMaginTop + y + this.layout.owncardhMiddleHeight);
            canvas.drawBitmap(this.table.hBitmap, (Rect)null, this.cardRect, this.paint);
         } else if (card.getKind() == 8) {
            this.cardRect = new Rect(card.getValue() + this.layout.owncardMiddleMaginLeft, this.layout.owncardMiddleMaginTop + y, card.getValue() + this.layout.owncardMiddleMaginLeft + this.layout.owncardbMiddleWidth, this.layout.owncardMiddleMaginTop + y + this.layout.owncardbMiddleHeight);
            canvas.drawBitmap(this.table.bBitmap, (Rect)null, this.cardRect, this.paint);
         }
      }

   }

   // Sorts the hand and moves the cards of level 10, 7 and 2 to the front
   public void sortCards(LinkedList cards) {
      LinkedList result = new LinkedList();
      // Sorts the passed list in place using Card's natural order.
      Collections.sort(cards);

      for(int i = 0; i < cards.size(); ++i) {
         if (((Card)cards.get(i)).getLevel() == 10) {
            // addFirst puts each later level-10 card before earlier ones, so they end in reverse
            // sorted order, while levels 7 and 2 are appended in sorted order. Sorted levels 2, 3,
            // 7, 10a, 10b become 10b, 10a, 7, 2, 3.
            result.addFirst((Card)cards.get(i));
            cards.remove(i);
            // Steps back after a removal so the card that shifted into slot i is checked.
            --i;
         }
      }

      for(int i = 0; i < cards.size(); ++i) {
         if (((Card)cards.get(i)).getLevel() == 7) {
            result.add((Card)cards.get(i));
            cards.remove(i);
            --i;
         }
      }

      for(int i = 0; i < cards.size(); ++i) {
         if (((Card)cards.get(i)).getLevel() == 2) {
            result.add((Card)cards.get(i));
            cards.remove(i);
            --i;
         }
      }

      // The passed list is left holding only the cards not moved; the new list replaces the hand
      // and is laid out evenly.
      result.addAll(cards);
      this.cards = result;
      this.layoutCards();
   }
}
