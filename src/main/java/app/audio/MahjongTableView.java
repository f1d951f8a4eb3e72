/*
 * Renders a mahjong table onto an Android Canvas. Callers first hand over each seat's hand and
 * discard lists through the setters, which keep the given list objects. They then call layoutHands
 * and layoutMarks to compute each seat's starting x, and finally drawOutcards and drawDiscards to
 * paint. Both draw passes feed every list element to drawTile or drawTileInRow, which stack a
 * frame bitmap, a kind-dependent marker and the Card face inside rectangles built from DeskLayout
 * sizes and GameConfig scale factors. The position fields start at 0, so drawing before the layout
 * calls puts each row at x 0.
 */
package app.audio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.DeskScreen;

import java.util.ArrayList;

public class MahjongTableView {

    /**
     * Scratch rectangle reassigned for every bitmap drawn; it carries nothing from one call to the
     * next.
     */
    private Rect cellRect;

    // 牌的集合牌局对象
    private ArrayList bottomHand = new ArrayList();
    /**
     * Elements are cast to Card when drawn, so any other element type throws inside the draw loop
     * and stops that pass at that tile.
     */
    private ArrayList leftHand = new ArrayList();
    private ArrayList topHand = new ArrayList();
    private ArrayList rightHand = new ArrayList();
    private ArrayList leftDiscards = new ArrayList();
    private ArrayList topDiscards = new ArrayList();
    private ArrayList bottomDiscards = new ArrayList();

    public int tileSpacing = 0;                // 牌之间的空隙
    private Paint paint = null;              // 绘图类（以抗齿拟合的方式绘图）
    private DeskScreen skin;
    private DeskLayout tableConfig;
    private Resources resources;

    /**
     * Size of the Card face image inside a tile; the kind-0 path draws it at half width and
     * thirteen tenths height.
     */
    public int tileWidth = 0;
    public int tileHeight = 0;
    /**
     * Left x of each seat's row; hand positions come from layoutHands, discard positions from
     * layoutMarks, and each stays 0 until its call runs.
     */
    private int leftHandPos = 0;
    private int leftDiscardPos = 0;
    private int bottomHandPos = 0;
    private int rightHandPos = 0;
    private int bottomDiscardPos = 0;
    private int topHandPos = 0;
    private int topDiscardPos = 0;
    /**
     * Vertical origins. baseX, less 20 scaled px, is the y of the side hands, and baseX alone is
     * the y of the first bottom and left discard row. discardX is the y of the top discard row,
     * and discardX times seven is the y of the top hand.
     */
    private int baseX = 0;
    private int discardX = 0;
    /**
     * Offset of the marker bitmap from the tile's corner; markWidth and the four heights below
     * size the marker for each kind.
     */
    public int markOffsetX = 0;
    public int markOffsetY = 0;
    private int markWidth = 0;
    private int kongHeight = 0;
    private int pongHeight = 0;
    private int chowHeight = 0;
    private int meldHeight = 0;
    private int bottomDiscardSpacing = 0;
    /**
     * Outer frame size of a tile; drawTile steps tiles by tileSpacing, so neighbouring frames
     * overlap when tileSpacing is smaller than this width.
     */
    public int tileDrawWidth = 0;
    public int tileDrawHeight = 0;

