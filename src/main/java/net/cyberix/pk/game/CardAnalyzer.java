/*
 * Classifies a played set of cards into a numeric pattern code, decides whether one play beats
 * another, and fills rows of suggested plays from a hand that could answer the last play. Each
 * card is a packed int: rank in the second byte (value / 256 % 256), suit in the low byte, and in
 * the top byte a value arrangeHand sends as the card's index. State is shared through the
 * DeskScreen: classifyPattern records an accepted play in lastHand row 0, which arrangeHand reads
 * to build a GameState. collectPatterns appends rows to patterns from row 1 on, which advanceTurn
 * cycles through and selectCandidates scores before locking cards in the HandView.
 */
package net.cyberix.pk.game;

import java.lang.reflect.Array;
import app.audio.Card;
import app.audio.Dimension;
import app.audio.GameState;
import app.audio.HandView;
import app.audio.Position;
import app.core.Logger;

/**
 * Pattern codes are plain ints shared by classifyPattern, canBeat and the rows of screen.patterns,
 * with 0 meaning no valid pattern. Ranks above 15 count as big cards. Straights and pair runs must
 * stay below rank 15, so ranks 15 to 17 only take part as singles, pairs, same-rank groups or
 * big-card sets.
 */
public class CardAnalyzer {
   /**
    * The table state that the stateful methods read and write: lastHand, patterns, patternCount,
    * turnIndex, handled, the former play's type, length and cards, and the selection candidates.
    * The analyzer keeps nothing else between calls, so two analyzers built over one screen see the
    * same rows and the same cursor.
    */
   private DeskScreen screen;

   /**
    * Only stores the screen for later calls. powerOfTwo, canBeat and the rank and big-card tests
    * work without touching it, while the methods that build or step through rows all go through
    * it.
    */
   public CardAnalyzer(DeskScreen screen) {
      this.screen = screen;
   }

   /**
    * Builds the GameState message for the play last recorded by classifyPattern. It sorts the
    * given cards by rank, highest first. Then, for each card stored in screen.lastHand[0] from
    * slot 5 on, it finds the matching card in the sorted copy by rank and suit, and writes that
    * card's top-byte index into state.cards from slot 4. The hand passed in must hold every card
    * of the recorded play, or that card's slot is not written.
    */
   public GameState arrangeHand(int[] cards, int count, int mode, int limit) {
      // These arrays have 27 slots, so count must be at most 27 for the copy. It must be at most
      // 26 for the sort, which also reads the slot just past count.
      int[] sentIndex = new int[27];
      int[] order = new int[27];
      Dimension[] sizes = new Dimension[27];
      int[] sorted = new int[27];
      boolean[] used = new boolean[27];
      GameState state = new GameState();

      // Filling sizes up front lets the matching loop set width and height on any slot without a
      // null check.
      for(int i = 0; i < 27; ++i) {
         sizes[i] = new Dimension();
      }

      // Only the first count cards are copied. The remaining slots of sorted stay 0, which ranks
      // below every real card, so the sort never moves them ahead of one.
      for(int i = 0; i < count; ++i) {
         sorted[i] = cards[i];
      }

      // sort by rank, highest first
      for(int i = count; i >= 0; --i) {
         // Bubble sort: each pass carries the lowest-ranked card toward the end. Because j + 1
         // reaches index count, the zero slot just past the cards is compared too but stays last.
         // Example with ranks 5, 9, 7 and count 3: the first pass swaps 5 past 9 and then past 7,
         // giving 9, 7, 5, and 5 is not swapped with the 0 behind it.
         for(int j = 0; j < i; ++j) {
            // Only the rank byte is compared, and the test is strictly less than, so cards of
            // equal rank keep their relative order.
            if (sorted[j] / 256 % 256 < sorted[j + 1] / 256 % 256) {
               int temp = sorted[j + 1];
               sorted[j + 1] = sorted[j];
               sorted[j] = temp;
               temp = order[j];
               order[j] = order[j + 1];
               order[j + 1] = temp;
            }
         }
      }

      for(int i = 0; i < count; ++i) {
      }

      // The header fields take fixed values, except wins, which comes from the seat of the first
      // player on the screen.
      state.round = 7;
      state.wins = screen.players[0].seat;
      state.bet = 2;
      // cards[0..3] form a header: a fixed 0, the number of cards, the pattern code
      // classifyPattern stored in lastHand[0][0], and another 0. The card indices start at slot 4,
      // one slot before the card values in lastHand start.
      state.cards[0] = 0;
      state.cards[1] = (byte)count;
      state.cards[2] = (byte)screen.lastHand[0][0];
      state.cards[3] = 0;
      // Resets the cursor that advanceTurn steps through, so the next hint starts again from the
      // first suggestion row.
      screen.turnIndex = 0;
      int formerType = screen.formerType;

      for(int i = 0; i < 27; ++i) {
         used[i] = false;
      }

      // For each recorded card i, takes the first sorted card not yet used that has the same rank
      // and the same low four suit bits. used stops two identical recorded cards from both
      // claiming one hand card. For example, with two equal 8s recorded and two in the hand, the
      // first claims sorted slot j and the second moves on to the next matching slot.
      for(int i = 0; i < count; ++i) {
         for(int j = 0; j < count; ++j) {
            // lastHand stores the played cards from slot 5, after the pattern code in slot 0. Suit
            // is compared with % 16 here, so only the low four bits of the suit byte must agree,
            // while rank must match exactly.
            if (!used[j] && screen.lastHand[0][i + 5] / 256 % 256 == sorted[j] / 256 % 256 && screen.lastHand[0][i + 5] % 16 == sorted[j] % 16) {
               Logger.log("---ls  发送出去的牌是 " + sorted[j] / 256 % 256 + "    花色=" + sorted[j] % 16);
               Logger.log("---ls  发送出去的牌的下标 " + sorted[j] / 256 / 256 / 256);
               // The hand index is the top byte of the packed value, value / 2^24. The byte cast
               // below keeps it unchanged for indices up to 127.
               sentIndex[i] = sorted[j] / 256 / 256 / 256;
               state.cards[i + 4] = (byte)sentIndex[i];
               sizes[i].height = order[j];
               sizes[i].width = sorted[j];
               used[j] = true;
               break;
            }
         }
      }

      // Slots of state.cards past the last matched card are left untouched, so the count in slot 1
      // tells the reader how many index slots follow.
      return state;
   }

