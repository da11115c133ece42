package com.elrilia.util2;

/**
 * 占位符接口。
 */
public interface Placeholder {
}
