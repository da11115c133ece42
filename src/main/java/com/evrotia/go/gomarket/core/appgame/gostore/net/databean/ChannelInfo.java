/*
 * One channel entry in a ChannelBean list, with id, name and image bytes, plus a fixed reference
 * to its owning bean.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

public class ChannelInfo {
  /** 频道ID **/
  public String channelId = null;
  /** 频道名称 **/
  public String channelName = null;
  /** 图片数据 **/
  public byte[] imageData = null;
  
  final ChannelBean channelBean;
  
  public ChannelInfo(ChannelBean bean){
       this.channelBean = bean;
  }
}
