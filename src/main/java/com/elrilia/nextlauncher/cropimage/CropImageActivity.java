/*
 * Builds its whole UI in code: a CropView fills the space above a row of buttons. onCreate reads
 * the extras, decodes the picture at a reduced size and picks the highlight. The first layout of
 * CropView fits the picture into the view and sets up the highlight with the initial crop. Touches
 * on CropView move or resize the highlight, and a button either cancels or passes a rectangle in
 * picture pixels to save, which writes the file and finishes. The activity and its inner view
 * share the bitmap, highlight and aspect fields.
 */
package com.elrilia.nextlauncher.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture given as the intent data. Extras: aspectX/aspectY (fixed ratio when both are
 * set), outputX/outputY (size of the result), scale, outputFormat, MediaStore.EXTRA_OUTPUT (file to
 * write), addRect/addRectRatio (guide rectangles), noCropBtn (also offer saving the whole
 * picture), arrowHorizontal/arrowVertical (resize handles). The result intent's action is the path
 * of the written file.
 */
public class CropImageActivity extends Activity {

	/** Pictures are decoded at most this many pixels on their longer side. */
	private static final int MAX_SIDE = 1024;

	private Bitmap bitmap;
	private CropView cropView;
	private HighlightView highlight;
	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;
	private boolean scale;
	private Uri saveUri;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without extras an empty bundle is used, so every int below reads as 0, scale reads as
		// true and the format stays JPEG.
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		aspectX = extras.getInt("aspectX");
		aspectY = extras.getInt("aspectY");
		outputX = extras.getInt("outputX");
		outputY = extras.getInt("outputY");
		// Scaling is on by default, but it only matters when both outputX and outputY are
		// non-zero.
		scale = extras.getBoolean("scale", true);
		saveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
		// Any format string other than PNG (compared without case) keeps JPEG; a missing string
		// compares as not equal.
		if ("PNG".equalsIgnoreCase(extras.getString("outputFormat"))) {
			outputFormat = Bitmap.CompressFormat.PNG;
		}
		bitmap = loadBitmap(intent.getData());
		// A missing or undecodable picture ends the activity at once with RESULT_CANCELED, before
		// any view is built.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		cropView = new CropView(this);
		cropView.setImageBitmap(bitmap);
		// Height 0 with weight 1 lets the crop view take all the height that the button row
		// leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		// Action codes: 0 cancels, 1 saves the highlighted crop and 2 saves the whole picture. The
		// optional whole-picture button sits between cancel and OK.
		addButton(buttons, android.R.string.cancel, 0);
		if (extras.getBoolean("noCropBtn", false)) {
			addButton(buttons, android.R.string.copy, 2);
		}
		addButton(buttons, android.R.string.ok, 1);
		root.addView(buttons);
		setContentView(root);

