// Stand-in for RxPaparazzo 2: a result code (Activity.RESULT_OK, RESULT_CANCELED or 3 for a denied
// permission) with its data; T is the kind of screen that asked. Written from the app's callers.
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Response<T, D> {

    private final int resultCode;
    private final D data;

    public Response(int resultCode, D data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public D data() {
        return data;
    }
}
