// Stand-in for RxPaparazzo 2: the error for a capture whose permissions were denied; written from
// the app's callers.
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class PermissionDeniedException extends RuntimeException {

    public PermissionDeniedException(int resultCode) {
        super("Permission denied (result code " + resultCode + ")");
    }
}
