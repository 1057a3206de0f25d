/*
 * Stand-in for the data binding runtime's ViewDataBinding, the base of the generated bindings:
 * maps the tagged views of a layout into the bindings array, listens to the observed view models
 * and runs executeBindings on the main thread after a change.
 */
package android.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private final View mRoot;
    private final Observable[] mObserved;
    private final Observable.OnPropertyChangedCallback[] mListeners;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Observable[localFieldCount];
        mListeners = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    /** Layouts that include others; this app has none, so it is always null. */
    protected static class IncludedLayouts {
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void requestRebind() {
        sUiHandler.post(this::executePendingBindings);
    }

    /** Nothing in the app looks a binding up from its root view, so the root keeps no tag. */
    protected void setRootTag(View view) {
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static ViewDataBinding bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        return DataBindingUtil.bind(bindingComponent, root, layoutId);
    }

    /** Observes observable as local field localFieldId, in place of what that field observed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (mObserved[localFieldId] == observable) {
            return false;
        }
        if (mObserved[localFieldId] != null) {
            mObserved[localFieldId].removeOnPropertyChangedCallback(mListeners[localFieldId]);
        }
        mObserved[localFieldId] = observable;
        if (observable != null) {
            mListeners[localFieldId] = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            observable.addOnPropertyChangedCallback(mListeners[localFieldId]);
        }
        return true;
    }

    /**
     * The root's tag ("layout/..._0") and each "binding_N" tag give a view's slot; views with no
     * tag take the slot that viewsWithIds gives their id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String name = (String) tag;
            index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } else if (viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