    /**
     * Reads every size once from a new DeskLayout, so these values are fixed for the life of the
     * view; anti-aliasing and bitmap filtering smooth the scaled bitmaps.
     */
    public MahjongTableView(Context context, DeskScreen skin) {

        this.skin = skin;

        resources = context.getResources();
        tableConfig = new DeskLayout(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        tileWidth = tableConfig.outCardnumWidth;
        tileHeight = tableConfig.outCardnumHeight;
        baseX = tableConfig.lpCardTop;
        discardX = tableConfig.upCardTop;
        bottomDiscardSpacing = tableConfig.opCardTop;
        tileDrawWidth = tableConfig.outCardWidth;
        tileDrawHeight = tableConfig.outCardHeight;
        tileSpacing = tableConfig.outCardDis;

        markOffsetX = tableConfig.outcardMiddleMaginLeft;
        markOffsetY = tableConfig.outcardMiddleMaginTop;
        markWidth = tableConfig.outcardMiddleWidth;
        kongHeight = tableConfig.outcardbMiddleHeight;
        pongHeight = tableConfig.outcardhMiddleHeight;
        chowHeight = tableConfig.outcardmMiddleHeight;
        meldHeight = tableConfig.outcardfMiddleHeight;
    }

    /**
     * Draws the hands in the order right, top, left, bottom, so later seats paint over earlier
     * ones where they overlap. Any exception is logged and ends the whole pass, leaving the
     * remaining tiles undrawn.
     */
    public void drawOutcards(Canvas g) {

        try {

            for (int i = 0; i < rightHand.size(); i++) {
                // drawTile places each tile at rightHandPos plus index times tileSpacing.
                drawTile(g, rightHand, i, rightHandPos, (int) (baseX - 20 * GameConfig.SCALE_Y));
            }
            for (int i = 0; i < topHand.size(); i++) {
                drawTile(g, topHand, i, topHandPos, discardX * 7);
            }

            for (int i = 0; i < leftHand.size(); i++) {
                drawTile(g, leftHand, i, leftHandPos, (int) (baseX - 20 * GameConfig.SCALE_Y));
            }
            for (int i = 0; i < bottomHand.size(); i++) {
                drawTile(g, bottomHand, i, bottomHandPos, + bottomDiscardSpacing);
            }

        } catch (Exception e) {
            Logger.log("showOutcard....." + e.toString());
        }
    }

    /**
     * 绘制每家已经打出的牌
     */
    public void drawDiscards(Canvas g){
        try {
            // Bottom and left discards wrap every 11 tiles into up to three rows, 30 scaled px
            // apart. For 25 tiles, indices 0 to 10 form row one, 11 to 21 row two and 22 to 24 row
            // three; the count % 11 in drawTileInRow restarts the column for each row. Indices
            // from 33 on land again at columns 0 upward of the third row.
            if(bottomDiscards.size() < 11){
                for (int i = 0; i < bottomDiscards.size(); i++) {
                    drawTileInRow(g, bottomDiscards, i, bottomDiscardPos, baseX);
                }
            }else if(bottomDiscards.size() > 10 && bottomDiscards.size() < 22){
                // 下方的桌面第一行牌数
                for(int i = 0;i<11;i++){
                    // A size of exactly 11 takes this branch, and the second-row loop then runs
                    // zero times.
                    drawTileInRow(g, bottomDiscards, i, bottomDiscardPos, baseX);
                }
                // 下方的桌面第二行牌数
                for(int i = 11;i<bottomDiscards.size();i++){
                    drawTileInRow(g, bottomDiscards, i, bottomDiscardPos, baseX + (int) (30*GameConfig.SCALE_Y));
                }
            }else if(bottomDiscards.size() > 21){
                // 下方的桌面第一行牌数
                for(int i = 0;i<11;i++){
                    drawTileInRow(g, bottomDiscards, i, bottomDiscardPos, baseX);
                }
                // 下方的桌面第二行牌数
                for(int i = 11;i<22;i++){
                    drawTileInRow(g, bottomDiscards, i, bottomDiscardPos, baseX + (int) (30*GameConfig.SCALE_Y));
                }
                // 下方的桌面第三行牌数
                for(int i = 22;i<bottomDiscards.size();i++){
                    drawTileInRow(g, bottomDiscards, i, bottomDiscardPos, baseX + (int)(60 * GameConfig.SCALE_Y ));
                }
            }

            // The top row holds 17 tiles, matching the % 17 in drawTileInRow. Indices from 17 go
            // to a second row 30 scaled px lower, and there is no third row.
            if (topDiscards.size() < 17) {
                for (int i = 0; i < topDiscards.size(); i++) {
                    drawTileInRow(g, topDiscards, i, topDiscardPos, discardX);
                }
            } else if(topDiscards.size() > 16){
                for (int i = 0; i < 17; i++) {
                    drawTileInRow(g, topDiscards, i, topDiscardPos, discardX);
                }
                for (int i = 17; i < topDiscards.size(); i++) {
                    drawTileInRow(g, topDiscards, i, topDiscardPos,  discardX + (int) (30*GameConfig.SCALE_Y));
                }
            }

            // Same three-row split as the bottom discards, with leftDiscardPos as the row's x.
            if(leftDiscards.size() <  11){
                for(int i = 0;i<leftDiscards.size();i++){
                    drawTileInRow(g, leftDiscards, i, leftDiscardPos, baseX);
                }
            }else if(leftDiscards.size() > 10 && leftDiscards.size() < 22){
                // 左方的桌面第一行牌数
                for(int i = 0;i<11;i++){
                    drawTileInRow(g, leftDiscards, i, leftDiscardPos, baseX);
                }
                // 左方的桌面第二行牌数
                for(int i = 11;i<leftDiscards.size();i++){
                    drawTileInRow(g, leftDiscards, i, leftDiscardPos, baseX + (int) (30*GameConfig.SCALE_Y));
                }
            }else if(leftDiscards.size() > 21){
                // 左方的桌面第一行牌数
                for(int i = 0;i<11;i++){
                    drawTileInRow(g, leftDiscards, i, leftDiscardPos, baseX);
                }
                // 左方的桌面第二行牌数
                for(int i = 11;i<22;i++){
                    drawTileInRow(g, leftDiscards, i, leftDiscardPos, baseX + (int) (30*GameConfig.SCALE_Y));
                }
                // 左方的桌面第三行牌数
                for(int i = 22;i<leftDiscards.size();i++){
                    drawTileInRow(g, leftDiscards, i, leftDiscardPos, baseX + (int)(60 * GameConfig.SCALE_Y ));
                }
            }

        } catch (Exception e) {
            Logger.log("showOutcard....." + e.toString());
        }
    }

    // ---------------------绘制桌面前setXX开始--------------------------
    public void setBottomHand(ArrayList bottomArrayList) {
        // Stores the caller's list itself, so later changes to that list show on the next draw and
        // clearHands empties it.
        this.bottomHand = bottomArrayList;
    }

    public void setLeftHand(ArrayList individualArrayList1) {
        this.leftHand = individualArrayList1;
    }

    public void setTopHand(ArrayList partnerArrayList) {
        this.topHand = partnerArrayList;
    }

    public void setRightHand(ArrayList individualArrayList2) {
        this.rightHand = individualArrayList2;
    }

    public void setLeftDiscards(ArrayList lastDiscardArrayList1) {
        this.leftDiscards = lastDiscardArrayList1;
    }

    public void setTopDiscards(ArrayList lastDiscardArrayList) {
        this.topDiscards = lastDiscardArrayList;
    }

    public void setBottomDiscards(ArrayList lastDiscardArrayList2) {
        this.bottomDiscards = lastDiscardArrayList2;
    }

    /**
     * Centres the chosen seat's hand around a seat-specific anchor. The bottom and right seats use
     * half the background width, with the right one shifted 200 scaled px right. The left seat
     * uses a third of the width and the top seat uses bgWidth / 4 * 2, both shifted 50 scaled px
     * left. Flags other than 0 to 3 change nothing.
     */
    public void layoutHands(byte tablePositionFlag) {
        switch (tablePositionFlag) {
            case 0: //self
            {

                // Integer halving makes this true only for 2 or 3 tiles, which are offset by half
                // a frame width; other counts use half a tileSpacing. With bgWidth 800,
                // tileDrawWidth 40 and tileSpacing 30, 3 tiles give 400 - 20 - 30 = 350 and 5
                // tiles give 400 - 15 - 60 = 325.
                if (bottomHand.size() / 2 == 1) {
                    bottomHandPos = (int) ((tableConfig.bgWidth / 2 - tileDrawWidth / 2) - (bottomHand.size() / 2) * tileSpacing);
                } else {
                    bottomHandPos = (int) ((tableConfig.bgWidth / 2 - tileSpacing / 2) - (bottomHand.size() / 2) * tileSpacing);
                }
                break;
            }
            case 1: //Leftman
            {

                if (leftHand.size() / 2 == 1) {
                    // The short cast truncates the float expression and wraps any result outside
                    // -32768 to 32767.
                    leftHandPos = (short) (tableConfig.bgWidth / 3 - tileDrawWidth / 2 - (leftHand.size() / 2) * tileSpacing - 50 * GameConfig.SCALE_X);
                } else {
                    leftHandPos = (short) ((tableConfig.bgWidth / 3 - tileSpacing / 2) - (leftHand.size() / 2) * tileSpacing - 50 * GameConfig.SCALE_X);
                }

                break;
            }
            case 2: //Opposite
            {

                if (topHand.size() / 2 == 1) {
                    // bgWidth / 4 * 2 divides first, so a width of 802 gives 200 * 2 = 400, not
                    // 401.
                    topHandPos = (short) (tableConfig.bgWidth / 4 * 2 - tileDrawWidth / 2 - (topHand.size() / 2) * tileSpacing - 50 * GameConfig.SCALE_X);
                } else {
                    topHandPos = (short) (tableConfig.bgWidth / 4 * 2 - tileSpacing / 2 - (topHand.size() / 2) * tileSpacing - 50 * GameConfig.SCALE_X);
                }
                break;
            }
            case 3: //Rightman
            {

                if (rightHand.size() / 2 == 1) {
                    // With bgWidth 800, tileSpacing 30 and SCALE_X 1, 5 tiles start at 400 - 15 -
                    // 60 + 200 = 525.
                    rightHandPos = (short) (tableConfig.bgWidth / 2 - tileDrawWidth / 2 - (rightHand.size() / 2) * tileSpacing + 200 * GameConfig.SCALE_X);
                } else {
                    rightHandPos = (short) (tableConfig.bgWidth / 2 - tileSpacing / 2 - (rightHand.size() / 2) * tileSpacing + 200 * GameConfig.SCALE_X);
                }
                break;
            }
        }
    }

    /**
     * Sets the x of one discard row per call: flag 1 sets the left row, 2 the top row and 3 the
     * bottom row. Any other flag, including 0, leaves all three unchanged.
     */
    public void layoutMarks(byte tablePositionFlag) {
        switch (tablePositionFlag) {
            case 1: //Leftman
            {
                leftDiscardPos = (short) (20 * GameConfig.SCALE_X);
                break;
            }
            case 2: //Opposite
            {
                // With bgWidth 800 and SCALE_X 1 this gives 800 / 5 * 2 - 30 = 290.
                topDiscardPos = (short) (tableConfig.bgWidth / 5 * 2 - 30 * GameConfig.SCALE_X);
                break;
            }
            case 3: //Rightman
            {
                // With bgWidth 800 and SCALE_X 1 this gives 800 / 4 * 3 - 5 = 595.
                bottomDiscardPos = (short) (tableConfig.bgWidth / 4 * 3 - 5 * GameConfig.SCALE_X);
                break;
            }
        }
    }

    /**
     * 画出桌面上的牌
     */
    public void drawTile(Canvas g, ArrayList arrayList, int index, int xOffset, int yOffset) {
        // 创建画的矩形Rect
        cellRect = new Rect((index * tileSpacing) + xOffset,
                yOffset,
                (index * tileSpacing) + xOffset + tileDrawWidth,
                tileDrawHeight + yOffset);
        // 画图片
        g.drawBitmap(skin.frontBitmap, null, cellRect, paint);

        // The frame is painted first. Kind 0 then gets a half-width face with a level marker on
        // top, and kinds 1, 2, 4 and 8 get their kind marker under the full face. Any other kind
        // gets the frame and the full face only.
        if (((Card) arrayList.get(index)).getKind() == 0) {

            Bitmap k1 = null;
            Bitmap k2 = null;

            // Level 13 selects bkingBitmap16 and level 14 selects bkingBitmap17; any other level
            // leaves both null.
            if (((Card) arrayList.get(index)).getLevel() == 13) {
                k1 = skin.bkingBitmap16;
            }
            if (((Card) arrayList.get(index)).getLevel() == 14) {
                k2 = skin.bkingBitmap17;
            }

            Bitmap mark = k1;
            // mark ends up as bkingBitmap17 for level 14 and as k1 otherwise.
            mark = (k2 == null ? k1 : k2);

            // The face is inset 5 px from the frame and sized tileWidth / 2 by tileHeight * 13 /
            // 10, so a 40 by 50 face becomes 20 by 65.
            cellRect = new Rect((index * tileSpacing) + xOffset + 5,
                    yOffset + 5,
                    ((index * tileSpacing) + xOffset + 5) + ((tileWidth / 2)),
                    yOffset + 5 + ((tileHeight * 13) / 10));
            g.drawBitmap(GameUtils.decodeRawBitmap(resources, ((Card) arrayList.get(index)).getImage()),
                    null,
                    cellRect,
                    paint);

            // The level marker sits two thirds of markOffsetY below the tile's top and takes
            // meldHeight.
            cellRect = new Rect((index * tileSpacing) + xOffset + markOffsetX,
                    (markOffsetY * 2 / 3) + yOffset,
                    ((index * tileSpacing) + xOffset + markOffsetX) + markWidth,
                    ((markOffsetY * 2 / 3) + yOffset) + meldHeight);
            g.drawBitmap(mark,
                    null,
                    cellRect,
                    paint);

        } else {

            if (((Card) arrayList.get(index)).getKind() == 1) {
                // Kind 1 places its marker at four fifths of markOffsetY with meldHeight; kinds 2,
                // 4 and 8 sit at the full offset with chowHeight, pongHeight and kongHeight.
                cellRect = new Rect((index * tileSpacing) + xOffset + markOffsetX,
                        (markOffsetY * 4 / 5) + yOffset,
                        ((index * tileSpacing) + xOffset + markOffsetX) + markWidth,
                        ((markOffsetY * 4 / 5) + yOffset) + meldHeight);
                g.drawBitmap(skin.fBitmap, null, cellRect, paint);
            } else if (((Card) arrayList.get(index)).getKind() == 2) {
                cellRect = new Rect((index * tileSpacing) + xOffset + markOffsetX,
                        markOffsetY + yOffset,
                        ((index * tileSpacing) + xOffset + markOffsetX) + markWidth,
                        (markOffsetY + yOffset) + chowHeight);
                g.drawBitmap(skin.mBitmap, null, cellRect, paint);
            } else if (((Card) arrayList.get(index)).getKind() == 4) {
                cellRect = new Rect((index * tileSpacing) + xOffset + markOffsetX,
                        markOffsetY + yOffset,
                        ((index * tileSpacing) + xOffset + markOffsetX) + markWidth,
                        (markOffsetY + yOffset) + pongHeight);
                g.drawBitmap(skin.hBitmap, null, cellRect, paint);
            } else if (((Card) arrayList.get(index)).getKind() == 8) {
                cellRect = new Rect((index * tileSpacing) + xOffset + markOffsetX,
                        markOffsetY + yOffset,
                        ((index * tileSpacing) + xOffset + markOffsetX) + markWidth,
                        (markOffsetY + yOffset) + kongHeight);
                g.drawBitmap(skin.bBitmap, null, cellRect, paint);
            }

            // Drawn after the marker, so the face covers the marker wherever they overlap.
            cellRect = new Rect((index * tileSpacing) + xOffset + 5,
                    yOffset + 5,
                    ((index * tileSpacing) + xOffset + 5) + tileWidth,
                    yOffset + 5 + tileHeight);
            g.drawBitmap(GameUtils.decodeRawBitmap(resources, ((Card) arrayList.get(index)).getImage()),
                    null,
                    cellRect,
                    paint);
        }
    }

    /**
     * Always draws at tableConfig.bottomCardLeft and bottomCardTop, scaled to bottomCardWidth by
     * bottomCardHeight.
     */
    public void drawFaceDownTile(Canvas g, Card tile, int tileIdx, int xOffset, int yOffset) {
        // Decodes and scales the card image afresh on every call before drawing it.
        g.drawBitmap(GameUtils.decodeScaledBitmap(resources, tile.getImage(),
                        tableConfig.bottomCardWidth, tableConfig.bottomCardHeight    ),
                tableConfig.bottomCardLeft, tableConfig.bottomCardTop,
                paint);
    }

    /**
     * Lays out one discard row. count picks the Card and, modulo the row length, the column, while
     * the caller's yOffset picks the row. Columns step by tileSpacing / 2 + 4, tighter than a
     * hand: with tileSpacing 30 the step is 19, so count 13 in an 11-wide row falls in column 2 at
     * xOffset + 38.
     */
    public void drawTileInRow(Canvas g, ArrayList arrayList, int count, int xOffset, int yOffset) {
        int number = 0;

        // 上方每行17张，其余每行11张
        if (arrayList == topDiscards) {
            // This is a reference comparison, so only the exact list given to setTopDiscards uses
            // 17 columns; an equal copy would use 11.
            number = count % 17;
        } else {
            number = count % 11;
        }

        cellRect = new Rect(xOffset +  (( tileSpacing / 2 + 4) * number),
                yOffset,
                xOffset + (( tileSpacing / 2 + 4) * number) + tileDrawWidth,
                tileDrawHeight + yOffset);
        g.drawBitmap(skin.frontBitmap, null, cellRect, paint);

        // Same layering and kind handling as drawTile, with the column-based x in place of index
        // times tileSpacing.
        if (((Card) arrayList.get(count)).getKind() == 0) {

            Bitmap k1 = null;
            Bitmap k2 = null;

            if (((Card) arrayList.get(count)).getLevel() == 13) {
                k1 = skin.bkingBitmap16;
            }
            if (((Card) arrayList.get(count)).getLevel() == 14) {
                k2 = skin.bkingBitmap17;
            }

            Bitmap mark = k1;
            mark = (k2 == null ? k1 : k2);

            // Half-width, 13/10-height face inset 5 px, drawn before the level marker so the
            // marker stays on top.
            cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + 5,
                    yOffset + 5,
                    (xOffset + (( tileSpacing / 2 + 4) * number) + 5) + ((tileWidth / 2)),
                    yOffset + 5 + ((tileHeight * 13) / 10));
            g.drawBitmap(GameUtils.decodeRawBitmap(resources, ((Card) arrayList.get(count)).getImage()),
                    null,
                    cellRect,
                    paint);

            cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX,
                    (markOffsetY * 2 / 3) + yOffset,
                    (( tileSpacing / 2 + 4) * number) + xOffset + markOffsetX + markWidth,
                    ((markOffsetY * 2 / 3) + yOffset) + meldHeight);
            g.drawBitmap(mark,
                    null,
                    cellRect,
                    paint);
        } else {
            // Kind 1 uses four fifths of markOffsetY; kinds 2, 4 and 8 use the full offset with
            // their own heights.
            if (((Card) arrayList.get(count)).getKind() == 1) {
                cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX,
                        (markOffsetY * 4 / 5) + yOffset,
                        xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX + markWidth,
                        (markOffsetY * 4 / 5) + yOffset + meldHeight);
                g.drawBitmap(skin.fBitmap, null, cellRect, paint);
            } else if (((Card) arrayList.get(count)).getKind() == 2) {
                cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX,
                        markOffsetY + yOffset,
                        xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX + markWidth,
                        markOffsetY + yOffset + chowHeight);
                g.drawBitmap(skin.mBitmap, null, cellRect, paint);
            } else if (((Card) arrayList.get(count)).getKind() == 4) {
                cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX,
                        markOffsetY + yOffset,
                        xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX + markWidth,
                        markOffsetY + yOffset + pongHeight);
                g.drawBitmap(skin.hBitmap, null, cellRect, paint);
            } else if (((Card) arrayList.get(count)).getKind() == 8) {
                cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX,
                        markOffsetY + yOffset,
                        xOffset + (( tileSpacing / 2 + 4) * number) + markOffsetX + markWidth,
                        markOffsetY + yOffset + kongHeight);
                g.drawBitmap(skin.bBitmap, null, cellRect, paint);
            }

            // Full-size face inset 5 px, drawn last so it covers the marker.
            cellRect = new Rect(xOffset + (( tileSpacing / 2 + 4) * number) + 5,
                    yOffset + 5,
                    (xOffset + (( tileSpacing / 2 + 4) * number) + 5) + tileWidth,
                    yOffset + 5 + tileHeight);
            g.drawBitmap(GameUtils.decodeRawBitmap(resources, ((Card) arrayList.get(count)).getImage()),
                    null, cellRect,
                    paint);
        }
    }

    /**
     * Empties the four hand lists in place, and these are the caller's own lists; the discard
     * lists are kept.
     */
    public void clearHands() {
        bottomHand.clear();
        leftHand.clear();
        topHand.clear();
        rightHand.clear();
    }

}
