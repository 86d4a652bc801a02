/*
 * SingleObserver with empty callbacks, so a subclass overrides only what it needs; unless onError
 * is overridden, an error is ignored.
 */
package pririmex.networkq.network.rx;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SingleAdapter<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
