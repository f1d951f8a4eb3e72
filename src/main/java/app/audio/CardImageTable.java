/*
 * Maps a row and column to a drawable resource id for card images. Rows 0 to 3 each hold 13 images
 * whose names run from 3 to 15 under a letter prefix, and row 4 holds three special images. The
 * table is a static array filled when the singleton is first requested. getImage is a direct array
 * lookup. Card.updateImage reads rows 0 to 3 with its level as the column, and row 4 with columns
 * 0 and 1.
 */
package app.audio;

import net.cyberix.pk.game.R;

/**
 * 卡牌图片表资源
 * 
 */
public class CardImageTable {
	/** 特殊牌行索引 */
	final private static int SPECIAL_ROW = 4;
	/** 图片内容数组 */
	private static int[][] images = new int[SPECIAL_ROW + 1][13];
	/** 单例 */
	private static CardImageTable instance = null;

	/**
	 * 获取单例
	 * 
	 * @return 单例
	 */
	public static CardImageTable getInstance() {
		// The first call builds and fills the table; later calls return the same instance.
		if (instance == null)
			instance = new CardImageTable();
		return instance;
	}

	/**
	 * 构造图片资源表
	 */
	private CardImageTable() {
		fillImages();
	}

	/**
	 * 获取图片
	 * 
	 * @param x
	 *            行索引
	 * @param y
	 *            列索引
	 * @return 图片内容
	 */
	public int getImage(int x, int y) {
		// Row x selects the group and column y the position within it. Row 4 fills only columns 0
		// to 2, so its other columns stay 0.
		return images[x][y];
	}

	/**
	 * 填充图片数组
	 */
	private void fillImages() {
		images[0][0] = R.drawable.f_3;
		images[0][1] = R.drawable.f_4;
		images[0][2] = R.drawable.f_5;
		images[0][3] = R.drawable.f_6;
		images[0][4] = R.drawable.f_7;
		images[0][5] = R.drawable.f_8;
		images[0][6] = R.drawable.f_9;
		images[0][7] = R.drawable.f_10;
		images[0][8] = R.drawable.f_11;
		images[0][9] = R.drawable.f_12;
		images[0][10] = R.drawable.f_13;
		images[0][11] = R.drawable.f_14;
		images[0][12] = R.drawable.f_15;

		images[1][0] = R.drawable.m_3;
		images[1][1] = R.drawable.m_4;
		images[1][2] = R.drawable.m_5;
		images[1][3] = R.drawable.m_6;
		images[1][4] = R.drawable.m_7;
		images[1][5] = R.drawable.m_8;
		images[1][6] = R.drawable.m_9;
		images[1][7] = R.drawable.m_10;
		images[1][8] = R.drawable.m_11;
		images[1][9] = R.drawable.m_12;
		images[1][10] = R.drawable.m_13;
		images[1][11] = R.drawable.m_14;
		images[1][12] = R.drawable.m_15;

		images[2][0] = R.drawable.h_3;
		images[2][1] = R.drawable.h_4;
		images[2][2] = R.drawable.h_5;
		images[2][3] = R.drawable.h_6;
		images[2][4] = R.drawable.h_7;
		images[2][5] = R.drawable.h_8;
		images[2][6] = R.drawable.h_9;
		images[2][7] = R.drawable.h_10;
		images[2][8] = R.drawable.h_11;
		images[2][9] = R.drawable.h_12;
		images[2][10] = R.drawable.h_13;
		images[2][11] = R.drawable.h_14;
		images[2][12] = R.drawable.h_15;

		images[3][0] = R.drawable.b_3;
		images[3][1] = R.drawable.b_4;
		images[3][2] = R.drawable.b_5;
		images[3][3] = R.drawable.b_6;
		images[3][4] = R.drawable.b_7;
		images[3][5] = R.drawable.b_8;
		images[3][6] = R.drawable.b_9;
		images[3][7] = R.drawable.b_10;
		images[3][8] = R.drawable.b_11;
		images[3][9] = R.drawable.b_12;
		images[3][10] = R.drawable.b_13;
		images[3][11] = R.drawable.b_14;
		images[3][12] = R.drawable.b_15;

		images[SPECIAL_ROW][0] = R.drawable.king_16;
		images[SPECIAL_ROW][1] = R.drawable.king_17;
		images[SPECIAL_ROW][2] = R.drawable.zhong;
	}
}
