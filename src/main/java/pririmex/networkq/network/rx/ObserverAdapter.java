/*
 * Observer whose four callbacks do nothing, so a subclass overrides only the events it needs.
 */
package pririmex.networkq.network.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObserverAdapter<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
