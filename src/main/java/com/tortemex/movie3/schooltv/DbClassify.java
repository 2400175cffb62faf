/*
 * Mutable holder of a category's id, name and url, built either empty and filled through setters
 * or in one step by the three-argument constructor.
 */
package com.tortemex.movie3.schooltv;

/**
 * One on-demand category of /video/getCategory (json.data.list[] keys categoryId, categoryName,
 * categoryUrl).
 */
public class DbClassify {
	private String categoryId;
	private String categoryName;
	private String categoryUrl;

	public DbClassify() {
	}

	public DbClassify(String categoryId, String categoryName, String categoryUrl) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.categoryUrl = categoryUrl;
	}

	/** The categoryId sent as categoryID to /video/getListByCategoryId. */
	public String getId() {
		return categoryId;
	}

	public void setId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * categoryUrl has a setter but no getter; only toString reads it.
	 */
	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	/** ActShoolDb logs the category list. */
	@Override
	public String toString() {
		// Example: id "3", name "News" and a null url give "3:News:null".
		return categoryId + ":" + categoryName + ":" + categoryUrl;
	}
}
