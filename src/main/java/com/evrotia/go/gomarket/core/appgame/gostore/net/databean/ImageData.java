/*
 * One downloaded image with its URL, index and bytes, keeping a final reference to the ImagesBean
 * it was created for.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

/**
 * 图片数据
 */
public class ImageData {
  /** 图片URL **/
  public String imageUrl = null;
  /** 图片对应索引值 **/
  public int imageIndex = 0;
  /** 图片数据 **/
  public byte[] imageData = null;
  
  final ImagesBean imagesBean;
  
  public ImageData(ImagesBean bean){
     this.imagesBean = bean;
  }
  
}
