/*
 * Fetches the error notice through RetrofitClient's getErrorNotice. The request runs on a new
 * thread and results are delivered on the Android main thread. Each emitted item goes to the
 * callback's success method, and a failure goes to its error method as the throwable's message.
 */
package pririmex.networkq.network.error;

import android.content.Context;

import pririmex.networkq.network.error.model.ErrorNoticeItem;
import pririmex.networkq.network.error.resultInterface.ErrorNoticeInterface;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class NetworkPresenter implements NetworkPresenterInterface {

    private final Context context;

    public NetworkPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getErrorNotice(final ErrorNoticeInterface anInterface) {
        FlowableSubscriber<ErrorNoticeItem> subscriber = new FlowableSubscriber<ErrorNoticeItem>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests an unbounded number of items, so the stream is never held back by
                // demand.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ErrorNoticeItem errorNoticeItem) {
                anInterface.success(errorNoticeItem);
            }

            @Override
            public void onError(Throwable t) {
                // getMessage can be null, so error may receive null.
                anInterface.error(t.getMessage());
            }

            // Completion is ignored, so a stream that ends without items triggers neither
            // callback.
            @Override
            public void onComplete() {

            }
        };

        Flowable<ErrorNoticeItem> itemFlowable = RetrofitClient.getClient(context).getErrorNotice()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        itemFlowable.subscribe(subscriber);
    }
}
