/*
 * RxJava transformers shared by API calls. One turns the raw string from Retrofit into a stream
 * and fails on an empty body. The other runs upstream work on the IO scheduler and delivers
 * results on the Android main thread.
 */
package app.network;

import android.text.TextUtils;

import co.lorsalin.hookup.network.exception.ApiException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.AppLog;

import io.reactivex.functions.Function;

public class RxTransformers {

    public static <T> FlowableTransformer<String, T> responseTransformer() {
        return new FlowableTransformer<String, T>() {
            @Override
            public Flowable<T> apply(Flowable<String> upstream) {
                return upstream.flatMap(new Function<String, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(String response) {
                        AppLog.logInfo("[okhttp] response = " + response);
                        // A null or empty body becomes an ApiException, which CommonSubscriber
                        // maps to code -2; non-empty text is passed on as the same string, with no
                        // parsing here.
                        if (!TextUtils.isEmpty(response)) {
                            return fromString(response);
                        }
                        return Flowable.error(new ApiException("msg", "code"));
                    }
                });
            }
        };
    }


    /**
     * Wraps one string as a Flowable that emits it once and then completes; BUFFER holds the item
     * until the subscriber requests it.
     */
    public static Flowable fromString(final String text) {
        return Flowable.create(new FlowableOnSubscribe() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter e) {
                try {
                    e.onNext(text);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.BUFFER);

    }

    public static <T> FlowableTransformer<T, T> schedulersTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {
                // subscribeOn moves the request onto the IO pool, and observeOn delivers onNext
                // and onError on the main thread, where subscribers can touch views.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
