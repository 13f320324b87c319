/*
 * Acts as a timeout for an asynchronous location request: ticks are only logged, and on finish a
 * null point goes to the listener unless the shared request state is already stopped.
 */
package via.rider.activities;

import android.os.CountDownTimer;

import via.rider.address.view.MapPointListener;
import via.rider.util.AppConfig;

class AsyncLocationTimer extends CountDownTimer {
    final BaseRiderActivity owner;
    final AppConfig.RequestState locationCallback;
    final MapPointListener listener;
    AsyncLocationTimer(BaseRiderActivity owner, long millisInFuture, long countDownInterval,
                       AppConfig.RequestState locationCallback, MapPointListener listener){
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.locationCallback = locationCallback;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        BaseRiderActivity.LOGGER.debug2("Async location: timer finished");
        if(!this.locationCallback.isStopped()){
            this.listener.onPoint(null);
            // Marking the state after reporting means later checks of it see the request as done.
            this.locationCallback.markStopped();
        }

    }

        @Override
        public void onTick(long millisUntilFinished) {
            BaseRiderActivity.LOGGER.debug2("Async location: timer tick. until finished: " + millisUntilFinished);
        }
}
