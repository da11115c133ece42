/*
 * A texture shader for blurring: once its program is created it looks up three uniforms, and its
 * setters write strength, color and offset into them.
 */
package com.go.gl.graphics.ext;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.go.gl.graphics.TextureShader;

/**
 * A blur shader.
 */
class BlurShader extends TextureShader {

	
	int invTargetSizeLocation;
	int colorLocation;
	int strengthLocation;
	

	public BlurShader(Resources res, String vertexShader, String fragmentShader) {
		super(res, vertexShader, fragmentShader);
	}

	@Override
	protected boolean onProgramCreated() {
		// The uniforms are looked up only if the base setup succeeded; otherwise false is passed
		// up.
		if (!super.onProgramCreated()) {
			return false;
		}
		
		invTargetSizeLocation = getUniformLocation("uInvTargetSize");
		colorLocation = getUniformLocation("uColor");
		strengthLocation = getUniformLocation("uStrength");

		return true;
	}
	
	@Override
	public String toString() {
		return "BlurShader2";
	}
	
	/**
	 * GL uniform calls affect the program currently in use, so these setters must follow bind();
	 * the renderables ensure this by going through getBoundShader.
	 */
	void setInvTargetSize(float x, float y) {
		GLES20.glUniform2f(invTargetSizeLocation, x, y);
	}
	
	void setColor(float[] color) {
		GLES20.glUniform4fv(colorLocation, 1, color, 0);
	}
	
	void setStrength(float strength) {
		GLES20.glUniform1f(strengthLocation, strength);
	}
}
