package com.sellalia.utils;

import com.anxin.qqb.R;

public class IconUtils {
	/** Bottom tabs, indexed by field 2 of config.ini [main] menuN: 首页, 自选, 报价, 交易, 设置, 策略, 更多. */
	public static final int[] icons = {R.drawable.utils_icon_tab0, R.drawable.utils_icon_tab1, R.drawable.utils_icon_tab2,
			R.drawable.utils_icon_tab3, R.drawable.utils_icon_tab4, R.drawable.utils_icon_tab5, R.drawable.utils_icon_tab6};
	/** Options trade tabs, indexed by field 2 of [trade] menuN: 下单, 转账, 锁定, 行权. */
	public static final int[] menuIcons = {R.drawable.utils_icon_menu0, R.drawable.utils_icon_menu1,
			R.drawable.utils_icon_menu2, R.drawable.utils_icon_menu3};
	/** Home page banners. */
	public static final int[] homeImages = {R.drawable.utils_icon_home0, R.drawable.utils_icon_home1, R.drawable.utils_icon_home2};
}
