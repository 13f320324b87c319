/*
 * Public int[] constants that expose the custom views' attribute arrays from the generated
 * R.styleable class of the tours.tpmr package. This lets via.rider code reach them through one
 * holder instead of importing that R class. The private constructor stops the holder from being
 * instantiated.
 */
package via.rider;

import tours.tpmr.R;

/**
 * The custom views' attribute arrays, read by index in the views.
 */
public final class Styleables {
    /**
     * Each constant is the same array reference as its R.styleable field, not a copy, so the
     * indexes and their order are the generated ones.
     */
    public static final int[] CustomFontView = R.styleable.CustomFontView;
    public static final int[] CheckableImageView = R.styleable.CheckableImageView;
    public static final int[] CirclesView = R.styleable.CirclesView;
    public static final int[] CustomLinkerBar = R.styleable.CustomLinkerBar;
    public static final int[] CustomRatingBar = R.styleable.CustomRatingBar;
    public static final int[] DriverInfoView = R.styleable.DriverInfoView;
    public static final int[] InputCodeView = R.styleable.InputCodeView;
    public static final int[] KioskLogoutButton = R.styleable.KioskLogoutButton;
    public static final int[] PaymentMethodItem = R.styleable.PaymentMethodItem;
    public static final int[] RideSchedulePicker = R.styleable.RideSchedulePicker;
    public static final int[] ScalableImageView = R.styleable.ScalableImageView;
    public static final int[] SupportCenterListItem = R.styleable.SupportCenterListItem;
    public static final int[] TextViewDrawableSize = R.styleable.TextViewDrawableSize;
    public static final int[] TippingView = R.styleable.TippingView;
    public static final int[] WheelPicker = R.styleable.WheelPicker;

    private Styleables() {
    }
}
