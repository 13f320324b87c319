package via.rider.address.view;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

public interface RideActionListener {
    void onItemSelected(PaymentMethodDetails details);

    void onItemRemoved(PaymentMethodDetails details);

    void onItemChanged(PaymentMethodDetails details);

    void onPrimaryAction();

    void onDismiss();
}