   /**
    * Returns the pattern code of count cards and, unless screen.formerType is 100, records it in
    * screen.lastHand row 0. The type argument is overwritten on every path before it is read, so
    * only the returned value matters. Calls to isStraight sort cards in place, highest rank first,
    * so the caller's array may come back reordered, and later checks in the same case see the
    * sorted cards.
    */
   public int classifyPattern(int type, int count, int[] cards) {
      Logger.log("----ls paitype =" + screen.formerType + "..." + count);
      // 24 slots, the largest count any case accepts; the fill loop below needs count to be at
      // most 24.
      Position[] positions = new Position[24];

      int i;
      for(i = 0; i < positions.length; ++i) {
         positions[i] = new Position();
      }

      // x takes the rank byte and y the whole low suit byte. These copies are taken before any
      // sort, so they follow the caller's order even after isStraight reorders cards.
      for(i = 0; i < count; ++i) {
         positions[i].y = cards[i] % 256;
         positions[i].x = cards[i] / 256 % 256;
      }

      switch(count) {
      case 1:
         // A single card is valid whatever its rank.
         type = 1;
         break;
      case 2:
         // Two cards of one rank: rank 17 gives 17, rank 16 gives 15, ranks 3 to 15 give 2, and
         // anything lower gives 0. Two cards of different ranks are valid only when both are above
         // 15; for example, ranks 16 and 17 together give 16.
         if (this.allSameRank(count, cards)) {
            if (positions[0].x == 17) {
               type = 17;
            } else if (positions[0].x == 16) {
               type = 15;
            } else if (positions[0].x > 2 && positions[0].x < 16) {
               type = 2;
            } else {
               type = 0;
            }
         } else if (positions[0].x > 15 && positions[1].x > 15) {
            type = 16;
         } else {
            type = 0;
         }
         break;
      case 3:
         // Three of one rank gives 5 before isStraight is called, so in this case the cards stay
         // in the caller's order.
         if (positions[0].x == positions[1].x && positions[0].x == positions[2].x) {
            type = 5;
         } else if (this.isStraight(count, cards)) {
            type = 3;
         } else if (positions[0].x == 13 && positions[1].x == 10 && positions[2].x == 5) {
            if (positions[0].y == 1 && positions[1].y == 1 && positions[2].y == 1) {
               type = 10;
            } else if (positions[0].y == 2 && positions[1].y == 2 && positions[2].y == 2) {
               type = 11;
            } else if (positions[0].y == 4 && positions[1].y == 4 && positions[2].y == 4) {
               type = 12;
            } else if (positions[0].y == 8 && positions[1].y == 8 && positions[2].y == 8) {
               type = 13;
            } else {
               type = 8;
            }
         } else if (positions[0].x > 15 && positions[1].x > 15 && positions[2].x > 15) {
            type = 16;
         } else {
            type = 0;
         }
         break;
      case 4:
         // Four of one rank below 16 give 6; four of a rank above 15 give 0 here.
         if (this.allSameRank(count, cards)) {
            if (cards[0] / 256 % 256 < 16) {
               type = 6;
            } else {
               type = 0;
            }
         } else if (this.isFourBigCards(count, cards)) {
            type = 19;
         } else if (this.isStraight(count, cards)) {
            type = 3;
         } else {
            type = 0;
         }
         break;
      case 5:
         // From five cards on, isStraight runs first and sorts the cards. The pair-run test in
         // later cases relies on that descending order. Five of a rank that is not a straight
         // gives 7.
         if (this.isStraight(count, cards)) {
            type = 3;
         } else if (this.allSameRank(count, cards)) {
            type = 7;
         } else {
            type = 0;
         }
         break;
      case 6:
         // Six cards: a straight (3), six of a rank (9), or three consecutive pairs such as
         // 8,8,7,7,6,6 (4).
         if (this.isStraight(count, cards)) {
            type = 3;
         } else if (this.allSameRank(count, cards)) {
            type = 9;
         } else if (this.isPairRun(count, cards)) {
            type = 4;
         } else {
            type = 0;
         }
         break;
      case 7:
         // Seven cards: a straight (3), or seven of a rank (14).
         if (this.isStraight(count, cards)) {
            type = 3;
         } else if (this.allSameRank(count, cards)) {
            type = 14;
         } else {
            type = 0;
         }
         break;
      case 8:
         // Eight cards: a straight (3), eight of a rank (18), or four consecutive pairs (4).
         if (this.isStraight(count, cards)) {
            type = 3;
         } else if (this.allSameRank(count, cards)) {
            type = 18;
         } else if (this.isPairRun(count, cards)) {
            type = 4;
         } else {
            type = 0;
         }
         break;
      case 9:
      case 11:
         // Counts 9 and 11 are checked only as straights.
         if (this.isStraight(count, cards)) {
            type = 3;
         } else {
            type = 0;
         }
         break;
      case 10:
      case 12:
         // Counts 10 and 12 may be a straight or a run of five or six consecutive pairs.
         if (this.isStraight(count, cards)) {
            type = 3;
         } else if (this.isPairRun(count, cards)) {
            type = 4;
         } else {
            type = 0;
         }
         break;
      // Even counts from 14 to 24 can only form pair runs. 13, odd counts above 11 and anything
      // above 24 fall to 0. isStraight is false for these counts but sorts the cards by rank, as
      // in the cases above, since the hand holds its Ks, 10s and 5s in front.
      case 14:
      case 16:
      case 18:
      case 20:
      case 22:
      case 24:
         if (!this.isStraight(count, cards) && this.isPairRun(count, cards)) {
            type = 4;
         } else {
            type = 0;
         }
         break;
      default:
         type = 0;
      }

      Logger.log("----ls paitype3 = " + type);
      // formerType 100 makes this a pure check: the code is returned but lastHand is left alone.
      // Otherwise the code always replaces lastHand[0][0], but the cards are copied only for a
      // valid code, so after a 0 the slots from 5 on still hold the previous play.
      if (screen.formerType != 100) {
         screen.lastHand[0][0] = type;
         if (type > 0) {
            for(i = 0; i < count; ++i) {
               // The cards are stored as they stand now. In every case that called isStraight,
               // they are in descending rank order, which is the order arrangeHand matches
               // against.
               screen.lastHand[0][i + 5] = cards[i];
            }
         }
      }

      return type;
   }

