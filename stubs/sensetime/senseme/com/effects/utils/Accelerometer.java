// Stand-in for the SenseTime SenseME effects SDK (sensetime.senseme.com.effects): the orientation sensor its face
// detection reads. There is no face detection here, so there is nothing to start or stop.
package sensetime.senseme.com.effects.utils;

import android.content.Context;

public class Accelerometer {
    public Accelerometer(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
