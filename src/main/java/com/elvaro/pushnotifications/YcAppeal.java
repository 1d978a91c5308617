/*
 * A content item whose tags array lists the seven keys an appeal carries.
 */
package com.elvaro.pushnotifications;

public class YcAppeal extends YcContentItem {
	public static String[] tags = {"id","title","body","externalLink","fileType","fileUrl","publishedDate"};

	public YcAppeal() {
	}
	
}