   /**
    * Returns 2 raised to exponent by repeated doubling: 5 gives 32. 0 or any negative exponent
    * gives 1 because the loop never runs. The int wraps at 31, giving Integer.MIN_VALUE, and any
    * exponent of 32 or more gives 0.
    */
   public int powerOfTwo(int exponent) {
      int result = 1;

      for(int i = 0; i < exponent; ++i) {
         result *= 2;
      }

      return result;
   }

   /**
    * Decides whether cards, with pattern code type and count cards, beats the previous play of
    * lastType with lastCount cards. The rank tests compare only slot 0 of each array, so both
    * arrays must lead with their highest card, as isStraight leaves them.
    */
   public boolean canBeat(int[] cards, int count, int type, int[] lastCards, int lastCount, int lastType) {
      boolean result = false;
      // The case is chosen by what was played before, since that decides which answers count.
      switch(lastType) {
      // Singles, pairs and straights can be beaten by any code of 5 or higher. The same kind needs
      // a higher leading rank. For example a single of rank 9 beats a single of rank 8, but a pair
      // (code 2) never beats a single. A straight must also have the same length.
      case 1:
         if (type >= 5 || type == 1 && cards[0] / 256 % 256 > lastCards[0] / 256 % 256) {
            result = true;
         }
         break;
      case 2:
         if (type >= 5 || type == 2 && cards[0] / 256 % 256 > lastCards[0] / 256 % 256) {
            result = true;
         }
         break;
      case 3:
         if (type >= 5 || type == 3 && count == lastCount && cards[0] / 256 % 256 > lastCards[0] / 256 % 256) {
            result = true;
         }
         break;
      // For same-rank groups and pair runs a higher code wins outright, so seven of a rank (code
      // 14) beats five (code 7). An equal code needs the same count and a higher leading rank.
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 14:
         if (type > lastType || type == lastType && count == lastCount && cards[0] / 256 % 256 > lastCards[0] / 256 % 256) {
            result = true;
         }
         break;
      case 8:
      case 10:
      case 11:
      case 12:
      case 13:
      case 15:
      case 16:
      case 17:
         // K-10-5 sets (8 and 10 to 13) and the big-card codes 15 to 17 have no rank tie-break:
         // only a strictly higher code wins. So code 11 beats 10, but another 10 does not.
         if (type > lastType) {
            result = true;
         }
         break;
      // Code 18 is beaten by the four jokers (19), or by another code 18 of the same count with a
      // higher leading rank.
      case 18:
         if (type == 19 || type == lastType && cards[0] / 256 % 256 > lastCards[0] / 256 % 256 && count == lastCount) {
            result = true;
         }
         break;
      // A lastType of 19, 0 or any unlisted code returns false, so nothing beats four big cards
      // and nothing can answer an invalid play.
      default:
         result = false;
      }

      return result;
   }

