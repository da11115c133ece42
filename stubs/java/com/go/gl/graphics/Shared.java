// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public class Shared {
	public static boolean isPowerOf2(int n) {
		return n > 0 && (n & (n - 1)) == 0;
	}

	public static int nextPowerOf2(int n) {
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}
}
