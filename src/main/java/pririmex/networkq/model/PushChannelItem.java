/*
 * Bean holding three notification channel pairs, each made of an id and a name: a base channel, a
 * forground channel and a popup channel. Every value starts as an empty string and changes only
 * through its setter. Each getter returns the stored string as it is.
 */
package pririmex.networkq.model;

public class PushChannelItem {
    private String channelId = "";
    private String channelName = "";
    private String forgroundChannelId = "";
    private String forgroundChannelName = "";
    private String popupChannelId = "";
    private String popupChannelName = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getForgroundChannelId() {
        return forgroundChannelId;
    }

    public void setForgroundChannelId(String forgroundChannelId) {
        this.forgroundChannelId = forgroundChannelId;
    }

    public String getForgroundChannelName() {
        return forgroundChannelName;
    }

    public void setForgroundChannelName(String forgroundChannelName) {
        this.forgroundChannelName = forgroundChannelName;
    }

    public String getPopupChannelId() {
        return popupChannelId;
    }

    public void setPopupChannelId(String popupChannelId) {
        this.popupChannelId = popupChannelId;
    }

    public String getPopupChannelName() {
        return popupChannelName;
    }

    public void setPopupChannelName(String popupChannelName) {
        this.popupChannelName = popupChannelName;
    }
}
