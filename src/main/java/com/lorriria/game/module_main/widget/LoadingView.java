/*
 * Drives a staged loading bar: a RxTimer ticks a counter every 100 ms and pushes it, with a tip
 * text, into the bound LoadingModel. The counter runs through four ranges (0–23, 24–49, 50–89,
 * 90–98), each gated by a flag, and on entering a range whose flag is off the timer stops and the
 * reached value is kept. The matching setSegment method opens that flag and restarts from the kept
 * value, so the bar passes a stage only after the caller reports it. loadingComplete jumps to 100
 * and hides the view.
 */
package com.lorriria.game.module_main.widget;

import android.content.Context;

import com.lorriria.game.module_main.R;
import com.lorriria.game.module_main.databinding.ActivityMainBinding;
import com.lorriria.game.module_main.model.LoadingModel;

import java.util.ArrayList;
import java.util.List;

public class LoadingView {
    /**
     * Tip texts by stage: indices 0 to 3 for the four ranges and 4 for completion, filled in that
     * order by loadTipTxt.
     */
    private List<String> mTipTxtList = new ArrayList<>();
    private LoadingModel mLoadingModel;
    private ActivityMainBinding mBinding;
    private RxTimer mRxTimer;
    /**
     * Only the first stage is open at construction; the others open through their setSegment
     * methods.
     */
    private boolean segment_01_24 = true;
    private boolean segment_25_50 = false;
    private boolean segment_50_90 = false;
    private boolean segment_90_99 = false;
    /**
     * Last counter value handled; when a closed range stops the timer this is that range's first
     * value, so a restart resumes exactly there.
     */
    long tempSecond = 0;

    public LoadingView(Context mContext, ActivityMainBinding mBinding) {
        mLoadingModel = new LoadingModel(initLoadingTxt(mContext), 0);
        mBinding.setLoadingModel(mLoadingModel);
    }

    private String initLoadingTxt(Context mContext) {
        loadTipTxt(mContext);
        return mTipTxtList.get(0);
    }

    private void loadTipTxt(Context mContext) {
        mTipTxtList.add(mContext.getResources().getString(R.string.loaidng_connect_network));
        mTipTxtList.add(mContext.getResources().getString(R.string.loaidng_js_finish));
        mTipTxtList.add(mContext.getResources().getString(R.string.loaidng_downloading_resource));
        mTipTxtList.add(mContext.getResources().getString(R.string.loaidng_login));
        mTipTxtList.add(mContext.getResources().getString(R.string.loaidng_finish));
    }

    public void setLoadingProgress(int progress, String enterText) {
        showLoadingProgress(progress, enterText);
    }

    private void showLoadingProgress(int loadingProgress, String enterText) {
        mLoadingModel.setLoadingProgress(loadingProgress, enterText);
    }

    public void start(long startposition) {
        mLoadingModel.setShow(true);
        if (mRxTimer != null) {
            mRxTimer.cancel();
            mRxTimer = null;
        }

        mRxTimer = new RxTimer();
        // Emits 100 values from startposition, 100 ms apart, on the main thread; for example
        // start(24) would tick 24 to 123, though the checks below stop it by 99.
        mRxTimer.interval(startposition, 100, 100, new RxTimer.RxAction() {
            @Override
            public void action(long second) {
                if (second < 24 && segment_01_24) {
                    showLoadingProgress((int) second, mTipTxtList.get(0));
                } else if (second >= 24 && second < 50 && segment_25_50) {
                    showLoadingProgress((int) second, mTipTxtList.get(1));
                } else if (second >= 50 && second < 90 && segment_50_90) {
                    showLoadingProgress((int) second, mTipTxtList.get(2));
                } else if (second >= 90 && second < 99 && segment_90_99) {
                    showLoadingProgress((int) second, mTipTxtList.get(3));
                } else if (second >= 99) {
                    if (mRxTimer != null) {
                        mRxTimer.cancel();
                        mRxTimer = null;
                    }
                } else {
                    //防止内存泄露，异常释放
                    if (mRxTimer != null) {
                        mRxTimer.cancel();
                        mRxTimer = null;
                    }
                }
                tempSecond = second;
            }

            @Override
            public void complete() {

            }
        });
    }

    public void setSegment_start_01_24() {
        this.segment_01_24 = true;
        start(tempSecond);
    }

    public void setSegment_packinit_25_50() {
        this.segment_25_50 = true;
        start(tempSecond);
    }

    public void setSegment_dojsreader_50_90() {
        this.segment_50_90 = true;
        start(tempSecond);
    }

    public void setSegment_loginsuc_90_99() {
        this.segment_90_99 = true;
        start(tempSecond);
    }

    public void loadingComplete() {
        showLoadingProgress(100, mTipTxtList.get(4));
        mLoadingModel.setVisible(false);
    }
}
