/*
 * Declares the single method objects use to release the resources they hold, such as textures.
 */
package com.go.gl;

/**
 * 可以清理所占资源（纹理等）的对象
 */
public interface ICleanup {
	void cleanup();
}
