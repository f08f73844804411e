// Stand-in for RxActivityResult 2: the result an activity started by RxActivityResult returned;
// written from the app's callers.
package rx_activity_result2;

import android.content.Intent;

public class Result {

    private final int resultCode;
    private final Intent data;

    Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
