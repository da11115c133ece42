package com.go.gl.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 由布局XML生成OpenGL视图树，对应android.view.LayoutInflater。
 * 标签名是完整类名，或com.go.gl.view/com.go.gl.widget下的类名；视图用(Context, AttributeSet)构造。
 */
public class GLLayoutInflater {
	private static final String[] PREFIXES = { "com.go.gl.view.", "com.go.gl.widget." };
	private static final WeakHashMap<Context, GLLayoutInflater> sInflaters = new WeakHashMap<Context, GLLayoutInflater>();
	private static final HashMap<String, Constructor<? extends GLView>> sConstructors = new HashMap<String, Constructor<? extends GLView>>();

	/** 弱引用：缓存表的键是这个context，强引用会让它永远不被回收 */
	private final WeakReference<Context> mContext;
	private ClassLoader mClassLoader;

	protected GLLayoutInflater(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public static GLLayoutInflater from(Context context) {
		synchronized (sInflaters) {
			GLLayoutInflater inflater = sInflaters.get(context);
			if (inflater == null) {
				inflater = new GLLayoutInflater(context);
				sInflaters.put(context, inflater);
			}
			return inflater;
		}
	}

	public static void remove(Context context) {
		synchronized (sInflaters) {
			sInflaters.remove(context);
		}
	}

	public Context getContext() {
		return mContext.get();
	}

	/** 用于加载插件（如GO小部件）中的视图类 */
	public void setClassLoader(ClassLoader classLoader) {
		mClassLoader = classLoader;
	}

	public GLView inflate(int resource, GLViewGroup root) {
		return inflate(resource, root, root != null);
	}

	public GLView inflate(int resource, GLViewGroup root, boolean attachToRoot) {
		XmlResourceParser parser = getContext().getResources().getLayout(resource);
		try {
			return inflate(parser, root, attachToRoot);
		} finally {
			parser.close();
		}
	}

	public GLView inflate(XmlPullParser parser, GLViewGroup root, boolean attachToRoot) {
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
				// 跳到第一个元素
			}
			if (type != XmlPullParser.START_TAG) {
				throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
			}
			final String name = parser.getName();
			if ("merge".equals(name)) {
				if (root == null || !attachToRoot) {
					throw new InflateException("<merge /> can be used only with a valid GLViewGroup root and attachToRoot=true");
				}
				rInflate(parser, root, attrs);
				return root;
			}
			GLView temp = createView(name, attrs);
			ViewGroup.LayoutParams params = null;
			if (root != null) {
				params = root.generateLayoutParams(attrs);
				if (!attachToRoot) {
					temp.mLayoutParams = params;
				}
			}
			if (temp instanceof GLViewGroup) {
				rInflate(parser, (GLViewGroup) temp, attrs);
			}
			temp.onFinishInflate();
			if (root != null && attachToRoot) {
				root.addView(temp, params);
				return root;
			}
			return temp;
		} catch (XmlPullParserException e) {
			throw new InflateException(e.getMessage(), e);
		} catch (IOException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		}
	}

	private void rInflate(XmlPullParser parser, GLViewGroup parent, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		final int depth = parser.getDepth();
		int type;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			final String name = parser.getName();
			if ("requestFocus".equals(name) || "tag".equals(name)) {
				skip(parser);
				continue;
			}
			if ("include".equals(name)) {
				int layout = attrs.getAttributeResourceValue(null, "layout", 0);
				if (layout == 0) {
					throw new InflateException("You must specifiy a valid layout reference in <include />");
				}
				inflate(layout, parent, true);
				skip(parser);
				continue;
			}
			final GLView view = createView(name, attrs);
			final ViewGroup.LayoutParams params = parent.generateLayoutParams(attrs);
			if (view instanceof GLViewGroup) {
				rInflate(parser, (GLViewGroup) view, attrs);
			}
			parent.addView(view, params);
			view.onFinishInflate();
		}
	}

	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		final int depth = parser.getDepth();
		int type;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			// 跳过子元素
		}
	}

	private GLView createView(String name, AttributeSet attrs) {
		if ("view".equals(name)) {
			name = attrs.getAttributeValue(null, "class");
		}
		try {
			Constructor<? extends GLView> constructor = sConstructors.get(name);
			if (constructor != null && !verifyClassLoader(constructor)) {
				constructor = null;
				sConstructors.remove(name);
			}
			if (constructor == null) {
				constructor = findClass(name).getConstructor(Context.class, AttributeSet.class);
				constructor.setAccessible(true);
				sConstructors.put(name, constructor);
			}
			return constructor.newInstance(getContext(), attrs);
		} catch (InflateException e) {
			throw e;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new InflateException(attrs.getPositionDescription() + ": Error inflating class " + name, cause);
		} catch (Exception e) {
			throw new InflateException(attrs.getPositionDescription() + ": Error inflating class " + name, e);
		}
	}

	private boolean verifyClassLoader(Constructor<? extends GLView> constructor) {
		final ClassLoader constructorLoader = constructor.getDeclaringClass().getClassLoader();
		ClassLoader cl = mClassLoader != null ? mClassLoader : getContext().getClassLoader();
		while (cl != null) {
			if (constructorLoader == cl) {
				return true;
			}
			cl = cl.getParent();
		}
		return false;
	}

	private Class<? extends GLView> findClass(String name) throws ClassNotFoundException {
		ClassLoader loader = mClassLoader != null ? mClassLoader : getContext().getClassLoader();
		if (name.indexOf('.') >= 0) {
			return Class.forName(name, false, loader).asSubclass(GLView.class);
		}
		for (String prefix : PREFIXES) {
			try {
				return Class.forName(prefix + name, false, loader).asSubclass(GLView.class);
			} catch (ClassNotFoundException e) {
				// 试下一个包
			}
		}
		throw new ClassNotFoundException(name);
	}
}
