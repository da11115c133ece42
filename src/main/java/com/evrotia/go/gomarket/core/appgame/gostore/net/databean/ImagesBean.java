/*
 * Response bean holding an image count and a raw list of downloaded images.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import java.util.ArrayList;

public class ImagesBean extends BaseBean {

	/** 下载的图片张数 **/
	public int mImgNum = 0;

	/** 图片列表 **/
	public ArrayList mImageList = null;

	public ImagesBean() {}

}
