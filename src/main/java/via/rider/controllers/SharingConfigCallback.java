/*
 * Receives the sharing configuration and decides whether the spread-the-love view is shown. On
 * success the in-ride sharing options are stored on the presenter even when they are empty or
 * null. The view is made visible only if options exist and it is not already visible. On error the
 * view is hidden.
 */
package via.rider.controllers;

import android.view.View;

import java.util.List;

import via.rider.address.view.ResultListener;
import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.frontend.responses.SharingResponse;
import via.rider.util.CollectionUtils;

class SharingConfigCallback implements ResultListener {
    final InRidePresenter presenter;

    SharingConfigCallback(InRidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SharingResponse result) {
        List<SharingOption> options = result.getInRideSharingOptions();
        presenter.setSharingOptions(options);
        if (!CollectionUtils.isEmpty(options)) {
            InRidePresenter.logger.info2("Sharing Manager is ready. Show spread the love view");
            if (!presenter.getView().isSpreadLoveVisible()) {
                presenter.getView().setSpreadLoveVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.getView().setSpreadLoveVisibility(View.GONE);
        InRidePresenter.logger.info2("Error getting share config. Move BMR to bottom");
    }
}
