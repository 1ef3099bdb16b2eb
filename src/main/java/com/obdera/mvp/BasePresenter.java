package com.obdera.mvp;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's presenters: holds the view between attachView and detachView, the model made
 * by {@link #createModel()}, and the subscriptions added with {@link #addDisposable}, which
 * detachView ends.
 */
public abstract class BasePresenter<M extends BaseModel, V> {
    protected static final String DISPOSABLE_KEY = "BasePresenter.disposable";

    protected static final String TAG = "BasePresenter";
    /** This presenter's class name, for logs and request tags. */
    protected final String tag = getClass().getSimpleName();
    protected final String logTag = tag;
    protected final String requestTag = tag;

    /** The attached view (null when detached); mView is the same object. */
    protected V view;
    protected V mView;

    /** The model from createModel(); baseModel, mModel and dataSource are the same object. */
    protected M model;
    protected M baseModel;
    protected M mModel;
    protected M dataSource;

    /** Key for {@link #addDisposable} used by subclasses with one group of subscriptions. */
    protected String disposable = DISPOSABLE_KEY;
    private final Map<String, CompositeDisposable> disposables = new HashMap<>();

    @SuppressWarnings("unchecked")
    public BasePresenter() {
        M m = (M) createModel();
        model = m;
        baseModel = m;
        mModel = m;
        dataSource = m;
    }

    /** The model this presenter talks to; null for a presenter without one. */
    public BaseModel createModel() {
        return null;
    }

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
    }

    /**
     * Ends every subscription added. The view stays set, so a callback already on its way still
     * finds it.
     */
    public void detachView() {
        synchronized (disposables) {
            for (CompositeDisposable d : disposables.values()) {
                d.dispose();
            }
            disposables.clear();
        }
    }

    public void destroy() {
        detachView();
    }

    /** Keeps d under key until detachView. */
    public void addDisposable(String key, Disposable d) {
        if (d == null) {
            return;
        }
        synchronized (disposables) {
            CompositeDisposable set = disposables.get(key);
            if (set == null) {
                set = new CompositeDisposable();
                disposables.put(key, set);
            }
            set.add(d);
        }
    }
}
