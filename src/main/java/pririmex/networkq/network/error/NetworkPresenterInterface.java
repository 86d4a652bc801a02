/*
 * Contract for requesting the error notice and receiving the result through a callback.
 */
package pririmex.networkq.network.error;

import pririmex.networkq.network.error.resultInterface.ErrorNoticeInterface;

public interface NetworkPresenterInterface {
    void getErrorNotice(ErrorNoticeInterface errorNoticeInterface);
}
