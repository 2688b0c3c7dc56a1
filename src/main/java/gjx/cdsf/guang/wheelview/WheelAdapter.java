package gjx.cdsf.guang.wheelview;

/**
 * Source of a wheel's row count, row text and widest row.
 */
public interface WheelAdapter {

	/** 获取wheel item 的数量
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/** 根据位置返回wheel item  
	 * @param index 位置
	 * @return 一个字符串代表的item
	 */
	public String getItem(int index);

	/** 在所有item中找到最大字符串的长度 一般用于在宽度测量中
	 * @return 所有item中最长字符串的长度
	 */
	public int getMaximumLength();
}
