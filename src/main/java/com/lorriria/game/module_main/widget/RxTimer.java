/*
 * Runs a counted interval with RxJava and hands each tick to an RxAction on the Android main
 * thread, while the timing runs on the io scheduler. The subscription is kept when it starts so
 * cancel can stop it early.
 */
package com.lorriria.game.module_main.widget;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxTimer {
    private Disposable mDisposable;

    public interface RxAction {

        void action(long second);

        void complete();
    }

    /**
     * intervalRange emits count values starting at start, the first at once and the rest every
     * period ms; interval(5, 3, 100, a) calls a.action with 5, 6 and 7.
     */
    public void interval(long start, long count, long period, final RxAction rxAction) {
        Observable.intervalRange(start, count, 0, period, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each interval call overwrites this, so cancel stops only the latest one.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (rxAction != null) {
                            rxAction.action(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
