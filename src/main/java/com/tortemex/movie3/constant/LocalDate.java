package com.tortemex.movie3.constant;

/**
 * 本地元数据 !!!
 *
 */
public class LocalDate {
	/**
	 * 电视剧静态数据 !!!
	 */
	public final static String HOT_TV = "1";

}
