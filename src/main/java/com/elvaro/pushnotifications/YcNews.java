/*
 * A news item that adds a category name and numeric id to the content item's attributes; tags
 * lists the JSON keys parseNews reads.
 */
package com.elvaro.pushnotifications;

public class YcNews extends YcContentItem{


	public static String[] tags = new String[]{"id", "publishedDate", "newsCategoryId", "newsCategoryName", 
		"title", "body", "externalLink", "fileType", "fileUrl"};
	private int categoryId;
	private String categoryName;
	public String JSON_KEY_CATEGORY_NAME = "newsCategoryName";
	public String JSON_KEY_CATEGORY_ID = "newsCategoryId";
	
	
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	
	/**
	 * The parent claims a key first, and only unclaimed keys are matched to the category fields. A
	 * non-numeric category id throws NumberFormatException out of here.
	 */
	public boolean setAttribute(String key, String value){
		boolean ret = false;
		
		// check parent attribute
		ret = super.setAttribute(key, value);
		if(!ret){
			if(key.equals(JSON_KEY_CATEGORY_NAME)){
				this.categoryName = value;				
				ret = true;
			}
			if(key.equals(JSON_KEY_CATEGORY_ID)){
				this.categoryId = Integer.parseInt(value);
				ret = true;
			}			
		}
		return ret;
	}

	
}
