package app.audio;

import app.core.GameUtils;

/**
 * 卡牌类
 * 
 */
public class Card implements java.lang.Comparable {
	/** 卡牌序号 */
	private int value;
	/** 卡牌位置序号 */
	private int order;
	/** 选中标志 */
	private boolean selected = false;
	/** 锁定标志 */
	private boolean locked = false;
	/** 卡牌图片 */
	private int image;
	/** 卡牌类别 */
	private int kind;
	/** 卡牌号 */
	private int level;
	/** 卡牌所属玩家 */
	public int seat;
	/** 卡牌价 */
	private int bet;

	@Override
	public int compareTo(Object arg0) {
		// Throws ClassCastException for anything that is not a Card.
		return compareWith((Card) arg0);
	}

	/**
	 * 比较卡牌
	 * 
	 * @param card
	 *            牌
	 * @return 比较结果
	 */
	public int compareWith(Card card) {// 同级别根据花色大小排列
		// Sorts in descending order: a higher level comes first, and equal levels fall back to
		// kind, higher kind first. For example, a level-5 card against a level-3 card gives -2, so
		// the level-5 card sorts first.
		int levelDiff = card.getLevel() - level;
		if (levelDiff == 0)
			return card.getKind() - kind;
		else
			return levelDiff;
	}

	/**
	 * 设置卡牌类型和等级
	 * 
	 * @param kind
	 *            卡牌类型
	 * @param level
	 *            卡牌等级
	 */
	public void setKindAndLevel(int kind, int level) {
		this.kind = kind;
		this.level = level;

		// image depends on both kind and level, so the two must be set together here before
		// getImage means anything.
		updateImage();
	}

	/**
	 * 获取卡牌类型
	 * 
	 * @return 卡牌类型
	 */
	public int getKind() {
		return kind;
	}

	/**
	 * 获取卡牌等级
	 * 
	 * @return 卡牌等级
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * 设置卡牌价
	 * 
	 * @param bet
	 *            卡牌价
	 */
	public void setBet(int bet) {
		this.bet = bet;
	}

	/**
	 * 获取卡牌价
	 * 
	 * @return 卡牌价
	 */
	public int getBet() {
		return bet;
	}

	/**
	 * 设置卡牌序号
	 * 
	 * @param value
	 *            卡牌序号
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * 设置卡牌排列编号
	 * 
	 * @param order
	 *            排列编号
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * 获取卡牌序号
	 * 
	 * @return 卡牌序号
	 */
	public int getValue() {
		return value;
	}

	/**
	 * 获取排列编号
	 * 
	 * @return 排列编号
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * 设置选中标志
	 * 
	 * @param selected
	 *            选中标志
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 获取选中标志
	 * 
	 * @return 选中标志
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 设置锁定标志
	 * 
	 * @param locked
	 *            锁定标志
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * 获取锁定标志
	 * 
	 * @return 锁定标志
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * 获取图标
	 * 
	 * @return 图标
	 */
	public int getImage() {
		return image;
	}

	/**
	 * 更新图标
	 */
	private void updateImage() {
		// The shift count of kind selects the row. Below 4 it is a suit row indexed by level, so
		// level must be 0 to 12 there.
		int postion = GameUtils.bitShiftCount(kind);

		if (postion < 4)
			image = CardImageTable.getInstance().getImage(postion, level);
		else {
			// Only levels 13 and 14 map to the first two special images. Any other level leaves
			// the previous image unchanged.
			if (level == 13) {
				image = CardImageTable.getInstance().getImage(4, 0);
			} else if (level == 14) {
				image = CardImageTable.getInstance().getImage(4, 1);
			}
		}
	}
}