   /**
    * Shows the next suggestion. Each call unlocks every card in the hand, locks the cards of row
    * turnIndex + 1 of screen.patterns, and advances turnIndex, wrapping to 0 after the last row.
    * Rows are collected only when handled is false and formerType is not 0. selectCandidates
    * clears handled, so the next call after it collects afresh.
    */
   public void advanceTurn(HandView hand) {
      boolean[] marked = new boolean[27];
      Logger.log("----ls deskInfo.formerType=" + screen.formerType + "..." + screen.handled);
      // With formerType 0 nothing is collected: handled is set and the cursor reset, so the call
      // only cycles through whatever rows are already in screen.patterns.
      if (screen.formerType == 0) {
         if (!screen.handled) {
            screen.handled = true;
            screen.turnIndex = 0;
         }

         if (screen.turnIndex < screen.patternCount) {
            int patternSize = screen.patterns[screen.turnIndex + 1][31];
         }
      }

      if (!screen.handled) {
         // Collects rows against the last play's type, length and cards, then sets handled so
         // later calls only step through the same rows.
         this.collectPatterns(hand, screen.formerType, screen.formerLength, screen.cardCounts);
         screen.handled = true;
         screen.turnIndex = 0;
      }

      // With no rows, the hand is left as it is and turnIndex does not move.
      if (screen.patternCount != 0) {
         // Every card is unlocked first, so only the current row's cards end up locked.
         for(int i = 0; i < hand.getCardCount(); ++i) {
            ((Card)hand.getCards().get(i)).setLocked(false);
         }

         // highlight the cards of the next suggested pattern
         if (screen.turnIndex < screen.patternCount) {
            // collectPatterns increments patternCount before each write, so its first row is 1,
            // hence turnIndex + 1. Slot 31 holds the row's card count.
            int patternSize = screen.patterns[screen.turnIndex + 1][31];

            for(int i = 0; i < hand.getCardCount(); ++i) {
               marked[i] = false;
            }

            // For each card value in the row, from slot 5 on, the first hand card with the same
            // packed value is locked and the search for that value stops.
            for(int i = 0; i < patternSize; ++i) {
               for(int j = 0; j < hand.getCardCount(); ++j) {
                  if (screen.patterns[screen.turnIndex + 1][i + 5] == ((Card)hand.getCards().get(j)).getBet()) {
                     Logger.log("ownCard.getCards().get(j).getCard_value() = " + ((Card)hand.getCards().get(j)).getBet() / 256 % 256);
                     ((Card)hand.getCards().get(j)).setLocked(true);
                     break;
                  }
               }
            }
         }

         // Example: with three rows, turnIndex goes 0, 1, 2 and back to 0, so successive calls
         // show rows 1, 2, 3 and then 1 again.
         screen.turnIndex = (screen.turnIndex + 1) % screen.patternCount;
      }

   }

