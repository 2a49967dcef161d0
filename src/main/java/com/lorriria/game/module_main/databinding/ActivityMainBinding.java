/*
 * Finds the activity_main views once by id and mirrors one LoadingModel onto four of them.
 * setLoadingModel moves the change listener from the old model to the new one and applies the new
 * state at once. After that, each notifyChange of the model reapplies the tip, the progress and
 * both visibilities on the main thread.
 */
package com.lorriria.game.module_main.databinding;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.lorriria.game.module_main.R;
import com.lorriria.game.module_main.model.LoadingModel;

/**
 * Binding of layout activity_main (written by hand: the layout is a plain one). The bound
 * LoadingModel drives the loading screen: tip text, progress, the bar's visibility (show) and the
 * whole loading layer's visibility (visible).
 */
public class ActivityMainBinding extends ViewDataBinding {

    public final RelativeLayout content;
    public final ScrollView scrollview;
    public final Button btnClearCache;
    public final RelativeLayout loadingLayout;
    public final LinearLayout loadingBar;
    public final TextView loadingTip;
    public final ProgressBar loadingProgress;

    private LoadingModel mLoadingModel;

    /**
     * The callback is kept in a field so that the same instance can be removed from a model later.
     * Without that removal, a replaced model would keep updating these views.
     */
    private final Observable.OnPropertyChangedCallback mModelCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Views change on the main thread only; a change from elsewhere is applied there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                executeBindings();
            } else {
                // post queues the update on the view's UI thread. The model is read only when the
                // update runs, so the latest state is applied.
                getRoot().post(ActivityMainBinding.this::executeBindings);
            }
        }
    };

    public ActivityMainBinding(View root) {
        super(root);
        content = root.findViewById(R.id.content);
        scrollview = root.findViewById(R.id.scrollview);
        btnClearCache = root.findViewById(R.id.btn_clear_cache);
        loadingLayout = root.findViewById(R.id.loading_layout);
        loadingBar = root.findViewById(R.id.loading_bar);
        loadingTip = root.findViewById(R.id.loading_tip);
        loadingProgress = root.findViewById(R.id.loading_progress);
    }

    public void setLoadingModel(LoadingModel loadingModel) {
        if (mLoadingModel != null) {
            mLoadingModel.removeOnPropertyChangedCallback(mModelCallback);
        }
        mLoadingModel = loadingModel;
        if (loadingModel != null) {
            loadingModel.addOnPropertyChangedCallback(mModelCallback);
        }
        // Applies the new model right away, since no change event fires for its current state. A
        // null model leaves the views as they were.
        executeBindings();
    }

    public LoadingModel getLoadingModel() {
        return mLoadingModel;
    }

    private void executeBindings() {
        LoadingModel model = mLoadingModel;
        if (model == null) {
            return;
        }
        loadingTip.setText(model.getTip());
        loadingProgress.setProgress(model.getProgress());
        // GONE rather than INVISIBLE, so the hidden parts take no layout space.
        loadingBar.setVisibility(model.isShow() ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);
    }
}
