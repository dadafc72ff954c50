package qrcode;

import request.Response;

/**
 * Results of QR code requests.
 */
public class QrCodeApi {
    public interface Callback {
        void onSuccess(Response response);

        void onFailure(Exception exception);
    }
}
