package via.rider.address.view;

public interface SwipeListener {
    void onOpen();

    void onClose();
}
