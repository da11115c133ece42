/*
 * Draws workspace pages as a cover flow. Each visible page is rotated about the vertical axis
 * above an optional backdrop drawable, and its alpha falls as its angle grows. draw2 follows a
 * pixel scroll offset and applies either a fade-in timed by startTime and duration or a fade-out
 * timed by animStart and fadeDuration. drawAnimated places pages at whole-page positions and runs
 * only the fade-out, scaled by the alphaScale that draw2 last recorded from the centre page.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

public class CoverFlowRenderer {
	private int offset = 0;
	private boolean wrap;
	private int mode;
	private long animStart;
	private long startTime;
	private GLDrawable drawable;

	private float duration;
	private float fadeDuration;

	private final int maxAngle = 90;
	private float alphaScale = 0;
	private boolean finishOnEnd = false;
	private float step;
	private int count;

	public CoverFlowRenderer(int count, int mode, GLDrawable drawable) {
		this.wrap = true;
		this.mode = -1;
		this.count = count;
		this.step = 1.f / this.count;
		this.mode = mode;
		this.drawable = drawable;
		updateOffset();
	}

	public void setMode(int mode) {
		this.mode = mode;
		updateOffset();
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public void setDrawable(GLDrawable drawable) {
		this.drawable = drawable;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setFadeDuration(float fadeDuration) {
		this.fadeDuration = fadeDuration;
	}

	public void setFinishOnEnd(boolean finishOnEnd) {
		this.finishOnEnd = finishOnEnd;
	}

	/**
	 * offset is the x position of the rotation pivot: mode 1 puts it at count, and every other
	 * mode puts it at 0.
	 */
	private void updateOffset() {
		if (this.mode == 1) {
			this.offset = count;
		} else {
			this.offset = 0;
		}
	}

	/**
	 * The first loop picks delta, the first page whose scaled distance from xOffset falls within
	 * ±45. If no page does, delta stays 0. Example with count = 480, numPages = 5, xOffset = 1200:
	 * page 2 gives (960 - 1200) / 480 * 90 = -45, so delta = 2.
	 */
	public void draw2(GLCanvas canvas, GLViewGroup viewGroup, int xOffset,
			int numPages) {
		int delta = 0;
		for (int page = 0; page < numPages; page++) {
			int iff = (int) ((page * count - xOffset) * 1.0f / count * 90);
			iff = iff % (90 * numPages);
			if (iff >= -45 && iff <= 45) {
				delta = page;
				break;
			}
		}

		boolean restore = false;
		long now = System.currentTimeMillis();
		float a = 1;
		// a is the fade factor. During a fade-out it falls from 1 to 0 over fadeDuration and is
		// clamped at 0. Otherwise it rises over duration, and past 1 startTime is cleared and
		// restore stays false, so pages draw at full alpha.
		if (animStart > 0) {
			a = 1 - (now - animStart) / this.fadeDuration;
			if (a < 0) {
				restore = true;
				if (this.finishOnEnd) {
					animStart = 0;
				}
				a = 0;
			} else {
				restore = true;
			}

			if (startTime > 0) {
				startTime = 0;
				restore = true;
			}
		} else {
			a = (now - startTime) / (this.duration);
			if (a > 1) {
				startTime = 0;
			} else {
				restore = true;
			}

			if (animStart > 0) {
				animStart = 0;
			}
		}

		float offsetDelta = 0;
		if (delta == -1) {
			delta = 0;
		}
		// offsetDelta is the signed fraction of a page between xOffset and page delta. Continuing
		// the example: -(1200 - 960) / 480 = -0.5, so the centre page turns -45 degrees.
		if (delta == 0) {
			if (xOffset <= 0) {
				offsetDelta = -xOffset * step;
			} else if (xOffset / (1 + count) == 0) {
				offsetDelta = -(Math.abs(xOffset) - count * delta) * step;
			} else {
				offsetDelta = 1 - ((Math.abs(xOffset) % count) * step);
			}
		} else if (delta == (numPages - 1)) {// The last page
			if (xOffset <= 0) {
				offsetDelta = -(count + xOffset) * step;
			} else {
				offsetDelta = -(Math.abs(xOffset) - count * delta) * step;
			}
		} else {// normal case
			offsetDelta = -(Math.abs(xOffset) - count * delta) * step;
		}

		// Up to five neighbours, del = -2..2, are tried. Without wrap, or with two pages or fewer,
		// indices out of range are skipped; with wrap, i = -1 maps to the last page.
		for (int i = delta - 2, del = -2; i <= delta + 2; i++, del++) {
			int I = -1;
			if (wrap && numPages > 2) {
				if (i < 0) {
					I = numPages + i;
				} else if (i >= numPages) {
					I = i % numPages;
				} else {
					I = i;
				}
			} else {
				if (i >= 0 && i < numPages) {
					I = i;
				} else {
					continue;
				}
			}

			float angle = del * maxAngle + maxAngle * offsetDelta;

			// Only angles within ±120 are drawn. At offsetDelta = 0 the angles are -180, -90, 0,
			// 90, 180, so the centre and the pages at ±90 remain; mll gives alpha 255 at 0 and
			// about 63 at ±90.
			if (angle < -maxAngle - 30 || angle > maxAngle + 30) {
				continue;
			}
			float mll = 1 - Math.abs(angle / (maxAngle + 30));
			int newAlpha = (int) (mll * 255);

			if (animStart > 0) {
				if (restore) {
					newAlpha *= (alphaScale * a);
				}
			} else {
				if (restore) {
					newAlpha *= a;
				}

				if (del == 0) {
					alphaScale = 1 - Math.abs(angle % 90 / (60));
				}
			}
			canvas.save();
			int alpha = canvas.getAlpha();
			canvas.multiplyAlpha(newAlpha);
			canvas.translate(offset + xOffset, 0);
			canvas.rotateAxisAngle(angle, 0, 1, 0);
			canvas.translate(-offset, 0);

			if (drawable != null) {
				drawable.draw(canvas);
			}
			// The backdrop was drawn with the faded alpha. The centre page gets its alpha restored
			// before the page draws, so the fade factor skips it; side pages draw faded and
			// restore afterwards. Every child is cast to CellLayout below.
			if (animStart > 0) {
				if (I == delta) {
					canvas.setAlpha(alpha);
				}
			} else {
				if (I == delta) {
					canvas.setAlpha(alpha);
					canvas.multiplyAlpha((int) (mll * 255));
				}
			}

			GLView mviewgroup = viewGroup.getChildAt(I % numPages);
			mviewgroup.draw(canvas);
			((CellLayout) mviewgroup).setDragEnabled(true);
			if (animStart > 0) {
				if (I != delta) {
					canvas.setAlpha(alpha);
				}
			} else {
				canvas.setAlpha(alpha);
			}

			canvas.restore();
		}
	}

	public void setAnimStart(long animStart) {
		this.animStart = animStart;
	}

	public long getAnimStart() {
		return animStart;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Returns true once the fade-out is over, after clearing animStart and drawing one frame at
	 * alpha 0. Otherwise it draws at the current factor and returns false.
	 */
	public boolean drawAnimated(GLCanvas canvas, GLViewGroup viewgroup,
			int xOffset, int numPages) {
		long now = System.currentTimeMillis();
		float a = 1 - (now - animStart) / fadeDuration;
		if (a < 0) {
			animStart = 0;
			drawFrame(canvas, viewgroup, xOffset, numPages, 0);
			return true;
		} else {
			drawFrame(canvas, viewgroup, xOffset, numPages, a);
			return false;
		}
	}

	/**
	 * Here xOff is a page index: pages xOff-1, xOff and xOff+1 turn -90, 0 and 90 degrees and are
	 * shifted by count * xOff.
	 */
	private void drawFrame(GLCanvas canvas, GLViewGroup viewgroup, int xOff,
			int numPages, float alpha) {
		for (int i = xOff - 1; i <= xOff + 1; i++) {
			int I;
			if (wrap && numPages > 2) {
				if (i < 0) {
					I = numPages + i;
				} else if (i >= numPages) {
					I = i % numPages;
				} else {
					I = i;
				}
			} else {
				if (i >= 0 && i < numPages) {
					I = i;
				} else {
					continue;
				}
			}

			float angle = (i - xOff) * 90;
			int newAlpha;
			if (alphaScale > 0) {
				newAlpha = (int) (alphaScale * ((1 - Math.abs(angle / 120)) * 255));
				// With fadeDuration at 0, a later drawAnimated call computes a negative factor and
				// ends the fade.
				if (newAlpha <= 0) {
					fadeDuration = 0;
				}
			} else {
				newAlpha = (int) ((1 - Math.abs(angle / 120)) * 255);
			}
			canvas.save();
			int prevAlpha = canvas.getAlpha();
			canvas.multiplyAlpha((int) (alpha * newAlpha));
			canvas.translate(count * xOff + offset, 0);
			canvas.rotateAxisAngle(angle, 0, 1, 0);
			canvas.translate(-offset, 0);
			if (drawable != null) {
				drawable.draw(canvas);
			}
			if (i == xOff) {
				canvas.setAlpha(prevAlpha);
			}

			GLView gLView = viewgroup.getChildAt(I % numPages);
			gLView.draw(canvas);

			if (i != xOff) {
				canvas.setAlpha(prevAlpha);
			}

			canvas.restore();
		}
	}
}
