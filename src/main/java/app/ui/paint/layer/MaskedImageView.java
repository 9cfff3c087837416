/*
 * A scene element that draws an image and is configured from XML attributes. The image comes from
 * a static src, optionally renamed through a "srcid" variable, or from a "srcExp" expression, and
 * is loaded as an ImageSource through the scene. Drawing uses one of four paths: a
 * background-decoded bitmap, a touch-drawn path painted onto the AdCallback's canvas, a MaskLayer,
 * or xfermode compositing with the mask group's members. The background decode in loadBitmap and
 * the draw pass share decodedBitmap and the decode thread under this object's monitor.
 */
package app.ui.paint.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.ui.paint.expression.Expression;
import app.ui.paint.expression.VariableBinding;
import app.ui.paint.image.ImageSource;
import app.ui.paint.scene.Scene;
import app.ui.paint.scene.touch.TouchListener;
import app.ui.paint.util.XfermodeUtils;

public class MaskedImageView extends NativeAdData implements Expression.Listener,
		TouchListener {
	/**
	 * The last non-null bitmap drawn by drawFallback, redrawn when getBitmap returns null, unless
	 * it has been recycled.
	 */
	public Bitmap lastBitmap;
	public String src;
	public Paint paint;
	/**
	 * The name actually passed to scene.getImageSource: src itself, src with "_<n>" inserted by a
	 * srcid change, or the URL from srcExp.
	 */
	public String resolvedSrc;
	public AdCallback callback;
	public MaskLayer mask;
	public String xfermode;
	public Path path;
	public float prevX;
	public float prevY;
	public float offsetX;
	public float offsetY;
	/**
	 * Defaults to 3 and is replaced only when the forceLoad attribute parses as an int; it is
	 * passed to getImageSource.
	 */
	public int forceLoad;
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	public boolean loadDisabled;

	public Bitmap decodedBitmap;// 解码后bitmap
	public Bitmap bitmap;
	public Bitmap reusableBitmap;// 复用bitmap
	public HandlerThread handlerThread;// 解码线程
	public Handler handler;
	public BitmapFactory.Options decodeOptions;// 解码option
	public ImageSource imageSource;

	public MaskedImageView(Scene context) {
		super(context);
		lastBitmap = null;
		forceLoad = 3;
		paint = null;
	}

	/**
	 * Only when the callback parses is it attached, prepared and handed to init, which registers
	 * this view for touches; otherwise nothing is registered.
	 */
	public final boolean parseAd(XmlPullParser parser) {
		AdCallback cb = new AdCallback(scene);
		if (cb.parse(parser)) {
			cb.attach(this);
			cb.prepare();
			this.init(cb);
			return true;
		}
		return false;
	}

	public String getXfermodeName() {
		return xfermode;
	}

	@Override
	public boolean usesXfermode() {
		// When true, drawFallback composites through drawWithXfermode and both translation setters
		// force 0.
		return maskGroup != null && !TextUtils.isEmpty(xfermode);
	}

	// VIEW_LISTENER
	public final void setupLayoutListener(String listen) {
		try {
			// Only the exact value "1" installs the listener.
			if (!TextUtils.isEmpty(listen) && "1".equals(listen)) {
				layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						try {
							Scene reporter = scene;
							if (reporter != null && reporter.eventListener != null) {
								Map<String, String> params = new HashMap<String, String>();
								if (!TextUtils.isEmpty(name)) {
									params.put("name", name);
								}
								params.put("type", "onGlobalLayout");
								scene.eventListener.onEvent(MaskedImageView.this,
										params);
								// The listener removes itself after reporting, so the event is
								// sent once; without a scene event listener it stays installed and
								// tries again on the next layout.
								MaskedImageView.this
										.getViewTreeObserver()
										.removeOnGlobalLayoutListener(
												layoutListener);
								layoutListener = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 返回bitmap
	public Bitmap getBitmap() { 
		// A bitmap given through setImage takes priority over the loaded ImageSource.
		if (bitmap != null) {
			return bitmap;
		}else{
			return imageSource == null ? null : imageSource.getBitmap();
		}
	}

	public final boolean resolveSource(XmlPullParser parser) {
		// The parser argument is not read; the result is whatever loadImage returns.
		resolvedSrc = src;
		if (!loadImage()) {
			return false;
		}
		return true;
	}

	@Override
	public void onTouchUp(float x, float y) {
		if (callback == null || getVisibility() != View.VISIBLE)
			return;
		callback.onTouchUp();
	}

	public void init(AdCallback callback) {
		this.callback = callback;
		path = new Path();
		// Offsets are read once here, so the path stays in the coordinates of the position at init
		// even if x or y change later.
		offsetX = xExpression.getValue();
		offsetY = yExpression.getValue();
		scene.touchListeners.add(this);
	}

	@Override
	public boolean interceptsTouch() {
		return false;
	}

	@Override
	public void onTouchMove(float x, float y) {
		if (callback == null || getVisibility() != View.VISIBLE)
			return;
		float dx = Math.abs(x - prevX);
		float dy = Math.abs(y - prevY);

		// Segments are added only for moves over 3 px on either axis, measured from the last drawn
		// point, because prevX and prevY update only when a segment is added.
		if (dx > 3 || dy > 3) {
			path.lineTo(x - offsetX, y - offsetY);
			prevX = x;
			prevY = y;
		}
		// Runs even when the move was under the threshold and added no segment.
		invalidate();
	}

	@Override
	public void onTouchDown(float x, float y) {
		if (callback == null || getVisibility() != View.VISIBLE)
			return;
		// Starts a new subpath and resets the reference point, so the next move is measured from
		// the down position.
		prevX = x;
		prevY = y;
		path.moveTo(x - offsetX, y - offsetY);
	}

	@Override
	public void onTouchReset() {
	}

	@Override
	public void onTouchCancel(float x, float y) {
	}

	@Override
	public void onTouchFinish() {
	}

	@Override
	public boolean contains(float x, float y) {
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			synchronized (this) {
				// The background decode assigns this field under the same lock; once set, it
				// replaces every other kind of drawing.
				if (decodedBitmap != null) {
					canvas.drawBitmap(decodedBitmap, null, bounds, paint);
					return;
				}
			}
			if (imageSource == null && bitmap == null)
				return;// 数据准备阶段不显示
			// While the callback is unfinished, each frame paints the whole accumulated path onto
			// the callback's canvas and draws its bitmap at 0,0; once finished, the callback is
			// released and the view hidden.
			if (imageSource != null && callback != null) {
				if (!callback.isFinished()) {
					callback.getCanvas().drawPath(path, callback.getPaint());
					Bitmap temp = callback.getBitmap();
					canvas.drawBitmap(temp, 0, 0, null);
				} else {
					callback.release();
					callback = null;
					setVisibility(View.GONE);
				}
			} else {
				drawFallback(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVariableChanged(String name, float value) {
		if (name == null)
			return;
		if (name.equals("srcid")) {
			// The value is truncated to an int and inserted before the last dot; for example, src
			// "img/bg.png" with 2.7 gives "img/bg_2.png".
			int pos = src.lastIndexOf((int) '.');
			resolvedSrc = src.substring(0, pos) + "_" + (int) value
					+ src.substring(pos);
			loadImage();
		} else {
			super.onVariableChanged(name, value);
		}
	}

	@Override
	public void onExpressionChanged(String url) {
		resolvedSrc = url;
		loadImage();
	}

	/**
	 * Neither resolvedSrc nor imageSource changes, but getBitmap prefers this bitmap from now on.
	 */
	public void setImage(String src, Bitmap bitmap) {
		this.src = src;
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	public boolean onSetAlpha(int alpha) {
		// Returning false on KitKat and earlier leaves alpha to the framework; otherwise the
		// clamped value (for example 300 becomes 255) goes on the shared paint.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
			return false;

		if (null == paint) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		if (alpha < 0)
			alpha = 0;
		if (alpha > 255)
			alpha = 255;
		paint.setAlpha(alpha);
		return true;
	}

	
	/**
	 * 加载图片到Bitmap
	 */
	public void loadBitmap(final String sourceId) {
		try {
			// The whole setup runs under the lock that draw and the decode handler also take.
			synchronized (this) {
				if (loadDisabled)
					return;
				// 准备bitmap，进行自适应缩放。
				if (widthExpression.getValue() == 0
						|| heightExpression.getValue() == 0) {// 没有设置宽高按照原始图像显示。
					// step 1 得到宽高
					BitmapFactory.Options size = new BitmapFactory.Options();
					size.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(scene.resourcePath + sourceId,
							size);
					float sizeRate = scene.imageScale;
					setSize(
							(int) (size.outWidth * sizeRate + 0.5f),
							(int) (size.outHeight * sizeRate + 0.5f)); // 设定显示大小
					requestLayout();// 重新布局
					// The reuse bitmap is allocated once at the first source's full size; inBitmap
					// makes later decodes write into it, and inScaled false keeps density from
					// resizing pixels.
					if (reusableBitmap == null ) {
						reusableBitmap = Bitmap.createBitmap(size.outWidth,
								size.outHeight, Bitmap.Config.ARGB_8888);
						decodeOptions = new BitmapFactory.Options();
						decodeOptions.inDensity= 0;
						decodeOptions.inScaled = false;
						decodeOptions.inMutable = true;
						decodeOptions.inSampleSize = 1;
						decodeOptions.inBitmap = reusableBitmap;
					}
				} else {// 宽高设定但是不确定是否要缩放
					if (reusableBitmap == null) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(scene.resourcePath + sourceId,
								opts);
						// If the bounds decode yields no size, decodeOptions stays unset and the
						// handler decodes with null options into a new bitmap.
						if (opts.outWidth > 0 && opts.outHeight > 0) {
							reusableBitmap = Bitmap.createBitmap(opts.outWidth,
									opts.outHeight, Bitmap.Config.ARGB_8888);
							decodeOptions = new BitmapFactory.Options();
							decodeOptions.inMutable = true;
							decodeOptions.inSampleSize = 1;
							decodeOptions.inBitmap = reusableBitmap;
						}
					}
				}

				// The thread is created lazily and reused, so decode requests run one at a time in
				// the order sent; after onDetachedFromWindow clears it, the next call makes a new
				// one.
				if (handlerThread == null) {
					handlerThread = new HandlerThread("");
					handlerThread.start();
					handler = new Handler(handlerThread.getLooper()) {
						@Override
						public void handleMessage(android.os.Message msg) {
							try {

								// Holding the view's lock while decoding keeps draw and loadBitmap
								// waiting until decodedBitmap is assigned.
								synchronized (MaskedImageView.this) {
									String file = scene.resourcePath
											+ (String) msg.obj;
									try {
										decodedBitmap = BitmapFactory.decodeFile(
												file, decodeOptions);
									} catch (IllegalArgumentException e) {
										// The reuse bitmap cannot hold this source; decode into a new one.
										decodedBitmap = BitmapFactory.decodeFile(file);
									}
								}
								// postInvalidate is used because this runs on the decode thread,
								// not the UI thread.
								postInvalidate();
							} catch (Throwable e) {
							}
						}
					};
				}
				Message localMessage = Message.obtain();
				localMessage.what = 0;
				// Only the relative id is sent; the handler prefixes scene.resourcePath.
				localMessage.obj = sourceId;
				handler.sendMessage(localMessage);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		synchronized (this) {
			if (handlerThread != null) {
				// Quitting the looper drops decode requests not yet handled.
				handlerThread.quit();
				handlerThread = null;
				handler = null;
			}
		}
	}

	public final void drawWithXfermode(Canvas canvas, Bitmap bitmap) {
		if (bitmap == null)
			return;
		// The layer spans the whole screen; group members are drawn first as destination, each at
		// its own draw rect, then this bitmap is drawn over them with the named xfermode.
		int n = canvas.saveLayer(0, 0, Scene.screenWidth, Scene.screenHeight, paint,
				Canvas.ALL_SAVE_FLAG);
		if (maskGroup != null && maskGroup.getMembers().size() > 0) {
			for (MaskedImageView ei : maskGroup.getMembers()) {
				Bitmap bitmap2 = ei.getBitmap();
				Rect rect = ei.getDrawRect();
				if(bitmap2!=null)
				canvas.drawBitmap(bitmap2, null, rect,
						null);
			}
		}
		if (!TextUtils.isEmpty(xfermode)) {
			paint.setXfermode(XfermodeUtils.fromName(
					xfermode));
		}
		if(bitmap!=null)
		canvas.drawBitmap(bitmap, null, getDrawRect(), paint);
		// Reset so later plain draws that use the same paint are not composited.
		paint.setXfermode(null);
		canvas.restoreToCount(n);

	}

	/**
	 * Bounds shifted by the current x and y values; int += float truncates, so bounds (0,0,100,50)
	 * with x 10.7 and y 20 give (10,20,110,70).
	 */
	public final Rect getDrawRect() {
		Rect rect = new Rect(bounds);
		float offsetX = xExpression.getValue();
		float offsetY = yExpression.getValue();
		rect.left+=offsetX;
		rect.top+=offsetY;
		rect.right+=offsetX;
		rect.bottom+=offsetY;
		return rect;
	}

	public boolean parseAttributes(XmlPullParser parser, String tag) {

		parseLayoutAttributes(parser);

		try {
			src = parser.getAttributeValue(null, "src");

			setupLayoutListener(parser.getAttributeValue(null,"viewlistener"));

			// A paint exists only when xfermode is set, until onSetAlpha creates one; otherwise
			// plain draws pass a null paint.
			xfermode = parser.getAttributeValue(null, "xfermode");
			if (!TextUtils.isEmpty(xfermode)) {
				paint = new Paint();
				paint.setAntiAlias(true);
			}

			if (src != null) { // 静态图
				if (src.charAt(0) == '@')
					src = scene.resources.resolve(src
							.substring(1));

				String id = parser.getAttributeValue(null, "srcid");
				// With srcid, loading waits for the variable binding to call onVariableChanged;
				// without it, the image loads now and a failure fails the parse.
				if (id != null) {
					float def = 0;
					new VariableBinding(scene, "srcid", id,
							def, this, false);
				} else if (!resolveSource(parser)) {
					return false;
				}
			} else { // 动态图

				// With no src, the expression supplies URLs through onExpressionChanged.
				String exp = parser.getAttributeValue(null, "srcExp");
				if (exp != null)
					new Expression(scene, exp, this);
			}
			String attrForceLoad = parser.getAttributeValue(null, "forceLoad");
			if (!TextUtils.isEmpty(attrForceLoad)) {
				try {
					forceLoad = Integer.parseInt(attrForceLoad);
				} catch (Throwable tr) {
				}
			}
			if (!parseBaseAttributes(parser, tag))
				return false;
			// The element name the parser is on after the base attributes decides whether a
			// MaskLayer or a paint callback is built.
			if (parser.getName().equals("Mask")) {
				mask = new MaskLayer(this.scene, this);
				if (!mask.parse(parser, "Mask"))
					return false;
			} else if (parser.getName().equals("Paint")) {
				if (!parseAd(parser))
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}
		return true;
	}

	public boolean loadImage() {
		try {
			imageSource = scene.getImageSource(resolvedSrc, this, forceLoad);
			// When width or height is unset, the view takes the image source's own size.
			if (widthExpression.getValue() == 0
					|| heightExpression.getValue() == 0) {
				// 智能设定区域，容器设定与内容设定不冲突的情况下。
				setSize(imageSource.getWidth(), imageSource.getHeight());
			}
			invalidate();
			return true;
		} catch (Exception e) {
			return false;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public final void drawFallback(Canvas canvas) {
		// A mask takes priority and is updated before each draw.
		if (mask != null) {
			mask.update();
			canvas.drawBitmap(mask.getBitmap(), null, bounds, null);
		} else {
			Bitmap temp = getBitmap();

			if (usesXfermode()) {
				drawWithXfermode(canvas, temp);

			} else {
				if (temp != null) {
					canvas.drawBitmap(temp, null, bounds, paint);
					lastBitmap = temp;
				} else if (lastBitmap != null && !lastBitmap.isRecycled()) {
					canvas.drawBitmap(lastBitmap, null, bounds, paint);
				}
			}
		}
	}

	@Override
	public void setTranslationX(float translationX) {
		super.setTranslationX(usesXfermode() ? 0 : translationX);
		// Translation is forced to 0 while compositing, and mask mode 1 needs a redraw on every
		// change.
		if (mask != null && mask.getMode() == 1)
			this.invalidate();
	}

	@Override
	public void setTranslationY(float translationY) {
		super.setTranslationY(usesXfermode() ? 0 : translationY);
		if (mask != null && mask.getMode() == 1)
			this.invalidate();
	}
}
