package via.rider.address.view;

public interface Reloadable {
    void reload();
}
