/* Factory of native-order NIO buffers for vertex and texture data. */
package com.go.gl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class IBufferFactory {
	/**
	 * Allocates 4 bytes per float in a direct, native-order buffer, the layout OpenGL reads
	 * without conversion.
	 */
	public static FloatBuffer newFloatBuffer(int size) {
		return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static FloatBuffer newFloatBuffer(float[] data) {
		// After the put, the position is reset to 0 so readers start at the first value.
		FloatBuffer b = newFloatBuffer(data.length);
		b.put(data);
		((java.nio.Buffer) b).position(0);
		return b;
	}
}
