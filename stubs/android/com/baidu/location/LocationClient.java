// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): the phone's
// location service. start() reports one fix to every registered listener, posted on the main
// looper. The position is a setting: System properties "location.lng" and "location.lat"
// (defaults 120.2 and 30.3).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("location.lat", "30.3")),
                    Double.parseDouble(System.getProperty("location.lng", "120.2")));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    /** Drops a report that has not been delivered yet. */
    public void stop() {
        handler.removeCallbacks(report);
    }
}
