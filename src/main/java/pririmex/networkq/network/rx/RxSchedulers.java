/*
 * Rx transformers for compose() that subscribe upstream on the io scheduler and deliver results on
 * the Android main thread. They are instance methods, so an RxSchedulers object is needed to use
 * them.
 */
package pririmex.networkq.network.rx;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public <T> FlowableTransformer<T, T> applyNetworkFlowableAsysnc() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> ObservableTransformer<T, T> applyObservableAsync() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
