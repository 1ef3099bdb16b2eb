// Stand-in for AndroidEventBus (org.simple.eventbus): register, unregister and post by tag. An event
// reaches each registered @Subscriber method (private ones and those of superclasses too) whose tag
// equals the posted tag and whose parameter type accepts the event, on the thread its mode names.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike AndroidEventBus, this stub has no sticky events: there is no postSticky or
 * registerSticky, so an event posted before its subscriber registers never reaches that
 * subscriber.
 */
public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static volatile EventBus defaultBus;

    private final Map<Object, List<SubscriberMethod>> subscribers = new IdentityHashMap<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();
    private Handler mainHandler;

    public static EventBus getDefault() {
        if (defaultBus == null) {
            synchronized (EventBus.class) {
                if (defaultBus == null) {
                    defaultBus = new EventBus();
                }
            }
        }
        return defaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<SubscriberMethod> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber annotation = m.getAnnotation(Subscriber.class);
                if (annotation == null || m.isBridge() || m.isSynthetic()
                        || Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1) {
                    continue;
                }
                m.setAccessible(true);
                methods.add(new SubscriberMethod(m, annotation.tag(), annotation.mode(), box(m.getParameterTypes()[0])));
            }
        }
        synchronized (subscribers) {
            if (!subscribers.containsKey(subscriber)) {
                subscribers.put(subscriber, methods);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscribers.containsKey(subscriber);
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Object[]> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<SubscriberMethod>> entry : subscribers.entrySet()) {
                for (SubscriberMethod method : entry.getValue()) {
                    if (method.tag.equals(tag) && method.eventType.isInstance(event)) {
                        targets.add(new Object[]{entry.getKey(), method});
                    }
                }
            }
        }
        for (Object[] target : targets) {
            deliver(target[0], (SubscriberMethod) target[1], event);
        }
    }

    private void deliver(final Object subscriber, final SubscriberMethod method, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // A subscriber unregistered meanwhile gets nothing.
                if (!isRegistered(subscriber)) {
                    return;
                }
                try {
                    method.method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
        switch (method.mode) {
            case POST:
                call.run();
                break;
            case ASYNC:
                asyncExecutor.execute(call);
                break;
            default:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    synchronized (this) {
                        if (mainHandler == null) {
                            mainHandler = new Handler(Looper.getMainLooper());
                        }
                    }
                    mainHandler.post(call);
                }
                break;
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    private static final class SubscriberMethod {
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> eventType;

        SubscriberMethod(Method method, String tag, ThreadMode mode, Class<?> eventType) {
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            this.eventType = eventType;
        }
    }
}
