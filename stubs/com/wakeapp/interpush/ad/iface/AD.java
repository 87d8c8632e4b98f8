// Stand-in for the cross-promotion widget (the ad network is not rebuilt here).
package com.wakeapp.interpush.ad.iface;

public interface AD {

    void setPosAndWH(int x, int y, int width, int height);

    void show();

    void close();
}
