// Stand-in for the androidx data binding runtime (not served): the base of a layout's binding
// class, which holds the layout's root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
