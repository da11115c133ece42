package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

/**
 * 类描述：
 * 数据标识接口
 */
public interface DataMarker {
}
