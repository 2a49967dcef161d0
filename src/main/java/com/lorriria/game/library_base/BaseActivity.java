/*
 * Base screen for the app's activities. onCreate inflates the subclass layout through data binding
 * and binds views. It then forces full screen with hidden system bars and keeps the screen on. It
 * injects router arguments and registers with EventBus before handing off to initView. A
 * separately held LifecycleRegistry is moved through CREATED, STARTED, RESUMED and DESTROYED in
 * the matching callbacks. Each Message posted on the default EventBus, such as the one close()
 * sends, reaches every live instance as a main-thread call to onEventBusListener.
 */
package com.lorriria.game.library_base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorriria.game.library_base.i18.MultiLanguages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleOwner {

    private LifecycleRegistry mLifecycleRegistry;
    protected Context mContext;
    //view的全局引用
    protected ViewDataBinding mViewDataBinding;
    public static final String TAG = "TAG";

    /**
     * Subclasses return a layout resource; returning 0 skips setContentView and leaves
     * mViewDataBinding null.
     */
    protected abstract int layoutId();

    /**
     * Takes no argument, so an override cannot tell which Message, or which what code, triggered
     * it.
     */
    protected void onEventBusListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (layoutId() != 0) {//有效的layoutId
            mViewDataBinding = DataBindingUtil.setContentView(this, layoutId());
        }
        // Runs after the content view is set, so ButterKnife resolves view fields against the
        // inflated layout.
        ButterKnife.bind(this);
        mContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();


        ARouter.getInstance().inject(this);
        // Pairs with unregister in onDestroy; without that pairing the bus would keep delivering
        // to a destroyed activity.
        EventBus.getDefault().register(this);

        //用于给外部监听Activity的生命周期
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);

        mLifecycleRegistry.addObserver(new MyObserver());
        // Called last, after binding, injection and bus registration, so overrides can use those;
        // an override that skips super also skips initSDK.
        initView(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the language selected through
        // MultiLanguages.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    protected void initView(Bundle savedInstanceState) {
        initSDK();
    }

    protected void initSDK() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every Message posted to the default bus, whatever its what field
     * holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message message) {
        onEventBusListener();
    }

    /**
     * 发送关闭页面的消息
     */
    protected void close() {
        // Every registered activity receives this message, this one included, so close() triggers
        // onEventBusListener in all of them.
        Message message = Message.obtain();
        message.what = ModoContents.CLOSE_WINDOW;
        EventBus.getDefault().post(message);
    }
}
