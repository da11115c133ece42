package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

/**
 * 
 * 解析命令字返回数据的基类。
 *
 */
public abstract class BaseParser {
}