   /**
    * Appends to screen.patterns every play in the hand that could answer a last play of the given
    * type, whose cards are given and whose size is length. patternCount is not cleared here except
    * for type 19, so callers clear it when they want a fresh list. Each row holds the pattern code
    * in slot 0, the card count in slot 31 and packed card values from slot 5. The hand must keep
    * cards of one rank next to each other, because a rank's cards are read from its first index
    * onward.
    */
   public void collectPatterns(HandView hand, int type, int length, int[] cards) {
      int[] dims = new int[]{2, 18};
      // table[0][rank] counts the cards of a rank, table[1][rank] holds the index of the first one
      int[][] table = (int[][])Array.newInstance(Integer.TYPE, dims);
      int run = 0;
      int misses = 0;

      for(int row = 0; row < 2; ++row) {
         for(int rank = 0; rank < 18; ++rank) {
            table[row][rank] = 0;
         }
      }

      // One pass over the hand fills the table, and a rank of 18 or more would index past it.
      // Example: hand ranks 5, 5, 9 give table[0][5] = 2 with table[1][5] = 0, and table[0][9] = 1
      // with table[1][9] = 2.
      for(int i = 0; i < hand.getCardCount(); ++i) {
         int rank = ((Card)hand.getCards().get(i)).getBet() / 256 % 256;
         if (table[0][rank] == 0) {
            table[1][rank] = i;
         }

         ++table[0][rank];
      }

      // The rank of the last play's first card. The single, pair, triple and exact same-rank
      // searches start one rank above it.
      int baseRank = cards[0] / 256 % 256;
      switch(type) {
      // Last play was a single. Singles are offered from every rank above it, first from ranks
      // held once, then from ranks held twice, and so on up to eight, so breaking up larger groups
      // is suggested last. Each row holds the first card of its rank.
      case 1:
         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (1 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         // Ranks held exactly twice come next; their row still takes only the first card of the
         // pair.
         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (2 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         // The same sweep repeats for counts 3 through 8; only the count compared changes, so each
         // rank appears in exactly one of these eight sweeps.
         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (3 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (4 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (5 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (6 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (7 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (8 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 1;
               screen.patterns[screen.patternCount][31] = 1;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
            }
         }

         // Then every rank from 3 to 15 held three or more times is offered whole, coded as its
         // count plus 5, so three of a rank becomes 8 and four becomes 9. canBeat lets any code of
         // 5 or more answer a single.
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 3) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         // The big-card pairs follow: two of rank 16 give code 15, one 16 with one 17 give 16, and
         // two 17s give 17. Only exact counts match, so three cards of rank 16 offer none of these
         // rows.
         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         // 5-10-K: same-suit sets get a type per suit, the first mixed set gets type 8
         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            // Every combination of one 5, one 10 and one K is tried, reading each rank's cards
            // from its first index on. Example: a 5 and a 10 of suit 1 with Ks of suits 1 and 2
            // give a code 10 row for the first K and the single mixed code 8 row for the second.
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     // A set counts as same-suit only when all three low suit bytes are equal. A
                     // shared suit other than 1, 2, 4 or 8 writes no row.
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        // misses starts at 0 for each call, and only the first mixed combination
                        // writes a row, even when several exist.
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a pair. Pairs from ranks above it are offered, ranks held exactly twice
      // first, then ranks held three to eight times. Each row takes the first two cards of the
      // rank. The range runs to 17, so a pair of 16s or 17s also appears here as code 2, besides
      // its own big-card row below.
      case 2:
         for(int rank = baseRank + 1; rank < 18; ++rank) {
            Logger.log("tempPai[0][i] = " + table[0][rank]);
            if (2 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         // Ranks held three times still give only their first two cards, with the pair code 2 and
         // size 2.
         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (3 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (4 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (5 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (6 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (7 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 18; ++rank) {
            if (8 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 2;
               screen.patterns[screen.patternCount][31] = 2;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
            }
         }

         // Groups of three or more follow, as in the single case, with the count plus 5 as their
         // code.
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 3) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         // The K-10-5 search is the same as in the single case, including the one mixed row.
         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a straight of length cards. Straights of that length are searched above it,
      // then groups of three or more, big-card pairs and K-10-5 sets.
      case 3:
         run = 0;

         // straights of the same length above the last played one
         for(int rank = cards[length - 1] / 256 % 256 + 1; rank < 15; ++rank) {
            // cards[length - 1] is the lowest card of the last straight when it is sorted highest
            // first. The scan starts one rank above it and stops below 15. run counts consecutive
            // ranks held at least once and restarts at any gap.
            if (table[0][rank] >= 1) {
               ++run;
            } else {
               run = 0;
            }

            // A full window writes a row with code 15 and size length.
            if (length == run) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = length;
               screen.patterns[screen.patternCount][0] = 15;

               // Writing from rank downward puts the highest card in slot 5, the descending order
               // that classifyPattern and isStraight use. Each rank supplies its first card.
               for(int k = rank; k > rank - length; --k) {
                  screen.patterns[screen.patternCount][rank - k + 5] = ((Card)hand.getCards().get(table[1][k])).getBet();
               }

               // The window slides by one rank: rank is set to its bottom, the loop adds one, and
               // run restarts. Example: length 3 above a lowest rank of 5, with ranks 6 to 9 held,
               // gives rows 8,7,6 and then 9,8,7. The scan ends early once fewer than length ranks
               // are left below 15.
               rank = rank - length + 1;
               run = 0;
               if (15 - rank < length) {
                  break;
               }
            }
         }

         // Groups of three or more follow, as in the single case.
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 3) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a pair run of length cards, which is length / 2 ranks. Pair runs of that
      // size above its lowest rank are offered, then the same groups, big-card pairs and K-10-5
      // sets as above.
      case 4:
         run = 0;

         // runs of pairs of the same length above the last played one
         for(int rank = cards[length - 1] / 256 % 256 + 1; rank < 15; ++rank) {
            // A rank counts toward the run only when it is held at least twice.
            if (table[0][rank] >= 2) {
               ++run;
            } else {
               run = 0;
            }

            // Example: length 6 above a lowest rank of 4, with pairs of 5, 6 and 7, gives the row
            // 7,7,6,6,5,5 with code 4. Each rank supplies its first two cards, so those two must
            // be adjacent in the hand.
            if (length / 2 == run) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 4;
               screen.patterns[screen.patternCount][31] = length;

               for(int k = rank; k > rank - length / 2; --k) {
                  screen.patterns[screen.patternCount][(rank - k) * 2 + 5] = ((Card)hand.getCards().get(table[1][k])).getBet();
                  screen.patterns[screen.patternCount][(rank - k) * 2 + 6] = ((Card)hand.getCards().get(table[1][k] + 1)).getBet();
               }

               // The window slides by one rank as in the straight search, ending once fewer than
               // length / 2 ranks remain below 15.
               rank = rank - length / 2 + 1;
               run = 0;
               if (15 - rank < length / 2) {
                  break;
               }
            }
         }

         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 3) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was three of a rank. Triples from ranks above it up to 15 are offered, ranks
      // held exactly three times first, then those held four to eight times. Each row takes the
      // first three cards of its rank, with code 3 and size 3.
      case 5:
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (3 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 3;
               screen.patterns[screen.patternCount][31] = 3;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
               screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][rank] + 2)).getBet();
            }
         }

         // Ranks held four times give only three cards here; the whole group is offered again by
         // the group search below.
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (4 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 3;
               screen.patterns[screen.patternCount][31] = 3;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
               screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][rank] + 2)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (5 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 3;
               screen.patterns[screen.patternCount][31] = 3;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
               screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][rank] + 2)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (6 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 3;
               screen.patterns[screen.patternCount][31] = 3;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
               screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][rank] + 2)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (7 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 3;
               screen.patterns[screen.patternCount][31] = 3;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
               screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][rank] + 2)).getBet();
            }
         }

         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (8 == table[0][rank]) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][0] = 3;
               screen.patterns[screen.patternCount][31] = 3;
               screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][rank])).getBet();
               screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][rank] + 1)).getBet();
               screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][rank] + 2)).getBet();
            }
         }

         // The group threshold rises to four, so three of a rank appears only through the triple
         // search above.
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 4) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         Logger.log("----ls 510K = " + table[0][5] + "..." + table[0][10] + "..." + table[0][13]);
         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was four of a rank. Groups of exactly four above its rank are offered with code
      // 9, then groups of five or more from any rank, then big-card pairs and K-10-5 sets.
      case 6:
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (table[0][rank] == 4) {
               ++screen.patternCount;
               // Unlike the group rows, slot 31 takes the length argument rather than the rank's
               // count of four.
               screen.patterns[screen.patternCount][31] = length;
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 5) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was five of a rank. Groups of exactly five above it get code 10 and size length,
      // then groups of six or more from any rank, then big-card pairs and K-10-5 sets.
      case 7:
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (table[0][rank] == 5) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = length;
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 6) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     } else {
                        ++misses;
                        if (misses == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 8;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a mixed K-10-5 set. No same-code search is made. Groups of six or more,
      // big-card pairs and same-suit K-10-5 sets are offered, and mixed sets are left out because
      // this loop has no else branch.
      case 8:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 6) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         // Only the same-suit codes 10 to 13 can appear here, each above the mixed code 8.
         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was six of a rank. Exact groups of six above it get code 11 and size length,
      // then groups of seven or more, big-card pairs and same-suit K-10-5 sets.
      case 9:
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (table[0][rank] == 6) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = length;
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 7) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 1) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 10;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a K-10-5 set of suit 1. The same-suit search skips suit 1, so only codes 11
      // to 13 are offered among those sets, each above 10 as canBeat requires. Groups of seven or
      // more and the big-card pairs come first.
      case 10:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 7) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 2) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 11;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a suit 2 set: only suits 4 and 8 remain, as codes 12 and 13, after groups of
      // seven or more and big-card pairs.
      case 11:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 7) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256) {
                        if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 4) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 12;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        } else if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                           ++screen.patternCount;
                           screen.patterns[screen.patternCount][31] = 3;
                           screen.patterns[screen.patternCount][0] = 13;
                           screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                           screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                           screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                        }
                     }
                  }
               }
            }
         }
         break;
      // Last play was a suit 4 set: only same-suit sets of suit 8 are searched, after groups of
      // seven or more and big-card pairs.
      case 12:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 7) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         if (table[0][5] > 0 && table[0][10] > 0 && table[0][13] > 0) {
            for(int five = 0; five < table[0][5]; ++five) {
               for(int ten = 0; ten < table[0][10]; ++ten) {
                  for(int king = 0; king < table[0][13]; ++king) {
                     // The suit 8 test is part of the condition, so every row written here is code
                     // 13.
                     if (((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][10] + ten)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == ((Card)hand.getCards().get(table[1][5] + five)).getBet() % 256 && ((Card)hand.getCards().get(table[1][13] + king)).getBet() % 256 == 8) {
                        ++screen.patternCount;
                        screen.patterns[screen.patternCount][31] = 3;
                        screen.patterns[screen.patternCount][0] = 13;
                        screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][5] + five)).getBet();
                        screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][10] + ten)).getBet();
                        screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][13] + king)).getBet();
                     }
                  }
               }
            }
         }
         break;
      // Last play was a suit 8 set: no K-10-5 set has a higher code, so only groups of seven or
      // more and the big-card pairs are offered.
      case 13:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 7) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }
         break;
      // Last play was seven of a rank. Exact groups of seven above it get code 12 and size length,
      // then groups of eight or more and the big-card pairs.
      case 14:
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (table[0][rank] == 7) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = length;
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 8) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }

         if (table[0][16] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 15;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][16] + k)).getBet();
            }
         }

         if (table[0][16] == 1 && table[0][17] == 1) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 16;
            screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
            screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][17])).getBet();
         }

         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }
         break;
      // Last play was a pair of 16s: a pair of 17s is offered first, then groups of eight or more.
      case 15:
         if (table[0][17] == 2) {
            ++screen.patternCount;
            screen.patterns[screen.patternCount][31] = 2;
            screen.patterns[screen.patternCount][0] = 17;

            for(int k = 0; k < 2; ++k) {
               screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][17] + k)).getBet();
            }
         }

         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 8) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }
         break;
      // After the mixed big-card pair (16) or a pair of 17s (17), only groups of eight or more are
      // offered.
      case 16:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 8) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }
         break;
      case 17:
         for(int rank = 3; rank < 16; ++rank) {
            if (table[0][rank] >= 8) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = table[0][rank];
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }
         break;
      // Last play was eight of a rank: only exact groups of eight above it are offered, with code
      // 13 and size length.
      case 18:
         for(int rank = baseRank + 1; rank < 16; ++rank) {
            if (table[0][rank] == 8) {
               ++screen.patternCount;
               screen.patterns[screen.patternCount][31] = length;
               screen.patterns[screen.patternCount][0] = table[0][rank] + 5;

               for(int k = 0; k < table[0][rank]; ++k) {
                  screen.patterns[screen.patternCount][k + 5] = ((Card)hand.getCards().get(table[1][rank] + k)).getBet();
               }
            }
         }
         break;
      case 19:
         // A last play of 19 clears every row already collected, so at most the four-big-card row
         // below remains.
         screen.patternCount = 0;
      }

      // all four jokers always beat anything
      if (this.hasFourBigCards(hand)) {
         ++screen.patternCount;
         screen.patterns[screen.patternCount][31] = 4;
         screen.patterns[screen.patternCount][0] = 19;
         // The row takes two cards from the first rank-16 index and two from the first rank-17
         // index, in that order, with code 19 and size 4.
         screen.patterns[screen.patternCount][5] = ((Card)hand.getCards().get(table[1][16])).getBet();
         screen.patterns[screen.patternCount][6] = ((Card)hand.getCards().get(table[1][16] + 1)).getBet();
         screen.patterns[screen.patternCount][7] = ((Card)hand.getCards().get(table[1][17])).getBet();
         screen.patterns[screen.patternCount][8] = ((Card)hand.getCards().get(table[1][17] + 1)).getBet();
      }

   }

   /**
    * Works out which of the player's selected cards form a playable pattern and locks them. It
    * gathers the selected cards into screen.candidates, then either searches for code 15 rows,
    * when there is no former play type, or collects rows against the former play. It picks the
    * highest-weighted row and locks the candidates whose values match it. resultType receives the
    * chosen length, and the row list is cleared on exit.
    */
   public void selectCandidates(HandView hand) {
      boolean[] marked = new boolean[27];
      int[] ranks = new int[27];
      int[] slots = new int[27];
      // Starts from a clean slate: no locked result, nothing collected, no cursor and no
      // candidates, so the collectPatterns calls below begin writing at row 1.
      screen.selectedAny = false;
      screen.handled = false;
      screen.turnIndex = 0;
      screen.patternCount = 0;
      screen.candidateCount = 0;

      for(int i = 0; i < 27; ++i) {
         screen.candidates[i] = null;
         screen.candidateIndex[i] = 0;
      }

      for(int i = 0; i < 27; ++i) {
         slots[i] = -1;
      }

      for(int i = 0; i < hand.getCardCount(); ++i) {
         // A selected card becomes a candidate only when the low four bits of its third byte,
         // value / 65536 % 16, are 0. candidateIndex keeps the card's position in the hand so it
         // can be locked later.
         if (((Card)hand.getCards().get(i)).isSelected() && ((Card)hand.getCards().get(i)).getBet() / 256 / 256 % 16 == 0) {
            screen.candidates[screen.candidateCount] = (Card)hand.getCards().get(i);
            screen.candidateIndex[screen.candidateCount] = i;
            ++screen.candidateCount;
         }
      }

      // Nothing selected: returns with resultType unchanged.
      if (screen.candidateCount == 0) {
         return;
      }

      // One card: resultType is 0 and nothing is locked.
      if (screen.candidateCount == 1) {
         screen.resultType = 0;
         return;
      }

      // length starts as the former play's size, which is also the weight given below to rows of
      // ordinary codes.
      int length = screen.formerLength;
      int found = -1;
      // formerType 0 takes the size search; any other former type collects rows against that play
      // instead.
      if (screen.formerType == 0) {
         // ranks[0..11] holds 3 to 14 and serves as the cards argument. collectPatterns reads its
         // first entry, and 3 / 256 % 256 gives a base rank of 0.
         for(int i = 3; i < 15; ++i) {
            ranks[i - 3] = i;
         }

         // look for the longest pattern of type 15 among the selected cards
         searchPatterns:
         for(int size = screen.candidateCount; size > 4; --size) {
            // Sizes run from the number of candidates down to 5. The search collects from the
            // whole hand, not just the candidates, and passes size as the length argument. It
            // stops at the first size whose rows include one coded 15, and found then points at
            // that row.
            this.collectPatterns(hand, 15, size, ranks);
            if (screen.patternCount > 0) {
               for(int row = 1; row <= screen.patternCount; ++row) {
                  if (screen.patterns[row][0] == 15) {
                     length = size;
                     found = row;
                     break searchPatterns;
                  }
               }

               // Rows with no code 15 are dropped before the next size, so after the loop rows
               // remain only when one was found.
               screen.patternCount = 0;
            }
         }
      } else {
         // With a former play, rows are collected against its type, length and cards, as
         // advanceTurn does.
         this.collectPatterns(hand, screen.formerType, screen.formerLength, screen.cardCounts);
      }

      if (screen.patternCount != 0) {
         // best starts at the row found by the size search, or at 1, the first row written, when
         // nothing was found.
         int best = found < 0 ? 1 : found;
         int bestWeight = 0;
         int weight = 0;

         for(int i = 1; i <= screen.patternCount; ++i) {
            // Weights: codes 10 to 13 score 5 to 8, codes 9 and 14 score 4, and codes below 9 or
            // equal to 15 score length. Example: rows coded 2 and 11 with length 2 score 2 and 6,
            // so the code 11 row wins.
            if (screen.patterns[i][0] >= 9 && screen.patterns[i][0] != 15) {
               if (screen.patterns[i][0] != 9 && screen.patterns[i][0] != 14) {
                  if (screen.patterns[i][0] == 10) {
                     weight = 5;
                  } else if (screen.patterns[i][0] == 11) {
                     weight = 6;
                  } else if (screen.patterns[i][0] == 12) {
                     weight = 7;
                  } else if (screen.patterns[i][0] == 13) {
                     weight = 8;
                  }
               } else {
                  weight = 4;
               }
            } else {
               weight = length;
            }

            // Strict greater-than keeps the earliest row among equal weights.
            if (weight > bestWeight) {
               best = i;
               bestWeight = weight;
            }
         }

         // length is then replaced for the chosen row: 4 for codes 9 and 14, and 5 to 8 for codes
         // 10 to 13. Codes 16 and above set it to 0, and codes below 9 or equal to 15 keep the
         // length already set.
         if (screen.patterns[best][0] >= 9 && screen.patterns[best][0] != 15) {
            if (screen.patterns[best][0] != 9 && screen.patterns[best][0] != 14) {
               if (screen.patterns[best][0] == 10) {
                  length = 5;
               } else if (screen.patterns[best][0] == 11) {
                  length = 6;
               } else if (screen.patterns[best][0] == 12) {
                  length = 7;
               } else if (screen.patterns[best][0] == 13) {
                  length = 8;
               } else {
                  length = 0;
               }
            } else {
               length = 4;
            }
         }

         for(int i = 0; i < 27; ++i) {
            marked[i] = false;
         }

         // resultType reports that length to the screen.
         screen.resultType = length;

         // For each of the row's first length slots from 5, the first candidate with the same
         // packed value is locked in the hand, and selectedAny records that at least one card was
         // locked.
         for(int i = 0; i < length; ++i) {
            for(int j = 0; j < screen.candidateCount; ++j) {
               if (screen.patterns[best][i + 5] == screen.candidates[j].getBet()) {
                  ((Card)hand.getCards().get(screen.candidateIndex[j])).setLocked(true);
                  screen.selectedAny = true;
                  break;
               }
            }
         }
      } else {
         screen.resultType = 0;
      }

      // Rows, cursor and handled are cleared again, so advanceTurn's next call, with a former type
      // set, collects rows anew rather than cycling these.
      screen.handled = false;
      screen.turnIndex = 0;
      screen.patternCount = 0;
   }

   /**
    * True when the whole hand holds exactly four cards above rank 15; collectPatterns uses it to
    * append the code 19 row.
    */
   public boolean hasFourBigCards(HandView hand) {
      int count = 0;

      for(int i = 0; i < hand.getCardCount(); ++i) {
         if (((Card)hand.getCards().get(i)).getBet() / 256 % 256 > 15) {
            ++count;
         }
      }

      return 4 == count;
   }

   /**
    * True for two or three cards above rank 15 in the hand; none, one, or four or more give false.
    */
   public boolean hasTwoOrThreeBigCards(HandView hand) {
      int count = 0;

      for(int i = 0; i < hand.getCardCount(); ++i) {
         if (((Card)hand.getCards().get(i)).getBet() / 256 % 256 > 15) {
            ++count;
         }
      }

      return count > 1 && count < 4;
   }

   /**
    * Counts cards above rank 15 among the first count entries. classifyPattern calls it only for
    * four cards, so there true means all four are big.
    */
   public boolean isFourBigCards(int count, int[] cards) {
      int big = 0;

      for(int i = 0; i < count; ++i) {
         if (cards[i] / 256 % 256 > 15) {
            ++big;
         }
      }

      return 4 == big;
   }

   /**
    * Compares every card's rank with the first. Zero or one card counts as a single rank without
    * reading the array.
    */
   public boolean allSameRank(int count, int[] cards) {
      if (count > 1) {
         for(int i = 0; i < count; ++i) {
            if (cards[0] / 256 % 256 != cards[i] / 256 % 256) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Works like allSameRank but on the low suit byte, value % 256, the same byte the K-10-5
    * searches compare.
    */
   public boolean allSameSuit(int count, int[] cards) {
      if (count > 1) {
         for(int i = 0; i < count; ++i) {
            if (cards[0] % 256 != cards[i] % 256) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Needs descending order and at least one card. Each card must be exactly one rank above the
    * card two places later, so 7,7,6,6,5,5 passes. From six cards up, the cards at each even
    * position and the one after it must also share a rank. The top rank must be below 15, so a run
    * never reaches rank 15 or the big cards.
    */
   public boolean isPairRun(int count, int[] cards) {
      // classifyPattern calls this only for even counts of six or more, so on that path the pair
      // check always runs.
      if (count >= 6) {
         for(int i = 0; i < count - 1; i += 2) {
            if (cards[i] / 256 % 256 != cards[i + 1] / 256 % 256) {
               return false;
            }
         }
      }

      // For one or two cards the step loop does not run, so the result is just whether the top
      // rank is below 15.
      if (cards[0] / 256 % 256 < 15) {
         for(int i = 0; i < count - 2; ++i) {
            if (cards[i] / 256 % 256 != cards[i + 2] / 256 % 256 + 1) {
               return false;
            }
         }

         return true;
      }

      return false;
   }

   /**
    * Returns whether the first count cards have consecutive ranks, highest first, with the top
    * below 15. The whole array is sorted first, not just count cards, so a caller passing a larger
    * buffer sees its other entries mixed in by rank. Counts of one or two only test the top rank.
    */
   public boolean isStraight(int count, int[] cards) {
      // sorts the whole array in place by rank, highest first
      for(int i = 0; i < cards.length; ++i) {
         // Each outer pass swaps the highest remaining rank into slot i. Equal ranks may change
         // order, since suits are not compared.
         for(int j = i; j < cards.length; ++j) {
            if (cards[i] / 256 % 256 < cards[j] / 256 % 256) {
               int temp = cards[i];
               cards[i] = cards[j];
               cards[j] = temp;
            }
         }
      }

      for(int i = 0; i < cards.length; ++i) {
         Logger.log("---- ls sort  = " + cards[i] / 256 % 256);
      }

      // Each card must be exactly one rank above the next, so a repeated rank fails: 9,8,7 passes
      // and 9,9,8 does not.
      if (count >= 3) {
         for(int i = 0; i < count - 1; ++i) {
            if (cards[i] / 256 % 256 != cards[i + 1] / 256 % 256 + 1) {
               return false;
            }
         }
      }

      // Reached for counts of one or two, or after a passing run. A top rank of 15 or more rejects
      // it, so a run such as 15,14,13 is never a straight.
      return cards[0] / 256 % 256 < 15;
   }
}
