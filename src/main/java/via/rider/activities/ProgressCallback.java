/*
 * Links the start and finish callbacks to the edit account screen's progress layout: start shows
 * it and finish hides it.
 */
package via.rider.activities;

import android.view.View;

import via.rider.address.view.AnimationListener;

class ProgressCallback implements AnimationListener {
    final EditAccountInfoActivity activity;
    ProgressCallback(EditAccountInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFinish(){
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart(){
        this.activity.progressLayout.setVisibility(View.VISIBLE);

    }
}
