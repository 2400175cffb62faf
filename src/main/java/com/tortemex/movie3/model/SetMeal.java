/*
 * Plain holder for a package's id, name, price and description, with no accessors.
 */
package com.tortemex.movie3.model;

/**订购套餐信息类
 */
public class SetMeal {
	private Integer id;
	private String name;
	private String price;
	private String describe;
}
