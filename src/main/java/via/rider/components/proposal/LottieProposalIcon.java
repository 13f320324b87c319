/*
 * Pairs an asset file name with a drawable resource id as a ProposalIcon.
 */
package via.rider.components.proposal;

import androidx.annotation.DrawableRes;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import via.rider.ViaRiderApplication;

public class LottieProposalIcon implements ProposalIcon{

    private String fileName;
    private int imageRes;

    public LottieProposalIcon(String fileName, @DrawableRes int imageRes) {
        this.fileName=fileName;
        this.imageRes=imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Lists only the root of the app's assets folder and looks for an exact file-name match, so a
     * file in a subfolder is not found. A null listing or an IOException gives false.
     */
    public boolean hasAsset(){
        boolean success=false;
        try {
            String list[]=ViaRiderApplication.getInstance().getResources().getAssets().list("");
            if(list!=null){
                List<String> assets=Arrays.asList(list);
                if(assets.contains(getFileName())){
                    success=true;
                }
            }
        } catch (IOException ignore) {

        }
        return success;
    }

}
