// Stand-in for QSkinLoader (org.qcode.qskinloader): skins made of the app's own resources. A skin is
// a name suffix ("_night"): while it is loaded, every recorded view attribute that names resource X
// takes X<suffix> where the app has it. Attributes are recorded through with(view).setViewAttrs and,
// in activities whose handler delegates view creation, from the layouts they inflate.
package org.qcode.qskinloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinManager {

    private static final String TAG = "SkinManager";
    private static final String[] SKIN_ATTRS = {"background", "textColor", "src", "alpha"};
    private static final SkinManager INSTANCE = new SkinManager();

    private Context appContext;
    private String skinSuffix;
    private final Map<View, Map<String, Integer>> viewAttrs =
            Collections.synchronizedMap(new WeakHashMap<View, Map<String, Integer>>());
    private final List<WeakReference<ActivityHandler>> handlers = new ArrayList<>();
    private final WindowViewManager windowViews = new WindowViewManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public static ISkinViewHelper with(View view) {
        return new ViewHelper(view);
    }

    public static IWindowViewManager getWindowViewManager() {
        return INSTANCE.windowViews;
    }

    public static IActivitySkinEventHandler newActivitySkinEventHandler() {
        return new ActivityHandler();
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Loads the skin whose resources carry this name suffix; null or "" is the default skin. */
    public void loadSkin(String suffix, ILoadSkinListener listener) {
        if (listener != null) {
            listener.onLoadStart(suffix);
        }
        // Runs on the caller's thread and swaps the suffix at once, so onLoadSuccess always
        // follows onLoadStart and onLoadFail is never called; QSkinLoader loads a skin's resources
        // and can report a failure.
        skinSuffix = suffix == null || suffix.length() == 0 ? null : suffix;
        notifySkinChange();
        if (listener != null) {
            listener.onLoadSuccess(suffix);
        }
    }

    public void restoreDefault(ILoadSkinListener listener) {
        loadSkin(null, listener);
    }

    public boolean isDefaultSkin() {
        return skinSuffix == null;
    }

    public String getSkinSuffix() {
        return skinSuffix;
    }

    /** The resource the current skin uses in place of resId. */
    public int getSkinResId(Context context, int resId) {
        if (skinSuffix == null || resId == 0) {
            return resId;
        }
        try {
            Resources res = context.getResources();
            int skinned = res.getIdentifier(res.getResourceEntryName(resId) + skinSuffix,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return skinned != 0 ? skinned : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public void applySkin(View view, boolean applyChild) {
        if (view == null) {
            return;
        }
        Map<String, Integer> attrs = viewAttrs.get(view);
        if (attrs != null) {
            for (Map.Entry<String, Integer> attr : new ArrayList<>(attrs.entrySet())) {
                applyAttr(view, attr.getKey(), attr.getValue());
            }
        }
        if (applyChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    void putViewAttr(View view, String attrName, int resId) {
        synchronized (viewAttrs) {
            Map<String, Integer> attrs = viewAttrs.get(view);
            if (attrs == null) {
                attrs = new LinkedHashMap<>();
                viewAttrs.put(view, attrs);
            }
            attrs.put(attrName, resId);
        }
    }

    private void applyAttr(View view, String attrName, int resId) {
        Context context = view.getContext();
        int id = getSkinResId(context, resId);
        try {
            String type = context.getResources().getResourceTypeName(id);
            if ("background".equals(attrName)) {
                if ("color".equals(type)) {
                    view.setBackgroundColor(ContextCompat.getColor(context, id));
                } else {
                    view.setBackground(ContextCompat.getDrawable(context, id));
                }
            } else if ("textColor".equals(attrName) && view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColorStateList(context, id));
            } else if ("src".equals(attrName) && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(context, id));
            } else if ("alpha".equals(attrName)) {
                TypedValue value = new TypedValue();
                context.getResources().getValue(id, value, true);
                view.setAlpha(value.type == TypedValue.TYPE_FLOAT ? value.getFloat()
                        : context.getResources().getDimension(id));
            }
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "skin attribute " + attrName + " not applied", e);
        }
    }

    private void notifySkinChange() {
        synchronized (handlers) {
            for (Iterator<WeakReference<ActivityHandler>> it = handlers.iterator(); it.hasNext(); ) {
                ActivityHandler handler = it.next().get();
                if (handler == null) {
                    it.remove();
                } else {
                    handler.onSkinChanged();
                }
            }
        }
        windowViews.applySkinForViews(true);
    }

    private static final class ViewHelper implements ISkinViewHelper {
        private final View view;

        ViewHelper(View view) {
            this.view = view;
        }

        @Override
        public ISkinViewHelper setViewAttrs(String attrName, int resId) {
            INSTANCE.putViewAttr(view, attrName, resId);
            return this;
        }

        @Override
        public void applySkin(boolean applyChild) {
            INSTANCE.applySkin(view, applyChild);
        }
    }

    private static final class WindowViewManager implements IWindowViewManager {
        private final Map<View, Boolean> views = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

        @Override
        public IWindowViewManager addWindowView(View view) {
            views.put(view, Boolean.TRUE);
            return this;
        }

        @Override
        public IWindowViewManager removeWindowView(View view) {
            views.remove(view);
            return this;
        }

        @Override
        public void applySkinForViews(boolean applyChild) {
            List<View> list;
            synchronized (views) {
                list = new ArrayList<>(views.keySet());
            }
            for (View view : list) {
                INSTANCE.applySkin(view, applyChild);
            }
        }
    }

    private static final class ActivityHandler implements IActivitySkinEventHandler, LayoutInflater.Factory2 {
        private Activity activity;
        private boolean switchImmediately = true;
        private boolean supportSkinChange = true;
        private boolean needDelegateViewCreate;
        private int windowBackgroundResId;
        private boolean resumed;
        private boolean pendingChange;

        @Override
        public IActivitySkinEventHandler setSwitchSkinImmediately(boolean immediately) {
            switchImmediately = immediately;
            return this;
        }

        @Override
        public IActivitySkinEventHandler setSupportSkinChange(boolean support) {
            supportSkinChange = support;
            return this;
        }

        @Override
        public IActivitySkinEventHandler setWindowBackgroundResource(int resId) {
            windowBackgroundResId = resId;
            return this;
        }

        @Override
        public IActivitySkinEventHandler setNeedDelegateViewCreate(boolean delegate) {
            needDelegateViewCreate = delegate;
            return this;
        }

        @Override
        public void onCreate(Activity activity) {
            this.activity = activity;
            if (needDelegateViewCreate) {
                LayoutInflater inflater = activity.getLayoutInflater();
                // Android lets an inflater take a factory only once, so when one is already set,
                // this handler records nothing from inflated layouts and only attributes given
                // through with(view) follow the skin.
                if (inflater.getFactory() == null) {
                    LayoutInflaterCompat.setFactory2(inflater, this);
                }
            }
            synchronized (INSTANCE.handlers) {
                INSTANCE.handlers.add(new WeakReference<>(this));
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onViewCreated() {
            applyToActivity();
        }

        @Override
        public void onResume() {
            resumed = true;
            if (pendingChange) {
                pendingChange = false;
                applyToActivity();
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        @Override
        public void onPause() {
            resumed = false;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
            synchronized (INSTANCE.handlers) {
                for (Iterator<WeakReference<ActivityHandler>> it = INSTANCE.handlers.iterator(); it.hasNext(); ) {
                    if (it.next().get() == this) {
                        it.remove();
                    }
                }
            }
            activity = null;
        }

        void onSkinChanged() {
            if (activity == null || !supportSkinChange) {
                return;
            }
            if (switchImmediately || resumed) {
                applyToActivity();
            } else {
                pendingChange = true;
            }
        }

        private void applyToActivity() {
            if (activity == null) {
                return;
            }
            if (windowBackgroundResId != 0) {
                int id = INSTANCE.getSkinResId(activity, windowBackgroundResId);
                activity.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, id));
            }
            INSTANCE.applySkin(activity.getWindow().getDecorView(), true);
            if (activity instanceof ISkinActivity) {
                ((ISkinActivity) activity).handleSkinChange();
            }
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            if (activity instanceof AppCompatActivity) {
                view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
            }
            if (view == null) {
                view = createByName(name, context, attrs);
            }
            if (view != null) {
                boolean recorded = false;
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    String attrName = attrs.getAttributeName(i);
                    String value = attrs.getAttributeValue(i);
                    if (value != null && value.startsWith("@") && isSkinAttr(attrName)) {
                        int resId = attrs.getAttributeResourceValue(i, 0);
                        if (resId != 0) {
                            INSTANCE.putViewAttr(view, attrName, resId);
                            recorded = true;
                        }
                    }
                }
                if (recorded && !INSTANCE.isDefaultSkin()) {
                    INSTANCE.applySkin(view, false);
                }
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private static boolean isSkinAttr(String attrName) {
            for (String a : SKIN_ATTRS) {
                if (a.equals(attrName)) {
                    return true;
                }
            }
            return false;
        }

        private static View createByName(String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            String[] prefixes = name.indexOf('.') >= 0 ? new String[]{null}
                    : new String[]{"android.widget.", "android.view.", "android.webkit."};
            for (String prefix : prefixes) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next prefix
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }
}
