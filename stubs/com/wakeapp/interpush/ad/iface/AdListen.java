// Stand-in for the cross-promotion widget's listener (the ad network is not rebuilt here).
package com.wakeapp.interpush.ad.iface;

public interface AdListen {

    void onPrepare(boolean isSuccess);

    void onShow(String name);

    void onClick(String name);

    void onClose();

    void onFailure();
}