		// The highlight is created after setContentView. CropView only reads it during layout,
		// drawing and touch handling, which all come after onCreate returns.
		if (extras.getBoolean("addRect", false)) {
			highlight = new CropRectHighlightView(cropView, extras.getFloat("addRectRatio", 1f));
		} else {
			highlight = new HighlightView(cropView);
		}
		int h = extras.getInt("arrowHorizontal");
		int v = extras.getInt("arrowVertical");
		// Resize handles are set only when both resource ids are given; the diagonal handle is
		// always null here.
		if (h != 0 && v != 0) {
			highlight.setResizeDrawables(getResources().getDrawable(h), getResources().getDrawable(v), null);
		}
	}

	private void addButton(LinearLayout parent, int textId, final int action) {
		Button b = new Button(this);
		b.setText(textId);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action == 0) {
					setResult(RESULT_CANCELED);
					finish();
				} else {
					// getCropRect already returns bitmap pixels, so no view-to-image mapping is
					// needed before cutting.
					save(action == 2 ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : highlight.getCropRect());
				}
			}
		});
		// Width 0 with weight 1 gives every button an equal share of the row.
		parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	private Bitmap loadBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass only reads the dimensions, so no pixels are allocated.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// The sample stays a power of two. For example, a 4000 × 3000 picture tries 1 and 2,
			// then stops at 4 (4000 / 4 = 1000, which is not above 1024), and decodes at 1000 ×
			// 750.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			// A fresh Options object clears inJustDecodeBounds, and the stream is reopened because
			// the first pass consumed it.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	/** The initial crop: centred, 4/5 of the shorter side, in the requested ratio. */
	RectF initialCrop() {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// For example, a 1000 × 750 picture with aspect 16:9 gives cropWidth 600, then cropHeight
		// 600 × 9 / 16 = 337.5, placed at x 200 and y 206.25.
		float cropWidth = Math.min(width, height) * 4 / 5f;
		float cropHeight = cropWidth;
		if (aspectX != 0 && aspectY != 0) {
			// The longer side of the ratio keeps the 4/5 length and the other side is reduced, so
			// the crop always fits inside the picture; equal aspects give a square.
			if (aspectX > aspectY) {
				cropHeight = cropWidth * aspectY / aspectX;
			} else {
				cropWidth = cropHeight * aspectX / aspectY;
			}
		}
		float x = (width - cropWidth) / 2;
		float y = (height - cropHeight) / 2;
		return new RectF(x, y, x + cropWidth, y + cropHeight);
	}

	/** Cuts r out of the picture, scales it to outputX x outputY and writes it to the output file. */
	void save(Rect r) {
		// r is in the pixels of the decoded, possibly subsampled bitmap, not in the pixels of the
		// original file.
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		// Without both output sizes, or with scale false, the crop is written at its own size.
		if (outputX != 0 && outputY != 0 && scale) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		String path = saveUri != null ? saveUri.getPath() : null;
		// An absent output uri, or one without a path, cancels the activity without writing
		// anything.
		if (path == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			// The quality value of 100 affects JPEG; PNG compression ignores it.
			cropped.compress(outputFormat, 100, out);
			out.close();
			setResult(RESULT_OK, new Intent(path));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	HighlightView getHighlight() {
		return highlight;
	}

	/** Shows the picture fitted in the view, with the crop rectangle over it. */
	class CropView extends ImageView {

		/**
		 * Edge bits chosen on ACTION_DOWN and reused for every move until the finger lifts or the
		 * gesture is cancelled.
		 */
		private int motionEdge = HighlightView.GROW_NONE;
		/**
		 * Last touch point, so each move passes only the step since the previous event.
		 */
		private float lastX;
		private float lastY;

		CropView(Context context) {
			super(context);
			// The matrix scale type makes the view draw with exactly the matrix that onLayout
			// sets.
			setScaleType(ScaleType.MATRIX);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Before the view has a width, no fit scale can be computed.
			if (bitmap == null || right - left == 0) {
				return;
			}
			// The smaller ratio keeps the whole picture visible. For example, 1000 × 750 in a 500
			// × 600 view gives min(0.5, 0.8) = 0.5, leaving a 500 × 375 picture with 112.5 px
			// above and below.
			float s = Math.min((right - left) / (float) bitmap.getWidth(), (bottom - top) / (float) bitmap.getHeight());
			Matrix m = new Matrix();
			m.setScale(s, s);
			m.postTranslate(((right - left) - bitmap.getWidth() * s) / 2, ((bottom - top) - bitmap.getHeight() * s) / 2);
			setImageMatrix(m);
			// On later layout changes the existing crop is passed back, so it stays on the same
			// picture pixels and only the matrix changes. The ratio is locked exactly when both
			// aspects are set.
			if (changed || highlight.cropRect == null) {
				RectF crop = highlight.cropRect != null ? highlight.cropRect : initialCrop();
				highlight.setup(m, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), crop, false,
						aspectX != 0 && aspectY != 0);
				highlight.setFocus(true);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Nothing is drawn over the picture until setup has given the highlight a crop.
			if (highlight != null && highlight.cropRect != null) {
				highlight.draw(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches that arrive before the highlight is set up are not consumed.
			if (highlight == null || highlight.cropRect == null) {
				return false;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					// The hit is taken once per gesture, so a drag that started on an edge keeps
					// resizing that edge even after the finger leaves it.
					motionEdge = highlight.getHit(event.getX(), event.getY());
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE :
					// The steps are in view pixels; handleMotion converts them into image pixels.
					highlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_UP :
				case MotionEvent.ACTION_CANCEL :
					motionEdge = HighlightView.GROW_NONE;
					break;
			}
			// Returning true for every action keeps the rest of the gesture coming to this view.
			return true;
		}
	}
}
