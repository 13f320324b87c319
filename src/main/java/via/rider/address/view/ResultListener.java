package via.rider.address.view;

import via.rider.frontend.responses.SharingResponse;

public interface ResultListener {
    void onResult(SharingResponse response);

    void onError(Throwable throwable);
}
