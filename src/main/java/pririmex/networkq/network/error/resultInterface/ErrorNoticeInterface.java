/*
 * Callback that receives either the fetched error notice item or an error message.
 */
package pririmex.networkq.network.error.resultInterface;

import pririmex.networkq.network.error.model.ErrorNoticeItem;

public interface ErrorNoticeInterface {
    void error(String message);
    void success(ErrorNoticeItem errorNoticeItem);
}
